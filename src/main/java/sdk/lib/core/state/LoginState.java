/*
 * Keeps the login state as one static int, set through setState.
 */
package sdk.lib.core.state;

/**
 * The SDK's login state; 0 is logged out.
 */
public class LoginState {
    public static int state;

    public static void setState(int state) {
        LoginState.state = state;
    }
}
