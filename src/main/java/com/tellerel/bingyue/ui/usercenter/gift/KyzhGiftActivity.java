/*
 * Opens the gift screen from any context. As a KyzhBaseActivity, it is tracked in
 * KyzhSdk.finishActivitys while it is open.
 */
package com.tellerel.bingyue.ui.usercenter.gift;

import android.content.Context;
import android.content.Intent;

import com.tellerel.bingyue.base.KyzhBaseActivity;

public class KyzhGiftActivity extends KyzhBaseActivity {
    public static void start(Context from) {
        from.startActivity(new Intent(from, KyzhGiftActivity.class));
    }
}
