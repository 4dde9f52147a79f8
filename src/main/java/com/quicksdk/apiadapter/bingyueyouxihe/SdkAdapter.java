/*
 * Connects the QuickSDK start-up and exit lifecycle to KyzhLib. init reads three keys from
 * AppConfig and starts KyzhLib with a listener that forwards its result to the game's init
 * notifier. It also registers a change-account listener that routes later account events into
 * UserAdapter as either a switch or a logout. exit has no channel flow, so it reports success at
 * once. The success and failure helpers log first and then call the game's notifier only when one
 * is registered, and getInstance hands out one holder-created instance.
 */
package com.quicksdk.apiadapter.bingyueyouxihe;

import android.app.Activity;
import android.util.Log;

import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.listener.InitListener;
import com.tellerel.bingyue.listener.LogoutListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 冰月SDK适配器
 */
public class SdkAdapter implements ISdkAdapter {
    /**
     * Reuses ActivityAdapter's tag, so this adapter's log lines can be filtered together with
     * ActivityAdapter's.
     */
    private static String TAG = ActivityAdapter.tag;
    /**
     * Nothing in this file sets this field, so it stays false and isShowExitDialog tells the
     * caller that no channel exit dialog exists.
     */
    private boolean channelHasExitDialog = false;

    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init");
        try {
            // 此处必须初始化
            String APP_ID = AppConfig.getInstance().getConfigValue("APP_ID");
            String LOGIN_KEY = AppConfig.getInstance().getConfigValue("LOGIN_KEY");
            String PAY_KEY = AppConfig.getInstance().getConfigValue("PAY_KEY");
            // KyzhLib reports its result later through the listener, so a normal return from this
            // call does not mean init succeeded. The error callback carries no detail, which is
            // why initFailed gets empty content.
            KyzhLib.init(activity, APP_ID, LOGIN_KEY, PAY_KEY, true, true,
                    new InitListener() {

                        @Override
                        public void success() {
                            initSuccessed();
                        }

                        @Override
                        public void error() {
                            initFailed("");
                        }
                    });

            // This listener is registered once during init. Account events that KyzhLib raises
            // after that point therefore reach UserAdapter, even when UserAdapter.logout was not
            // the caller.
            KyzhLib.setChangeAccountListener(new LogoutListener() {

                @Override
                public void success(String token, String uid) {
                    Log.d(TAG, "setChangeAccountListener == " + uid);
                    // This path passes an empty userName. UserAdapter.logout's listener passes the
                    // uid as userName instead.
                    UserAdapter.getInstance().switchAccountSuccessed(activity, uid, "", token);
                }

                @Override
                public void success() {
                    UserAdapter.getInstance().logoutSuccessed();
                }

                @Override
                public void error(String errorMessage) {
                    UserAdapter.getInstance().logoutFailed(errorMessage);
                }
            });


        } catch (Exception ex) {
            // Only exceptions thrown synchronously here end up in this branch, for example from
            // the config reads or the KyzhLib calls. Failures after init returns arrive only
            // through the listener's error().
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(TAG, "exit");

        try {
            // 处理SDK退出逻辑，如果没有退出功能，需要调用exitSuccessed()
            exitSuccessed();

        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.EXIT);
            exitFailed(ex);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        // 如果SDK内部有退出框，这里需要返回true，并且在exit()方法中进行处理
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        // 返回SDK的版本号，用于CP区分SDK版本
        return "3.1.0";
    }

    /**
     * 检查更新
     */
    @Override
    public void checkUpdate(Activity activity) {
    }

    /**
     * Reached from KyzhLib's success callback. If the game has not set an init notifier, nothing
     * is reported beyond the log line.
     */
    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // 初始化成功
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Logs the full stack trace, then forwards ex.getMessage() as the message with an empty extra.
     * ex must be non-null.
     */
    public void initFailed(Throwable ex) {
        Log.e(TAG, "init failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // 初始化失败
            QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    /**
     * A null content is mapped to "" before it reaches the notifier, so the game never receives
     * null from this path.
     */
    public void initFailed(String content) {
        Log.e(TAG, "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            // 初始化失败
            QuickSDK.getInstance().getInitNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            // 退出成功
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    /**
     * Same as the Throwable form of initFailed, but the result goes to the exit notifier.
     */
    public void exitFailed(Throwable ex) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            // 退出失败
            QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String content) {
        Log.e(TAG, "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            //退出失败
            QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
        }

    }

    /**
     * Renders the stack trace into a string through a StringWriter, so it goes to Log.e under TAG
     * rather than System.err. ex must be non-null.
     */
    public static void printThrowableInfo(Throwable ex) {
        Log.e(TAG, "====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Log.e(TAG, stringWriter.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

    /**
     * Holder idiom: the JVM creates the adapter on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
