/*
 * A single static list. KyzhBaseActivity adds each SDK screen to it on create and removes the
 * screen on destroy.
 */
package com.tellerel.bingyue.init;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KyzhSdk {
    /** The SDK's open screens, which a logout without a host listener finishes. */
    public static List<Activity> finishActivitys = new ArrayList<>();
}
