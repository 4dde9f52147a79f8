/*
 * Shows a toast: long by default, or with the duration the caller passes.
 */
package com.tellerel.bingyue.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showL(Context context, String message) {
        showL(context, message, Toast.LENGTH_LONG);
    }

    public static void showL(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
