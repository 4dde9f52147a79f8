/*
 * Opens the user-center screen from any context. As a KyzhBaseActivity, it is tracked in
 * KyzhSdk.finishActivitys while it is open.
 */
package com.tellerel.bingyue.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import com.tellerel.bingyue.base.KyzhBaseActivity;

public class KyzhUserCenterActivity extends KyzhBaseActivity {
    public static void start(Context from) {
        from.startActivity(new Intent(from, KyzhUserCenterActivity.class));
    }
}
