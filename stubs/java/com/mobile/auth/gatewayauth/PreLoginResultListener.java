/* Stand-in for the carrier's one-key auth service, which can't be had here: only the members PhoneSdk calls. */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
