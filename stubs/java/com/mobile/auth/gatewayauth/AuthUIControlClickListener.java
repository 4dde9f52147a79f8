/* Stand-in for the carrier's one-key auth service, which can't be had here: only the members PhoneSdk calls. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
