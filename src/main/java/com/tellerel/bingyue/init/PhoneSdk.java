/*
 * Runs a one-key phone-number login through PhoneNumberAuthHelper and falls back to a separate
 * account login whenever that path cannot finish. init stores the application context, registers
 * the token listener, pre-fetches the number and styles the auth page. getLoginToken then opens
 * that page from an Activity and shows a spinner. A token that passes the check is sent to
 * ApiService.getMobile, and the returned mobile number is handed to AccountLoginHelper.phoneLogin;
 * any failure along the way goes to startOldMethod. All state is static and shared, so init must
 * run before getLoginToken, and getLoginToken must store the Activity that keyLoginHttp later
 * casts.
 */
package com.tellerel.bingyue.init;

import sdk.app.core.session.UserSession;
import sdk.app.core.net.ApiService;
import app.login.AccountLoginHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tellerel.bingyue.beans.Code;
import com.tellerel.bingyue.beans.PhoneReBean;
import com.tellerel.bingyue.listener.AccountListener;
import com.tellerel.bingyue.utils.ByLog;
import com.tellerel.bingyue.utils.CPResourceUtil;
import com.tellerel.bingyue.utils.ToastUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneSdk {

    /**
     * Exists only between showLoadingDialog and hideLoadingDialog; it is null at all other times.
     */
    private static ProgressDialog mProgressDialog;
    private static final String TAG = "PhoneSdkInit";
    private static TokenResultListener tokenResultListener;
    /**
     * Holds the token from the last accepted token result; keyLoginHttp falls back when it is
     * still empty.
     */
    private static String tokenString = "";
    private static PhoneNumberAuthHelper phoneNumberAuthHelper;
    private static Context mContext;
    /**
     * The Activity last passed to getLoginToken, read by keyLoginHttp when it calls
     * AccountLoginHelper.phoneLogin.
     */
    private static Context activityContext;

    public static void init(Context context, String SecretString) {
        // The public entry always passes false for isTest.
        init(context, SecretString, false);
    }

    private static void init(Context context, String SecretString, boolean isTest) {
        // A null or empty secret returns before any state is set, so phoneNumberAuthHelper stays
        // null and a later getLoginToken goes straight to the fallback.
        if (SecretString == null || SecretString.equals("")) {
            return;
        }
        mContext = context;
        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // The token is kept only when the code equals "600000" and the token is
                    // non-empty; any other success result only hides the dialog.
                    if ("600000".equals(tokenRet.getCode()) && !TextUtils.isEmpty(tokenRet.getToken())) {
                        tokenString = tokenRet.getToken();
                        Log.e(TAG, "成功获取token");
                        keyLoginHttp();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "获取token异常:     " + e.toString());
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                hideLoadingDialog();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Code "700000" is only logged; any other code, or a result that fails to
                    // parse, starts the fallback login.
                    if ("700000".equals(tokenRet.getCode())) {
                        ByLog.showLog("TAG", "模拟登录");
                    } else {
                        ByLog.showLog(TAG, "获取token失败：" + ret);
                        startOldMethod();
                    }
                } catch (Exception e) {
                    ByLog.showLog("TAG", "获取token失败异常:     " + e.toString());
                    startOldMethod();
                }
                // Runs after either branch, so the auth page is closed on every failed token
                // result.
                phoneNumberAuthHelper.quitLoginPage();
            }
        };
        // Both token callbacks above are delivered to this listener, and the helper is kept for
        // every later call.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, tokenResultListener);
        phoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        setAuthSecret(phoneNumberAuthHelper, SecretString);
        // Pre-fetches the number with a 7000 timeout; its results are only logged and change no
        // state.
        accelerateLoginPage(7000);
        phoneNumberAuthHelper.setUIClickListener(authUIControlClickListener);
        // Starts the auth page with the protocol box already checked, which matches
        // setPrivacyState(true) in oneKeyLogin.
        phoneNumberAuthHelper.setProtocolChecked(true);
        oneKeyLogin();
    }

    private static void setAuthSecret(PhoneNumberAuthHelper phoneNumberAuthHelper, String SecretString) {
        phoneNumberAuthHelper.setAuthSDKInfo(SecretString);
    }

    /**
     * Needs init to have run first; a missing helper or a saved account sends the user to the
     * fallback instead of the auth page.
     */
    public static void getLoginToken(Context context, int timeOut, boolean isTest) {
        if (phoneNumberAuthHelper == null) {
            startOldMethod();
            return;
        }
        // Any non-empty UserSession.savedAccount skips the one-key page entirely.
        if(UserSession.savedAccount!=null && !UserSession.savedAccount.equals("")){
            startOldMethod();
            return;
        }
        try {
            if (context == null) {
                // A null context returns silently unless isTest is set, in which case a toast is
                // shown through the init context.
                if (isTest) {
                    ToastUtils.showL(mContext, "传入参数有误，请检查", Toast.LENGTH_LONG);
                }
                return;
            }
            // Only an Activity can open the page, and it is also the context that keyLoginHttp
            // later casts to Activity.
            if (context instanceof Activity) {
                phoneNumberAuthHelper.getLoginToken(context, timeOut);
                activityContext = context;
                showLoadingDialog("正在唤起授权页", context);
            } else {
                ToastUtils.showL(context, "无法唤起登录页面，请确认参数是否正确", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Exceptions are shown as a toast in test mode and only logged otherwise; no fallback
            // starts in either case.
            if (isTest) {
                ToastUtils.showL(context, e.toString(), Toast.LENGTH_LONG);
            } else {
                Log.e("PhoneLoginError", e.toString());
            }
        }
    }

    /**
     * Does nothing before init has created the helper.
     */
    public static void disMissView() {
        if (phoneNumberAuthHelper != null) {
            phoneNumberAuthHelper.quitLoginPage();
        }
    }

    private static void accelerateLoginPage(int timeout) {
        phoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
            }
        });
    }


    private static void oneKeyLogin() {

        phoneNumberAuthHelper.checkEnvAvailable();
        // After this call the back actions arrive at the click listener as codes "700010" and
        // "700011", which close the page themselves.
        phoneNumberAuthHelper.userControlAuthPageCancel();

        phoneNumberAuthHelper.setAuthPageUseDayLight(true);

        // The drawables are resolved through mContext, so this must run after init has stored it.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setStatusBarColor(Color.BLACK)//状态栏背景颜色
                .setNavColor(Color.BLACK)//导航栏背景颜色
                .setNavHidden(false)
                .setLogBtnTextColor(Color.WHITE)//登录按钮文字颜色
                .setPrivacyState(true)//隐私政策复选框默认状态
                .setCheckboxHidden(false)//隐藏隐私复选框
                .setUncheckedImgDrawable(mContext.getResources().getDrawable(CPResourceUtil.getDrawableId("yuankuang"))) //复选框未选中的图片
                .setCheckedImgDrawable(mContext.getResources().getDrawable(CPResourceUtil.getDrawableId("yuankuang_xuanzhong"))) //复选框选中的图片
                .setLogBtnBackgroundDrawable(mContext.getResources().getDrawable(CPResourceUtil.getDrawableId("kyzh_login_button_bg_l_to_r")))//自定义一键登录按钮背景图片
                .setLogBtnText("一键登录")//设置登录按钮的文字
                .create();

        phoneNumberAuthHelper.setAuthUIConfig(authUIConfig);

        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true);

        //同步校验勾选框
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true);
    }

    private static void showLoadingDialog(String text, Context context) {
        // The dialog is built with the context passed in and dropped when hidden, so a later call
        // builds it again with its own context.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(text);
        // The user can cancel the spinner; hideLoadingDialog still handles the already-dismissed
        // dialog and clears the field.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    private static void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Sends the stored token with an empty second argument to getMobile. The mobile number from
     * the response is passed to phoneLogin with the stored Activity, two empty strings and "auto".
     */
    private static void keyLoginHttp() {
        try {
            if (tokenString == null || tokenString.equals("")) {
                startOldMethod();
                return;
            }
            ApiService.getApi().getMobile(tokenString, "").enqueue(new Callback<Code<PhoneReBean>>() {
                @Override
                public void onResponse(Call<Code<PhoneReBean>> call, Response<Code<PhoneReBean>> response) {
                    // A null body, a non-zero code, a missing data field or an exception from the
                    // login call starts the fallback, as a network failure in onFailure does.
                    if (response.body() != null) {
                        if (response.body().code == 0) {
                            ByLog.showLog("phoneLogin", "调用成功");
                            try {
                                // A context that is not an Activity fails the cast and throws,
                                // which the catch below turns into the fallback.
                                AccountLoginHelper.phoneLogin((Activity) activityContext,response.body().data.getGetMobileResultDTO().getMobile(),"","","auto");
                            } catch (Exception e) {
                                startOldMethod();
                            }
                        } else {
                            ByLog.showLog("phoneLogin", "调用失败");
                            startOldMethod();
                        }
                    } else {
                        startOldMethod();
                    }
                }

                @Override
                public void onFailure(Call<Code<PhoneReBean>> call, Throwable t) {
                    ByLog.showLog("phoneLogin", "调用失败原因" + t.toString());
                    startOldMethod();
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueuing the request only shows a toast and does not
            // start the fallback.
            ToastUtils.showL(mContext, e.toString(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Closes the auth page if one exists, then starts KyzhLib.startLogin. Its result is forwarded
     * unchanged to KyzhLib.accountOneKeyListener.
     */
    private static void startOldMethod() {

        if (phoneNumberAuthHelper != null) {
            phoneNumberAuthHelper.quitLoginPage();
        }
        KyzhLib.startLogin(true, new AccountListener() {
            @Override
            public void success(String token, String uid) {
                KyzhLib.accountOneKeyListener.success(token, uid);
                Log.e("success: ", uid + "   " + token);
            }

            @Override
            public void error(String error) {
                KyzhLib.accountOneKeyListener.error(error);
                Log.e("success: ", error);
            }
        });

    }

    /**
     * Receives the auth page's click events by code. Malformed JSON becomes an empty object, so
     * optBoolean("isChecked") reads false and optString reads "".
     */
    private static AuthUIControlClickListener authUIControlClickListener = new AuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String jsonString) {

            JSONObject jsonObj = null;
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonObj = new JSONObject(jsonString);
                }
            } catch (JSONException e) {
                jsonObj = new JSONObject();
            }

            switch (code) {

                case "700000":
                    Log.e(TAG, "点击了授权页默认返回按钮");
                    // The default back button must close the page here.
                    phoneNumberAuthHelper.quitLoginPage();
                    break;

                case "700001":
                    Log.e(TAG, "点击了授权页默认切换其他登录方式");
                    break;

                case "700002":
                    //checkBoxIsChecked
                    if (!jsonObj.optBoolean("isChecked")) {
                        Toast.makeText(mContext, "请勾选协议", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("PhoneLogin", "触发了");
                    }

                    break;

                case "700003":
                    Log.e(TAG, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                    break;

                case "700004":
                    Log.e(TAG, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                    break;

                case "700010":
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                    // Back presses are handed to this listener after userControlAuthPageCancel, so
                    // the page closes only because of this call.
                    phoneNumberAuthHelper.quitLoginPage();
                    break;

                case "700011":
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                    // Same reason as above, for the physical back key.
                    phoneNumberAuthHelper.quitLoginPage();
                    break;


                default:
                    break;
            }

        }
    };
}
