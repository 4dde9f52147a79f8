/*
 * Connects QuickSDK's user functions to KyzhLib. login starts one-key login, and on channel
 * success loginSuccessed builds a UserInfo from the uid and token and verifies it through Connect.
 * After verification, the age and real-name flags are mapped into userInfo and ExtendAdapter
 * before the game's login notifier fires. Account switches take the same path but report to the
 * switch-account notifier; they are reached from logout's listener and from SdkAdapter's
 * change-account listener. userInfo is the shared state: it is replaced on every login or switch,
 * cleared on logout, and returned by getUserInfo.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.listener.AccountOneKeyListener;
import com.tellerel.bingyue.listener.GuestLoginListener;
import com.tellerel.bingyue.listener.LogoutListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;

public class UserAdapter implements IUserAdapter {
    /**
     * Replaced before verification starts, so getUserInfo can return an unverified user while
     * Connect.login is still pending. It is null before the first login and after a logout.
     */
    private UserInfo userInfo = null;
    private String TAG = ActivityAdapter.tag;
    /**
     * Set to true by loginSuccessed and switchAccountSuccessed; nothing in this file resets it.
     */
    boolean enterGame;

    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");

        try {

            // 添加冰月代码
            KyzhLib.startOneKeyLogin(activity, new AccountOneKeyListener() {

                @Override
                public void success(String token, String uid) {
                    Log.d(TAG, "success: uid == " + uid);
                    loginSuccessed(activity, uid, uid, token);
                }

                @Override
                public void error(String error) {
                    // The channel's error text is forwarded as is; loginFailed(String) turns a
                    // null into "".
                    loginFailed(error);
                }
            });

        } catch (Exception ex) {
            // Covers only exceptions thrown while starting the login, not failures reported later
            // through error().
            ExCollector.reportError(ex, ExNode.LOGIN);
            loginFailed(ex);
        }
    }

    @Override
    public void logout(final Activity activity) {
        Log.d(TAG, "logout");

        try {

            // The listener can report either a plain logout or a fresh token and uid. The second
            // case is treated as an account switch and is verified again.
            KyzhLib.logOut(new LogoutListener() {

                @Override
                public void success() {
                    logoutSuccessed();
                }

                @Override
                public void success(String token, String uid) {
                    // Passes the uid as userName, whereas SdkAdapter's change-account path passes
                    // "".
                    switchAccountSuccessed(activity, uid, uid, token);
                }

                @Override
                public void error(String errorMessage) {
                    logoutFailed(errorMessage);
                }
            });

        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.LOGOUT);
            logoutFailed(ex);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        Log.d(TAG, "setGameRoleInfo");
        // 此处请根据具体渠道接口文档进行调用
        // 有些渠道如果需要在创建角色和更新角色时进行区分，可以参考createRole的变量进行处理
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);

        //  此方法必须调
        KyzhLib.pushRoleInfo(roleInfo.getGameRoleName(),
                roleInfo.getGameRoleID(), roleInfo.getGameRoleLevel(), roleInfo.getGameRolePower(), roleInfo.getServerID(),
                roleInfo.getServerName(), new GuestLoginListener() {

                    // Both callbacks are empty, so the result of pushing role data is neither
                    // logged nor reported. roleInfo must be non-null because its getters are
                    // called directly.
                    @Override
                    public void success() {
                    }

                    @Override
                    public void error(String message) {
                    }
                });
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        // 如果渠道SDK有直接获取Userinfo的接口，可以用此方式返回；如果没有可以不支持次功能，直接返回null
        return userInfo;
    }

    /**
     * userName is whatever the caller supplies; within these files it is either the uid or "". The
     * game learns the outcome only through the LoginNotifier callbacks below.
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        enterGame = true;
        Log.d(TAG, "login successed");

        // A new object is created on each login, so any earlier user is discarded even if
        // verification later fails.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo verifiedInfo) {

                Log.d(TAG, "verifiedInfo.getUID()=======" + verifiedInfo.getUID());
                Log.d(TAG, "verifiedInfo.getUserName()=======" + verifiedInfo.getUserName());
                Log.d(TAG, "verifiedInfo.getRealName()=======" + verifiedInfo.getRealName());
                Log.d(TAG, "verifiedInfo.getAge()=======" + verifiedInfo.getAge());
                Log.d(TAG, "verifiedInfo.getExtra()=======" + verifiedInfo.getExtra());

                // 渠道如果未提供该参数，则不用处理
                // RealName未实名 0；已实名 1；
                // age未成年 0；已成年 1；
                boolean isAdultChannel = false;// 用于区分渠道是否已实名认证，未对接或不支持保持默认False
                int ageChannel = 0;// 用于区分渠道玩家的年龄，未对接或者不支持这个参数时，保持默认0
                // Only an exact "1" counts as a match; null, empty, "0" or any other value keeps
                // the defaults, and TextUtils.isEmpty prevents a NullPointerException on null. For
                // example, getAge() "1" gives ageChannel 18 and setAge("18"), while "0" gives 0
                // and setAge("0").
                if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().equals("1")) {
                    isAdultChannel = true;
                }
                if (!TextUtils.isEmpty(verifiedInfo.getAge()) && verifiedInfo.getAge().equals("1")) {
                    ageChannel = 18;
                }

                // 【重要】此处必须要处理年龄字段
                userInfo.setAge(ageChannel >= 18 ? "18" : "0");// 已成年 18；未成年 0；
                // The real-name value is copied unchanged and may be null.
                userInfo.setRealName(verifiedInfo.getRealName());// 是否实名 未实名 0；已实名 1；
                // Sends the same derived flags to ExtendAdapter's singleton, so they match what
                // was written into userInfo.
                ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
                ExtendAdapter.getInstance().setAgeChannel(ageChannel);

                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // 登录成功
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(verifiedInfo);
                }
            }

            @Override
            public void onFailed(String message, String extra) {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // 登录失败
                    QuickSDK.getInstance().getLoginNotifier().onFailed("登录失败:" + message, extra + "");
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // 登录取消
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });

    }

    /**
     * Logs the stack trace and forwards ex.getMessage() with an empty extra; ex must be non-null.
     */
    public void loginFailed(Throwable ex) {
        Log.e(TAG, "login failed");
        SdkAdapter.printThrowableInfo(ex);

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void loginFailed(String content) {
        Log.e(TAG, "login failed content：" + content);

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // 登录失败
            QuickSDK.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    public void loginCanceled() {
        Log.d(TAG, "login canceled");

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // 登录取消
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * Identical to loginSuccessed except that every outcome goes to the switch-account notifier
     * instead of the login notifier.
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        enterGame = true;
        Log.d(TAG, "switchAccount successed");

        // Replaces the previous user before the new credentials are verified. If verification then
        // fails, userInfo still holds the unverified new account.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        Connect.getInstance().login(activity, userInfo, new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo verifiedInfo) {
                Log.d(TAG, "verifiedInfo.getUID()=======" + verifiedInfo.getUID());
                Log.d(TAG, "verifiedInfo.getUserName()=======" + verifiedInfo.getUserName());
                Log.d(TAG, "verifiedInfo.getRealName()=======" + verifiedInfo.getRealName());
                Log.d(TAG, "verifiedInfo.getAge()=======" + verifiedInfo.getAge());
                Log.d(TAG, "verifiedInfo.getExtra()=======" + verifiedInfo.getExtra());

                // 渠道如果未提供该参数，则不用处理
                // RealName未实名 0；已实名 1；
                // age未成年 0；已成年 1；
                boolean isAdultChannel = false;// 用于区分渠道是否已实名认证，未对接或不支持保持默认False
                int ageChannel = 0;// 用于区分渠道玩家的年龄，未对接或者不支持这个参数时，保持默认0
                if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().equals("1")) {
                    isAdultChannel = true;
                }
                if (!TextUtils.isEmpty(verifiedInfo.getAge()) && verifiedInfo.getAge().equals("1")) {
                    ageChannel = 18;
                }

                // RealName未实名 0；已实名 1；
                // age未成年 0；已成年 1；
                userInfo.setAge(ageChannel >= 18 ? "18" : "0");// 已成年 18；未成年 0；
                userInfo.setRealName(verifiedInfo.getRealName());// 是否实名 未实名 0；已实名 1；
                ExtendAdapter.getInstance().setAdultChannel(isAdultChannel);
                ExtendAdapter.getInstance().setAgeChannel(ageChannel);

                // Success here is reported only to the switch-account notifier; the login notifier
                // is not called.
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // 切换账号登录成功
                    QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(verifiedInfo);
                }
            }

            @Override
            public void onFailed(String message, String extra) {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // 切换账号登录失败
                    QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("登录失败:" + message, extra + "");
                }
            }

            @Override
            public void onCancel() {
                if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
                    // 切换账号登录取消
                    QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
                }
            }

        });

    }

    /**
     * A null content is mapped to "" before it reaches the switch-account notifier.
     */
    public void switchAccountFailed(String content) {
        Log.e(TAG, "switchAccount failed content：" + content);

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            // 切换账号登录失败
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(TAG, "switchAccount canceled");

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            // 切换账号登录取消
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * Clears userInfo before notifying, so getUserInfo already returns null inside the game's
     * logout callback.
     */
    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            // 注销成功
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * Logs the stack trace and forwards ex.getMessage() to the logout notifier; ex must be
     * non-null.
     */
    public void logoutFailed(Throwable ex) {
        Log.e(TAG, "logout failed");
        SdkAdapter.printThrowableInfo(ex);

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void logoutFailed(String content) {
        Log.e(TAG, "logout failed content：" + content);

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            // 注销失败
            QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * Holder idiom: one UserAdapter is created on the first getInstance call. Both the KyzhLib
     * listeners and SdkAdapter reach shared userInfo through it.
     */
    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
