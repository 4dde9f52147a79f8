/**
 * A stand-in for the SDK's own server, used by the tests and the example. It keeps
 * everything in memory and serves HTTP on 127.0.0.1 at a free port.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServerStub {
    /** The AES key that the app shares with the server. */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    private static class Account {
        String name, passwd, phone, realName, idCard;
        int idcardVerify;
        JSONObject role;
        List<SubAccount> subs = new ArrayList<>();
        SubAccount current;
    }

    private static class SubAccount {
        Account account;
        String uid, token, name;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final byte[] avatar;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, SubAccount> byUid = new HashMap<>();
    private final Map<String, SubAccount> byToken = new HashMap<>();
    /** phone -> {code, session id} of the last SMS not yet used. */
    private final Map<String, String[]> pendingSms = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> resolvedPhones = new HashSet<>();
    private long nextUid = 10000001;

    private SdkServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        data = JSON.parseObject(new String(resource("/sdk_server_data.json"), UTF_8), Feature.OrderedField);
        avatar = resource("/avatar.png");
        // The data file names the images; the app gets them as full urls.
        JSONObject service = data.getJSONObject("service");
        service.put("logo_s", url() + service.getString("logo_s"));
        data.put("head", url() + data.getString("head"));
        for (Object item : data.getJSONArray("nav")) {
            JSONObject nav = (JSONObject) item;
            nav.put("icon", url() + nav.getString("icon"));
        }
    }

    public static SdkServerStub start() {
        try {
            SdkServerStub stub = new SdkServerStub();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code made for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The role last pushed for the account of the sub-account, as JSON, or null. */
    public synchronized String roleOf(String uid) {
        SubAccount sub = byUid.get(uid);
        return sub == null || sub.account.role == null ? null : sub.account.role.toJSONString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/avatar.png")) {
                send(exchange, 200, "image/png", avatar);
            } else {
                JSONObject reply = handle(path, form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
                if (reply == null) send(exchange, 404, null, null);
                else send(exchange, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null, null);
        } finally {
            exchange.close();
        }
    }

    /** The reply to a POST, or null for an unknown path. */
    private synchronized JSONObject handle(String path, Map<String, String> form) {
        try {
            switch (path) {
                case "/api/register": return register(decrypt(form));
                case "/api/account_login": return accountLogin(decrypt(form));
                case "/api/uid_login": return uidLogin(decrypt(form).getString("uid"));
                case "/api/guest_login": return login(newAccount(freeGuestName(), UUID.randomUUID().toString().substring(0, 8)), true);
                case "/api/phone_login": return phoneLogin(decrypt(form));
                case "/api/send_sms": return sendSms(form.get("phone"));
                case "/api/country_codes": return ok(data.get("country_codes"));
                case "/api/get_mobile": return getMobile(form.getOrDefault("token", ""));
                case "/api/service":
                case "/api/ball_info":
                case "/api/small_list":
                case "/api/switch_account":
                case "/api/real_name":
                case "/api/push_role":
                    return sessionCall(path, session(form), form);
                default: return null;
            }
        } catch (IllegalArgumentException e) { // a refusal: code 0 with its message
            return reply(0, e.getMessage(), null);
        }
    }

    private JSONObject register(JSONObject request) {
        String name = request.getString("user_name");
        String passwd = request.getString("passwd");
        if (empty(name) || empty(passwd)) throw new IllegalArgumentException("用户名和密码不能为空");
        if (!passwd.equals(request.getString("repasswd"))) throw new IllegalArgumentException("两次输入的密码不一致");
        if (accounts.containsKey(name)) throw new IllegalArgumentException("用户名已存在");
        return login(newAccount(name, passwd), false);
    }

    private JSONObject accountLogin(JSONObject request) {
        Account account = accounts.get(request.getString("user_name"));
        if (account == null || !account.passwd.equals(request.getString("passwd"))) throw new IllegalArgumentException("账号或密码错误");
        return login(account, false);
    }

    private JSONObject uidLogin(String uid) {
        SubAccount sub = byUid.get(uid);
        if (sub == null) throw new IllegalArgumentException("小号不存在");
        sub.account.current = sub;
        return login(sub.account, false);
    }

    private JSONObject phoneLogin(JSONObject request) {
        String phone = request.getString("phone");
        if (empty(phone)) throw new IllegalArgumentException("请输入手机号");
        if ("auto".equals(request.getString("login_type"))) {
            if (!resolvedPhones.contains(phone)) throw new IllegalArgumentException("一键登录失败，请使用验证码登录");
        } else {
            String[] sms = pendingSms.get(phone);
            if (sms == null || !sms[0].equals(request.getString("code")) || !sms[1].equals(request.getString("sessionid"))) {
                throw new IllegalArgumentException("验证码错误");
            }
            pendingSms.remove(phone);
        }
        Account account = accounts.get(phone);
        if (account == null) {
            account = newAccount(phone, UUID.randomUUID().toString());
            account.phone = phone;
        }
        return login(account, false);
    }

    private JSONObject sendSms(String phone) {
        if (empty(phone)) throw new IllegalArgumentException("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        String session = UUID.randomUUID().toString();
        pendingSms.put(phone, new String[] {code, session});
        smsCodes.put(phone, code);
        // The code is only printed and kept for smsCode; nothing reaches the phone, as it would
        // through a real SMS gateway.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(session);
    }

    /** A one-key token is "onekey-" + URL-safe Base64 of the phone number. */
    private JSONObject getMobile(String token) {
        String phone;
        try {
            // The number is decoded from the token itself here, with no lookup at the carrier as a
            // one-key login service would make.
            phone = new String(Base64.getUrlDecoder().decode(token.substring(7)), UTF_8);
        } catch (RuntimeException e) {
            phone = "";
        }
        if (!token.startsWith("onekey-") || !phone.matches("\\d+")) return reply(1, "token无效", null);
        resolvedPhones.add(phone);
        return reply(0, "成功", obj("getMobileResultDTO", obj("mobile", phone)));
    }

    /** The sub-account of a session call's token and uid. */
    private SubAccount session(Map<String, String> form) {
        SubAccount sub = byToken.get(form.get("token"));
        if (sub == null || !sub.uid.equals(form.get("uid"))) throw new IllegalArgumentException("登录已失效");
        return sub;
    }

    private JSONObject sessionCall(String path, SubAccount sub, Map<String, String> form) {
        Account account = sub.account;
        switch (path) {
            case "/api/service":
                return ok(data.get("service"));
            case "/api/ball_info":
                return ok(obj("user", obj("head", data.get("head"), "pet_name", account.name), "nav", data.get("nav")));
            case "/api/small_list":
                JSONArray list = new JSONArray();
                for (SubAccount each : account.subs) {
                    list.add(obj("uid", each.uid, "token", each.token, "user_name", each.name, "is_login", each == account.current ? 1 : 0));
                }
                return ok(list);
            case "/api/switch_account":
                account.current = sub;
                return ok(null);
            case "/api/real_name":
                // Any non-empty name and ID number are accepted and mark the account verified, so
                // later logins report idcard_verify 1; nothing checks them against an identity
                // record as a real-name service would.
                if (empty(form.get("real_name")) || empty(form.get("id_card"))) throw new IllegalArgumentException("请填写姓名和身份证号");
                account.realName = form.get("real_name");
                account.idCard = form.get("id_card");
                account.idcardVerify = 1;
                return ok(null);
            default: // push_role
                account.role = obj("role_name", form.get("role_name"), "role_id", form.get("role_id"),
                        "role_level", form.get("role_level"), "role_power", form.get("role_power"),
                        "server_id", form.get("server_id"), "server_name", form.get("server_name"));
                return ok(null);
        }
    }

    private Account newAccount(String name, String passwd) {
        Account account = new Account();
        account.name = name;
        account.passwd = passwd;
        for (int i = 1; i <= 2; i++) {
            SubAccount sub = new SubAccount();
            sub.account = account;
            sub.uid = String.valueOf(nextUid++);
            sub.token = UUID.randomUUID().toString().replace("-", "");
            sub.name = name + "-" + i;
            account.subs.add(sub);
            byUid.put(sub.uid, sub);
            byToken.put(sub.token, sub);
        }
        account.current = account.subs.get(0);
        accounts.put(name, account);
        return account;
    }

    private String freeGuestName() {
        String name;
        do {
            name = "guest" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    /** The AccountLogin reply: the current sub-account's token and uid. */
    private static JSONObject login(Account account, boolean withPasswd) {
        JSONObject login = obj("token", account.current.token, "login_uid", account.current.uid, "user_name", account.name,
                "small_num", account.subs.size(), "idcard_verify", account.idcardVerify);
        if (withPasswd) login.put("passwd", account.passwd);
        return ok(login);
    }

    /** The JSON of the data field: Base64 of AES/ECB/PKCS5Padding. */
    private static JSONObject decrypt(Map<String, String> form) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(Base64.getDecoder().decode(form.get("data")));
            return JSON.parseObject(new String(bytes, UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("数据解密失败", e);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
            }
        }
        return form;
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject ok(Object data) {
        return reply(1, "成功", data);
    }

    private static JSONObject reply(int code, String message, Object data) {
        return obj("code", code, "message", message, "data", data);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = SdkServerStub.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path");
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
    }
}
