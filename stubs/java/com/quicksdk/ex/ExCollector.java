/* Stand-in for the host game SDK, which can't be had here: only the members the adapter calls. */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    /** Records an error of the channel adapter at the given step. */
    public static void reportError(Throwable ex, ExNode node) {
        Log.e("ExCollector", node + ": " + ex);
    }
}
