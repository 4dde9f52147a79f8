/*
 * Keeps the SDK's global state in static fields and exposes the calls a channel adapter makes:
 * init, login, logout, the switch-account listener and the role report. init must run first,
 * because it stores the activity that startLogin opens the login screen from and the app id that
 * every signed request reads. Login results come back later through the stored listeners, which
 * the login screen and the real-name dialog call. Logout clears the session at once and answers
 * before it returns. Role reports go out with the signed session fields and are answered through a
 * GuestLoginListener.
 */
package com.tellerel.bingyue.init;

import android.app.Activity;
import android.content.Intent;

import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.listener.AccountListener;
import com.tellerel.bingyue.listener.AccountOneKeyListener;
import com.tellerel.bingyue.listener.GuestLoginListener;
import com.tellerel.bingyue.listener.InitListener;
import com.tellerel.bingyue.listener.LogoutListener;
import com.tellerel.bingyue.ui.login.KyzhLoginActivity;
import com.tellerel.bingyue.utils.SPUtils;

import java.util.HashMap;

import app.login.DataApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.app.core.net.ApiPaths;
import sdk.app.core.net.ApiService;
import sdk.app.core.session.UserSession;
import sdk.lib.core.state.LoginState;

/**
 * The SDK's entry points for the game's channel adapter.
 */
public class KyzhLib {
    /**
     * Set by init and used by startLogin, so calling startLogin before init throws a
     * NullPointerException.
     */
    public static Activity activity;
    /** The login screen's listener. */
    public static AccountListener accountListener;
    /** The game's login listener. */
    public static AccountOneKeyListener accountOneKeyListener;
    /** The game's listener for a logout (success()) or a switch of account (success(token, uid)). */
    public static LogoutListener logoutListener;

    /** The pay key and the two flags are taken as the adapter passes them; nothing here reads them. */
    public static void init(Activity activity, String appId, String loginKey, String payKey, boolean flag1,
                            boolean flag2, InitListener listener) {
        KyzhLib.activity = activity;
        UserSession.appId = appId;
        // Reads the uid saved at the last login, so that the login screen can offer it as the
        // saved account.
        UserSession.savedAccount = new SPUtils(activity).getString(SPUtils.KYZH_UID);
        // An empty login key leaves one-key login off, and login opens the login screen.
        PhoneSdk.init(activity, loginKey);
        // init always reports success; error() is not called here.
        listener.success();
    }

    public static void setChangeAccountListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public static void startOneKeyLogin(Activity activity, AccountOneKeyListener listener) {
        accountOneKeyListener = listener;
        // The result arrives later. The stored accountOneKeyListener is the one the real-name
        // dialog calls when a verification ends a login.
        PhoneSdk.getLoginToken(activity, 5000, false);
    }

    public static void startLogin(boolean fromOneKey, AccountListener listener) {
        // Stored before the screen opens, because KyzhLoginActivity.endLogin calls it when the
        // login finishes and would throw if it were null.
        accountListener = listener;
        activity.startActivity(new Intent(activity, KyzhLoginActivity.class));
    }

    public static void logOut(LogoutListener listener) {
        logoutListener = listener;
        // The session is cleared to empty strings rather than null. UserSession.savedAccount is
        // left as it is, so the login screen still offers the last account.
        UserSession.token = "";
        UserSession.loginUid = "";
        UserSession.userName = "";
        UserSession.loggedIn = false;
        LoginState.setState(0);
        // The listener is answered synchronously, before logOut returns.
        listener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String level, String power, String serverId,
                                    String serverName, final GuestLoginListener listener) {
        // Starts from the signed session map. The sign covers only the session's token, uid and
        // appId, not the role fields added below.
        HashMap<String, String> map = DataApi.sessionMap();
        map.put("role_name", roleName);
        map.put("role_id", roleId);
        map.put("role_level", level);
        map.put("role_power", power);
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        ApiService.getApi().request(ApiPaths.roleUrl, map).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                if (response.body() != null && response.body().code == 1) {
                    listener.success();
                } else {
                    // A null body reports a fixed failure text; otherwise the server's own message
                    // is passed on.
                    listener.error(response.body() == null ? "上报失败" : response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                listener.error(t.toString());
            }
        });
    }
}
