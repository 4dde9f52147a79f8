/*
 * Walks through the host game's steps once under Robolectric and prints what each notifier
 * receives. It starts the stub server, points the session at it, builds a plain Activity as the
 * game, registers the five notifiers, then calls init and login. After idling the main looper it
 * prints which Activity login started, or "nothing", and stops the server. It has no assertions,
 * so it shows the flow and does not fail on the result.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bingyueyouxihe.SdkAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.app.core.session.UserSession;
import stubs.server.SdkServerStub;

/**
 * The host's part, as a game does it, under Robolectric. The plain test run skips it; run it with
 * mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        SdkServerStub server = SdkServerStub.start();
        // Set before any SDK call, so the first request already goes to the stub server.
        UserSession.baseUrl = server.url();
        // The adapters need a running Activity to start their screens from.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // The notifiers are registered before init, so init's result can reach them.
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            public void onSuccess() { System.out.println("init: success"); }
            public void onFailed(String message, String trace) { System.out.println("init: failed " + message); }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { System.out.println("login: uid " + user.getUID()); }
            public void onCancel() { System.out.println("login: cancelled"); }
            public void onFailed(String message, String trace) { System.out.println("login: failed " + message); }
        });
        sdk.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo user) { System.out.println("switch account: uid " + user.getUID()); }
            public void onCancel() { System.out.println("switch account: cancelled"); }
            public void onFailed(String message, String trace) { System.out.println("switch account: failed " + message); }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { System.out.println("logout: success"); }
            public void onFailed(String message, String trace) { System.out.println("logout: failed " + message); }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() { System.out.println("exit: success"); }
            public void onFailed(String message, String trace) { System.out.println("exit: failed " + message); }
        });

        SdkAdapter.getInstance().init(game);
        // Login either completes through one-key login or starts the login screen; which one
        // happened is read after the looper has idled.
        UserAdapter.getInstance().login(game);
        // The one-key answer comes on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the first Activity the game started, if any; the flow may have started none.
        Intent opened = shadowOf(game).getNextStartedActivity();
        System.out.println("login opened: " + (opened == null ? "nothing" : opened.getComponent().getClassName()));
        // Stops the stub server once the output is printed.
        server.stop();
    }
}
