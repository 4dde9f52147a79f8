/*
 * Returns the app id held in the static UserSession.
 */
package com.tellerel.bingyue.utils;

import android.content.Context;

import sdk.app.core.session.UserSession;

public class ValueUtils {
    /** The APP_ID that KyzhLib.init was given. */
    public static String getAppid(Context context) {
        return UserSession.appId;
    }
}
