/*
 * Holds the SDK's dialogs: one shared loading dialog, error alerts, the guest-account notice, the
 * real-name form and the sub-account list. The login flows chain through it. A guest's confirm
 * writes the account into UserSession and into stored preferences. A real-name form that the
 * server accepts opens the sub-account list, tells the game the login is done and closes the
 * one-key view. The network steps use the signed fields from DataApi.sessionMap, so UserSession
 * must already hold the token and uid. Dialogs open from enqueued callbacks, so the activity
 * passed in must still be open when the reply comes.
 */
package com.tellerel.bingyue.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tellerel.bingyue.beans.AccountLogin;
import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.beans.Codes;
import com.tellerel.bingyue.beans.SmallInfo;
import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.init.PhoneSdk;
import com.tellerel.bingyue.listener.GuestLoginListener;
import com.tellerel.bingyue.ui.usercenter.ball.KyzhBallActivity;

import java.util.HashMap;

import app.login.DataApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.app.core.net.ApiPaths;
import sdk.app.core.net.ApiService;
import sdk.app.core.session.UserSession;

public class DialogUtils {
    /**
     * Only one loading dialog exists at a time; loadingStart and dismissLoadingDialog are the only
     * methods that write this field.
     */
    private static ProgressDialog loadingDialog;

    /** Shows the one loading dialog, replacing any that is open. */
    public static void loadingStart(Context context, String message) {
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(context, null, message);
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Set to null so that a second dismiss does nothing.
            loadingDialog = null;
        }
    }

    public static void showExceptionDialog(Activity activity, String title, String message,
                                           DialogInterface.OnClickListener listener) {
        // A null listener just closes the alert when the button is pressed.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", listener).show();
    }

    /** Shows the new guest account; its button takes the account into the session. */
    public static void showGuestLoginView(final Activity activity, final AccountLogin login,
                                          final GuestLoginListener listener) {
        // Not cancelable, so the back key cannot skip it; the account is taken only when the
        // player presses the button.
        new AlertDialog.Builder(activity).setTitle("游客账号")
                .setMessage("账号: " + login.user_name + "\n密码: " + login.passwd + "\n请牢记您的账号和密码")
                .setCancelable(false)
                .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // preToken is given the same token. It is stored along with the uid and
                        // the sub-account count, so the next init offers this account as the saved
                        // one.
                        UserSession.token = login.token;
                        UserSession.preToken = login.token;
                        // Both verification flags follow idcard_verify. Only the value 1 means
                        // verified; any other value, 0 included, is unverified.
                        UserSession.idCardVerified = login.idcard_verify == 1;
                        UserSession.realNameVerified = login.idcard_verify == 1;
                        UserSession.loginUid = login.login_uid;
                        UserSession.userName = login.user_name;
                        UserSession.smallNum = login.small_num;
                        SPUtils sp = new SPUtils(activity);
                        sp.putString(SPUtils.KYZH_PRE_TOKEN, UserSession.preToken);
                        sp.putString(SPUtils.KYZH_UID, UserSession.loginUid);
                        sp.putInt(SPUtils.KYZH_SMALL_NUM, login.small_num);
                        // Called only after the session and the stored values are written, so the
                        // listener already sees the new account.
                        listener.success();
                    }
                }).show();
    }

    /**
     * The real-name form. When the server takes it, the login ends as a verified phone login does:
     * the sub-account list, and the token and uid to the game.
     */
    public static void showVerify(final Activity activity, final String userName, final int smallNum) {
        // Also not cancelable, so the form cannot be closed with the back key.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("实名认证");
        dialog.setContentView(CPResourceUtil.getLayoutId("kyzh_dialog_verify"));
        dialog.setCancelable(false);
        final EditText nameView = (EditText) dialog.findViewById(CPResourceUtil.getId("etName"));
        final EditText idCardView = (EditText) dialog.findViewById(CPResourceUtil.getId("etIdCard"));
        dialog.findViewById(CPResourceUtil.getId("btnVerify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                String idCard = idCardView.getText().toString().trim();
                // Checks only that both fields are filled; the format of the id card number is
                // left to the server.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.showL(activity, "请填写姓名和身份证号");
                    return;
                }
                // A fresh session map is built on each press, so a retry sends the current token
                // and uid with a new time.
                HashMap<String, String> map = DataApi.sessionMap();
                map.put("real_name", name);
                map.put("id_card", idCard);
                loadingStart(activity, "正在认证,请稍候......");
                ApiService.getApi().request(ApiPaths.verifyUrl, map).enqueue(new Callback<Code<String>>() {
                    @Override
                    public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
                        // Closed first on every reply, so the spinner never outlasts the request.
                        dismissLoadingDialog();
                        if (response.body() == null) {
                            ToastUtils.showL(activity, "认证失败");
                        } else if (response.body().code == 1) {
                            // The session is marked verified before the game is told, so a check
                            // made inside its success callback already sees true.
                            UserSession.idCardVerified = true;
                            UserSession.realNameVerified = true;
                            dialog.dismiss();
                            // The sub-account list loads through its own request; the game is told
                            // of the login without waiting for it.
                            showChangeNumDialog(activity, userName, smallNum);
                            // Only the one-key listener is told here. accountListener is not
                            // called, so a login begun from the login screen is not reported to
                            // it.
                            if (KyzhLib.accountOneKeyListener != null)
                                KyzhLib.accountOneKeyListener.success(UserSession.token, UserSession.loginUid);
                            // Closes the one-key login view whichever way the login began.
                            PhoneSdk.disMissView();
                        } else {
                            ToastUtils.showL(activity, response.body().message);
                        }
                    }

                    @Override
                    public void onFailure(Call<Code<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        showExceptionDialog(activity, "UnKnown", t.toString(), null);
                    }
                });
            }
        });
        dialog.show();
    }

    /** Lists the logged-in user's sub-accounts; a row's join switches to it. */
    public static void showChangeNumDialog(final Activity activity, final String name, final int type) {
        // A separate request; a failure shows the exception text and no list.
        ApiService.getApi().getSmallAccounts(DataApi.sessionMap()).enqueue(new Callback<Codes<SmallInfo>>() {
            @Override
            public void onResponse(Call<Codes<SmallInfo>> call, Response<Codes<SmallInfo>> response) {
                if (response.body() == null) {
                    ToastUtils.showL(activity, "加载失败");
                } else if (response.body().code == 1) {
                    // type is handed to the adapter as it was given; from the real-name form it is
                    // the session's smallNum.
                    KyzhBallActivity.SmallAccountAdapter adapter = new KyzhBallActivity.SmallAccountAdapter(activity, type);
                    adapter.setSmallInfos(response.body().data);
                    // The dialog's own item listener is null, so any action on a row comes from
                    // the views that the adapter builds.
                    new AlertDialog.Builder(activity).setTitle(name).setAdapter(adapter, null).show();
                } else {
                    ToastUtils.showL(activity, response.body().message);
                }
            }

            @Override
            public void onFailure(Call<Codes<SmallInfo>> call, Throwable t) {
                showExceptionDialog(activity, "UnKnown", t.toString(), null);
            }
        });
    }
}
