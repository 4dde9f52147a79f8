/* Stand-in for the carrier's one-key auth service, which can't be had here: only the members PhoneSdk calls. */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The device's phone number is the system property "onekey.phone". getLoginToken answers later on
 * the main thread: "600000" with a token for that number (the server turns it back into the
 * number), or a failure when no number is set. It shows no page of its own.
 */
public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void getLoginToken(Context context, int timeout) {
        final String phone = System.getProperty("onekey.phone", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (phone.isEmpty()) {
                    listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no phone number\"}");
                } else {
                    String token = "onekey-" + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                            Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    listener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
                }
            }
        });
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    /**
     * The secret is ignored here, while the SDK needs it set before it will give out tokens.
     */
    public void setAuthSDKInfo(String secret) {
    }

    /**
     * The listener is never called here, whereas the SDK reports the outcome of the prefetch
     * through it.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setProtocolChecked(boolean checked) {
    }

    public void checkEnvAvailable() {
    }

    public void userControlAuthPageCancel() {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void quitLoginPage() {
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
