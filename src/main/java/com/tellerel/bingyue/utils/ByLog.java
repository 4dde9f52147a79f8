/*
 * Writes a message to the Android debug log under the given tag.
 */
package com.tellerel.bingyue.utils;

import android.util.Log;

public class ByLog {
    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }
}
