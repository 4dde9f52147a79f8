/*
 * Runs the account flows behind the login screens: guest, stored uid, registration, phone code and
 * name/password login. Each method builds a HashMap of its fields plus time, appid and a sign from
 * RequestUtils, turns it into JSON with fastjson, and passes that JSON through
 * RequestUtils.aesEcb. The resulting string is the only payload posted by
 * ApiService.getApi().accountRequest to a path from ApiPaths. Replies arrive asynchronously, and
 * every callback first closes the loading dialog that was opened before the request. On code 1,
 * most methods copy the token, verification flags and uid into the static UserSession fields and
 * save preToken and uid (and, for some, small_num) through SPUtils, so other code reads login
 * state from UserSession after these callbacks run.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tellerel.bingyue.beans.AccountLogin;
import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.init.PhoneSdk;
import com.tellerel.bingyue.listener.GuestLoginListener;
import com.tellerel.bingyue.listener.LoginListener;
import com.tellerel.bingyue.utils.ByLog;
import com.tellerel.bingyue.utils.DialogUtils;
import com.tellerel.bingyue.utils.RequestUtils;
import com.tellerel.bingyue.utils.SPUtils;
import com.tellerel.bingyue.utils.ToastUtils;
import com.tellerel.bingyue.utils.ValueUtils;

import java.util.HashMap;

import sdk.app.core.session.UserSession;
import sdk.app.core.net.ApiPaths;
import sdk.app.core.net.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and keeps no fields of its own; all shared state lives in UserSession
 * and SPUtils.
 */
public class AccountLoginHelper {

    //游客登录
    public static void guestLogin(final Activity activity, GuestLoginListener listener) {
        // Guest login sends only member_id, time and appid, with a sign over memberId and appid.
        // Unlike the other logins, it writes nothing to UserSession. On success it passes the
        // returned AccountLogin and the listener to DialogUtils.showGuestLoginView, which handles
        // any further steps.
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", UserSession.memberId);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        map.put("sign", RequestUtils.getHttpSign(UserSession.memberId, ValueUtils.getAppid(activity)));
        String json = JSONObject.toJSONString(map);
        String aes = RequestUtils.aesEcb(json);
        ApiService.getApi().accountRequest(ApiPaths.guestLoginUrl, aes).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Retrofit gives a null body for non-2xx replies and for bodies it could not
                // convert. Such a reply shows only a generic failure toast, and the listener is
                // never called.
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                Code<AccountLogin> code = response.body();
                // Code 1 is the only value treated as success; any other code shows the server's
                // own message.
                if (response.body().code == 1) {
                    DialogUtils.showGuestLoginView(activity, response.body().data, listener);
                } else {
                    ToastUtils.showL(activity, code.message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // Network or conversion failures toast the throwable's localized message and do
                // not notify the listener.
                ToastUtils.showL(activity, t.getLocalizedMessage());
            }
        });
    }

    //登录
    public static void loginByUid(Activity activity, String uid, LoginListener loginListener) {
        // Signs over uid and appid. member_id is sent as well but is not part of the sign.
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        map.put("member_id", UserSession.memberId);
        map.put("sign", RequestUtils.getHttpSign(uid, ValueUtils.getAppid(activity)));

        String json = JSONObject.toJSONString(map);
        String aes = RequestUtils.aesEcb(json);

        ApiService.getApi().accountRequest(ApiPaths.uidLoginUrl, aes).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                // On success, the same token fills both token and preToken, and idcard_verify == 1
                // sets both verification flags, so after this path the two flags are always equal.
                if (response.body().code == 1) {
                    UserSession.token = response.body().data.token;
                    UserSession.preToken = response.body().data.token;
                    UserSession.idCardVerified = response.body().data.idcard_verify == 1;
                    UserSession.realNameVerified = response.body().data.idcard_verify == 1;
                    UserSession.loginUid = response.body().data.login_uid;
                    // The SPUtils writes below persist small_num, preToken and uid, so a later
                    // start can read them back.
                    SPUtils sp = new SPUtils(activity);
                    UserSession.userName = response.body().data.user_name;
                    UserSession.smallNum = response.body().data.small_num;
                    sp.putInt(SPUtils.KYZH_SMALL_NUM, response.body().data.small_num);
                    sp.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.preToken);
                    sp.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                    // The listener is called only after UserSession and preferences are updated,
                    // so it can read the new state.
                    loginListener.login(true);
                } else {
                    ByLog.showLog("Loginsss", "------++ss----sss---");
                    ToastUtils.showL(activity, response.body().message);
                    // A server rejection and a transport failure both end in login(false), while a
                    // null body returns without calling the listener.
                    loginListener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                loginListener.login(false);
            }
        });
    }

    /**
     * Validates the input before any network call: an empty field or mismatched passwords shows a
     * toast and returns before the dialog opens. For example, "abc" and "abd" stop at the mismatch
     * toast. isEmpty() is called on each argument, so all three must be non-null.
     */
    public static void register(final Activity activity, String name, String password, String repassword) {
        if (name.isEmpty() || password.isEmpty() || repassword.isEmpty()) {
            ToastUtils.showL(activity, "请检查是否有未填写的项");
            return;
        }
        if (!TextUtils.equals(password, repassword)) {
            ToastUtils.showL(activity, "两次输入密码不一致");
            return;
        }
        DialogUtils.loadingStart(activity, "正在登录,请稍候......");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("passwd", password);
        map.put("repasswd", repassword);
        map.put("member_id", UserSession.memberId);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(activity));
        // oaid is put as it stands in UserSession. Unlike phoneLogin, it is not replaced by an
        // empty string when null.
        map.put("oaid", UserSession.oaid);
        // The sign covers name, password, repassword, appid and memberId, in that order.
        map.put("sign", RequestUtils.getHttpSign(name, password, repassword, ValueUtils.getAppid(activity), UserSession.memberId));

        String json = JSONObject.toJSONString(map);
        String aes = RequestUtils.aesEcb(json);
        ApiService.getApi().accountRequest(ApiPaths.registerUrl, aes).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                if (response.body() == null) {
                    ToastUtils.showL(activity, "登录失败");
                    return;
                }
                if (response.body().code == 1) {
                    UserSession.token = response.body().data.token;
                    UserSession.preToken = response.body().data.token;
                    UserSession.idCardVerified = response.body().data.idcard_verify == 1;
                    UserSession.realNameVerified = response.body().data.idcard_verify == 1;
                    UserSession.loginUid = response.body().data.login_uid;
                    SPUtils sp = new SPUtils(activity);
                    ToastUtils.showL(activity, "登录成功");
                    sp.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.preToken);
                    sp.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                    // With a non-empty token but no identity verification, the verify dialog opens
                    // and the method returns before finish(), so the activity stays open behind
                    // the dialog. Every other success path reports through KyzhLib.accountListener
                    // and then finishes the activity.
                    if (!TextUtils.isEmpty(UserSession.token)) {
                        if (!UserSession.idCardVerified) {
                            // 未实名认证时弹出认证界面,不关闭当前页面
                            DialogUtils.showVerify(activity, response.body().data.user_name, response.body().data.small_num);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(UserSession.token)) {
                                KyzhLib.accountListener.success(UserSession.token, UserSession.loginUid);
                            } else {
                                KyzhLib.accountListener.error("登录失败");
                            }
                        }
                    } else {
                        // Here the token is empty, so this branch always reports error to
                        // accountListener.
                        if (!TextUtils.isEmpty(UserSession.token)) {
                            KyzhLib.accountListener.success(UserSession.token, UserSession.loginUid);
                        } else {
                            KyzhLib.accountListener.error("登录失败");
                        }
                    }
                    // finish() runs after the listener call, so the listener fires while the
                    // activity is still alive.
                    activity.finish();
                } else {
                    // A server rejection leaves the activity open with only a toast and calls no
                    // listener.
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }

    /**
     * type selects the mode. An empty string means manual entry, which needs both code and
     * smsSessionId. "auto" skips those checks and sets UserSession.autoLogin. Any other value
     * leaves goLogin false, so the method ends silently after the phone check. equals is called on
     * type, so it must be non-null.
     */
    public static void phoneLogin(final Activity activity, String phone, String code, String smsSessionId, String type) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showL(activity, "手机号不能为空");
            return;
        }
        boolean goLogin = false;
        if (type.equals("")) {
            UserSession.autoLogin = false;
            if (TextUtils.isEmpty(code)) ToastUtils.showL(activity, "验证码不能为空");
            else {
                if (TextUtils.isEmpty(smsSessionId)) ToastUtils.showL(activity, "请获取验证码");
                else goLogin = true;
            }
        } else {
            if ("auto".equals(type)) {
                UserSession.autoLogin = true;
                goLogin = true;
            }
        }

        // In auto mode, code and smsSessionId may be empty or null and still go into the map and
        // the sign. For example, type "auto" with a null code still sends a request.
        if (goLogin) {
            DialogUtils.loadingStart(activity, "正在登录,请稍候......");
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("sessionid", smsSessionId);
            map.put("member_id", UserSession.memberId);
            map.put("time", RequestUtils.getTime());
            map.put("appid", ValueUtils.getAppid(activity));
            map.put("login_type", type);
            // The sign covers phone, smsSessionId, code, appid and memberId, in that order.
            map.put("sign", RequestUtils.getHttpSign(phone, smsSessionId, code, ValueUtils.getAppid(activity), UserSession.memberId));
            // oaid falls back to an empty string when null, so the key is always present in the
            // JSON.
            if (UserSession.oaid != null) map.put("oaid", UserSession.oaid);
            else map.put("oaid", "");

            String json = JSONObject.toJSONString(map);
            String aes = RequestUtils.aesEcb(json);
            try {
                ApiService.getApi().accountRequest(ApiPaths.phoneLoginUrl, aes).enqueue(new Callback<Code<AccountLogin>>() {
                    @Override
                    public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                        DialogUtils.dismissLoadingDialog();
                        // This try wraps the handling of the reply, so an exception such as a null
                        // data field is only logged. The loading dialog has already been closed at
                        // that point.
                        try {
                            if (response.body() == null) {
                                ToastUtils.showL(activity, "登录失败");
                                return;
                            }
                            if (response.body().code == 1) {
                                UserSession.token = response.body().data.token;
                                UserSession.preToken = response.body().data.token;
                                UserSession.idCardVerified = response.body().data.idcard_verify == 1;
                                UserSession.realNameVerified = response.body().data.idcard_verify == 1;
                                SPUtils sp = new SPUtils(activity);
                                UserSession.userName = response.body().data.user_name;
                                UserSession.smallNum = response.body().data.small_num;
                                UserSession.loginUid = response.body().data.login_uid;
                                ToastUtils.showL(activity, "登录成功");
                                sp.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.preToken);
                                sp.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                                sp.putInt(SPUtils.KYZH_SMALL_NUM, response.body().data.small_num);
                                // With a token but no verification, the verify dialog opens and
                                // the activity is not finished.
                                if (!TextUtils.isEmpty(UserSession.token)) {
                                    if (!UserSession.idCardVerified) {
                                        DialogUtils.showVerify(activity, response.body().data.user_name, response.body().data.small_num);
                                    } else {
                                        if (TextUtils.isEmpty(UserSession.token)) {
                                            if (KyzhLib.accountListener != null)
                                                KyzhLib.accountListener.error("登录失败");
                                            if (KyzhLib.accountOneKeyListener != null) {
                                                KyzhLib.accountOneKeyListener.error("登录失败");
                                            }
                                        } else {
                                            // After verification, the change-number dialog shows
                                            // the stored user name and small_num. Only
                                            // accountOneKeyListener hears of the success, and
                                            // PhoneSdk.disMissView() closes its view.
                                            // accountListener is never called on this path.
                                            DialogUtils.showChangeNumDialog(activity, UserSession.userName, UserSession.smallNum);
                                            if (KyzhLib.accountOneKeyListener != null)
                                                KyzhLib.accountOneKeyListener.success(UserSession.token, UserSession.loginUid);
                                            PhoneSdk.disMissView();
                                        }
                                    }
                                } else {
                                    // An empty token reports error to whichever of the two
                                    // listeners is set, then finishes the activity.
                                    if (KyzhLib.accountListener != null)
                                        KyzhLib.accountListener.error("登录失败");
                                    if (KyzhLib.accountOneKeyListener != null) {
                                        KyzhLib.accountOneKeyListener.error("登录失败");
                                    }
                                    activity.finish();
                                }
                            } else {
                                ByLog.showLog("LogingSds", response.body().message);
                                ToastUtils.showL(activity, response.body().message);
                            }
                        } catch (Exception e) {
                            ByLog.showLog("LogingSdsError", e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                        DialogUtils.dismissLoadingDialog();
                        DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    }
                });
            } catch (Exception e) {
                // The outer try covers only building and enqueuing the call; errors inside the
                // callbacks are caught within onResponse.
                ByLog.showLog("phoneLogin", "调用" + e.toString());
            }

        }

    }


    //账号登录
    public static void accountLogin(Context context, String name, String pwd, LoginListener listener) {
        // Takes a Context instead of an Activity and never finishes anything. The sign covers
        // name, pwd and appid, and neither member_id nor oaid is sent.
        DialogUtils.loadingStart(context, "正在登录,请稍候......");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("passwd", pwd);
        map.put("time", RequestUtils.getTime());
        map.put("appid", ValueUtils.getAppid(context));
        map.put("sign", RequestUtils.getHttpSign(name, pwd, ValueUtils.getAppid(context)));

        String json = JSONObject.toJSONString(map);
        String aes = RequestUtils.aesEcb(json);
        ApiService.getApi().accountRequest(ApiPaths.accountLoginUrl, aes).enqueue(new Callback<Code<AccountLogin>>() {
            @Override
            public void onResponse(Call<Code<AccountLogin>> call, Response<Code<AccountLogin>> response) {
                DialogUtils.dismissLoadingDialog();
                // Unlike the other methods, a null body here reports login(false) without a toast.
                if (response.body() == null) {
                    listener.login(false);
                    return;
                }
                Code<AccountLogin> code = response.body();
                if (code.code == 1) {
                    UserSession.token = code.data.token;
                    UserSession.preToken = code.data.token;
                    SPUtils sp = new SPUtils(context);
                    UserSession.userName = code.data.user_name;
                    UserSession.smallNum = code.data.small_num;
                    UserSession.loginUid = code.data.login_uid;
                    UserSession.idCardVerified = code.data.idcard_verify == 1;
                    UserSession.realNameVerified = code.data.idcard_verify == 1;
                    // Persists the same three values as loginByUid before telling the listener.
                    sp.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.preToken);
                    sp.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                    sp.putInt(SPUtils.KYZH_SMALL_NUM, code.data.small_num);
                    listener.login(true);
                } else {
                    ToastUtils.showL(context, code.message);
                    listener.login(false);
                }
            }

            @Override
            public void onFailure(Call<Code<AccountLogin>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // A transport failure only reports login(false), with no dialog or toast.
                listener.login(false);
            }

        });

    }

}
