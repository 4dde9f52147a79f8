/* Stand-in for the host game SDK, which can't be had here: only the members the adapter calls. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
