/*
 * Base class for the Robolectric tests. Before each test it starts a new SdkServerStub, points
 * UserSession.baseUrl at it and resets the static session and KyzhLib listeners left by earlier
 * tests. It then builds a plain Activity as the game and registers QuickSDK notifiers that append
 * short strings to events. The helpers drive the flow: openLoginScreen runs the host's init and
 * login, waitFor pumps the main looper until a condition holds, and passRealNameCheck fills and
 * submits the real-name dialog. After each test the server stops and the one-key property is
 * cleared.
 */
package com.tellerel.bingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.bingyueyouxihe.SdkAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tellerel.bingyue.init.KyzhLib;
import com.tellerel.bingyue.ui.login.KyzhLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdk.app.core.session.UserSession;
import stubs.server.SdkServerStub;

/**
 * Runs each test against a fresh server stand-in, with a plain Activity as the game and the host's
 * notifiers writing what they get into events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected SdkServerStub server;
    protected Activity game;
    /**
     * Notifier calls are recorded in order as strings such as "login <uid>" or "switch failed
     * <message>"; tests wait for or check exact entries.
     */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServerAndGame() {
        server = SdkServerStub.start();
        // This must be set before any request. ApiService.Holder rebuilds its client whenever this
        // differs from the address it last used.
        UserSession.baseUrl = server.url();
        // Static fields outlive a test, so without this reset a login from an earlier test would
        // leak into this one.
        UserSession.token = UserSession.loginUid = UserSession.savedAccount = null;
        UserSession.idCardVerified = false;
        KyzhLib.accountListener = null;
        KyzhLib.accountOneKeyListener = null;
        KyzhLib.logoutListener = null;
        // setup takes the Activity through create, start and resume, so the SDK can start other
        // activities from it as it would from a game.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            public void onSuccess() { events.add("init"); }
            public void onFailed(String message, String trace) { events.add("init failed " + message); }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { events.add("login " + user.getUID()); }
            public void onCancel() { events.add("login cancel"); }
            public void onFailed(String message, String trace) { events.add("login failed " + message); }
        });
        sdk.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo user) { events.add("switch " + user.getUID()); }
            public void onCancel() { events.add("switch cancel"); }
            public void onFailed(String message, String trace) { events.add("switch failed " + message); }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { events.add("logout"); }
            public void onFailed(String message, String trace) { events.add("logout failed " + message); }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() { events.add("exit"); }
            public void onFailed(String message, String trace) { events.add("exit failed " + message); }
        });
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a one-key phone set by one test does not reach the next.
        System.clearProperty("onekey.phone");
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Robolectric queues main-thread tasks until the looper is idled, so callbacks posted
            // back to the UI thread run only here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a condition that is already true
            // passes even when the time is up; otherwise the test fails once the time runs out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep lets background threads, such as the HTTP calls, make progress
                // between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForEvent(String event) {
        waitFor(() -> events.contains(event));
    }

    /** The host's init and login, which open the login screen when no one-key login answers. */
    protected KyzhLoginActivity openLoginScreen() {
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the Intent it found. getNextStartedActivity takes the
        // Intent out of the queue, so it has to be kept on the first read that returns one.
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(KyzhLoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The login screen is built from the same Intent, so it receives the extras that the SDK
        // sent.
        return Robolectric.buildActivity(KyzhLoginActivity.class, started[0]).setup().get();
    }

    /** The real-name form, once it is open. */
    protected Dialog realNameForm() {
        // The latest dialog may be a different one, so the wait also requires its etName field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etName) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected void passRealNameCheck() {
        Dialog form = realNameForm();
        ((EditText) form.findViewById(R.id.etName)).setText("张三");
        ((EditText) form.findViewById(R.id.etIdCard)).setText("110101199001011234");
        // With a name and an id number filled in, the form goes to the server instead of being
        // refused locally.
        form.findViewById(R.id.btnVerify).performClick();
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
