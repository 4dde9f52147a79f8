/*
 * Builds the signed session fields that every call for the logged-in player carries, then sends
 * three of those calls through ApiService: the service contacts, the floating-ball menu and a
 * switch of sub-account. Each call is enqueued, so its callback runs later. The listener hears
 * back only when the reply body is present and its code is 1. Any other reply, or a failure, is
 * shown to the player as a toast or a dialog. UserSession must already hold the token, uid and
 * appId, because sessionMap reads them at the moment of each call.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.tellerel.bingyue.beans.BallInfo;
import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.beans.Service;
import com.tellerel.bingyue.listener.BallListener;
import com.tellerel.bingyue.listener.EmptyListener;
import com.tellerel.bingyue.listener.ServiceListener;
import com.tellerel.bingyue.utils.DialogUtils;
import com.tellerel.bingyue.utils.RequestUtils;
import com.tellerel.bingyue.utils.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.app.core.net.ApiPaths;
import sdk.app.core.net.ApiService;
import sdk.app.core.session.UserSession;

/**
 * The calls made for the logged-in session.
 */
public class DataApi {

    /** The session's token and uid, signed: the fields of every call made for the session. */
    public static HashMap<String, String> sessionMap() {
        // A new map is built on each call, so callers such as pushRoleInfo and showVerify can add
        // their own fields without touching another request's map. The time is taken fresh each
        // time, while the sign is computed only from token, uid and appId.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserSession.token);
        map.put("uid", UserSession.loginUid);
        map.put("time", RequestUtils.getTime());
        map.put("appid", UserSession.appId);
        map.put("sign", RequestUtils.getHttpSign(UserSession.token, UserSession.loginUid, UserSession.appId));
        return map;
    }

    public static void loadService(final Context context, final ServiceListener listener) {
        ApiService.getApi().getService(sessionMap()).enqueue(new Callback<Code<Service>>() {
            @Override
            public void onResponse(Call<Code<Service>> call, Response<Code<Service>> response) {
                // A null body means the reply could not be read as a Code. Code 1 is the only
                // success, and any other code shows the server's own message.
                if (response.body() == null) {
                    ToastUtils.showL(context, "加载失败");
                } else if (response.body().code == 1) {
                    listener.getService(response.body().data);
                } else {
                    ToastUtils.showL(context, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<Service>> call, Throwable t) {
                ToastUtils.showL(context, t.getLocalizedMessage());
            }
        });
    }

    public static void loadBallInfo(final Activity activity, final BallListener listener) {
        ApiService.getApi().getBallInfo(sessionMap()).enqueue(new Callback<Code<BallInfo>>() {
            @Override
            public void onResponse(Call<Code<BallInfo>> call, Response<Code<BallInfo>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败");
                } else if (response.body().code == 1) {
                    // Calls the one-argument form of BallListener with the parsed menu.
                    listener.ball(response.body().data);
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<BallInfo>> call, Throwable t) {
                ToastUtils.showL(activity, t.getLocalizedMessage());
            }
        });
    }

    /** Makes the session's sub-account the current one; the listener closes the loading dialog. */
    public static void switchAccount(final Activity activity, final EmptyListener listener) {
        DialogUtils.loadingStart(activity, "正在切换,请稍候......");
        ApiService.getApi().request(ApiPaths.switchAccountUrl, sessionMap()).enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                // Every path except success dismisses the loading dialog opened above, so a failed
                // switch does not leave the spinner up.
                if (response.body() != null && response.body().code == 1) {
                    listener.notice();
                } else {
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showL(activity, response.body() == null ? "切换失败" : response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
                DialogUtils.dismissLoadingDialog();
                // A network failure shows the exception text in an alert rather than a toast, so
                // the player has to acknowledge it.
                DialogUtils.showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }
}
