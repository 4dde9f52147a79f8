/*
 * Opens the open-service screen from any context. As a KyzhBaseActivity, it is tracked in
 * KyzhSdk.finishActivitys while it is open.
 */
package com.tellerel.bingyue.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import com.tellerel.bingyue.base.KyzhBaseActivity;

public class OpenServiceActivity extends KyzhBaseActivity {
    public static void start(Context from) {
        from.startActivity(new Intent(from, OpenServiceActivity.class));
    }
}
