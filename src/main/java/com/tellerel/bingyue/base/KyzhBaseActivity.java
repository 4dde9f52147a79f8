/*
 * Adds every SDK screen to the shared KyzhSdk.finishActivitys list when it is created and removes
 * it when it is destroyed. As a result, that list holds only screens that are still alive.
 */
package com.tellerel.bingyue.base;

import android.app.Activity;
import android.os.Bundle;

import com.tellerel.bingyue.init.KyzhSdk;

/**
 * The base of the SDK's screens: each stays in KyzhSdk.finishActivitys while it is open.
 */
public class KyzhBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KyzhSdk.finishActivitys.add(this);
    }

    @Override
    protected void onDestroy() {
        KyzhSdk.finishActivitys.remove(this);
        super.onDestroy();
    }
}
