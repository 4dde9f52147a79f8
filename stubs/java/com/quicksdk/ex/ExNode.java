/* Stand-in for the host game SDK, which can't be had here: only the members the adapter calls. */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, EXIT
}
