/*
 * Drives the SDK the way a host game does, through the QuickSDK adapters, and checks what reaches
 * the notifiers that SdkTestCase records in events. A full run goes from init and login through
 * the real-name form, then checks the session, the role the server stored, logout and exit. The
 * one-key tests set the onekey.phone system property before login, and SdkTestCase clears it
 * afterwards.
 */
package com.tellerel.bingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quicksdk.apiadapter.bingyueyouxihe.SdkAdapter;
import com.quicksdk.apiadapter.bingyueyouxihe.UserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.tellerel.bingyue.ui.login.KyzhLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdk.app.core.session.UserSession;

/**
 * The host game SDK drives the channel adapter: init, login, role, logout and exit.
 */
public class HostFlowTest extends SdkTestCase {

    @Test
    public void registerOnLoginScreenReachesGameThroughRealNameCheck() {
        KyzhLoginActivity screen = openLoginScreen();
        // openLoginScreen has already run init, so the first recorded event is init.
        assertEquals("init", events.get(0));
        type(screen, R.id.etRegName, "alice");
        type(screen, R.id.etRegPassword, "secret1");
        type(screen, R.id.etRegRePassword, "secret1");
        screen.findViewById(R.id.btnRegister).performClick();
        passRealNameCheck();
        // The uid is taken from the session after the real-name submit, then expected both in the
        // login event and in the adapter's user info.
        String uid = UserSession.loginUid;
        waitForEvent("login " + uid);
        assertEquals(uid, UserAdapter.getInstance().getUserInfo(game).getUID());

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleName("剑客");
        role.setGameRoleID("r1");
        role.setGameRoleLevel("12");
        role.setGameRolePower("3000");
        role.setServerID("s1");
        role.setServerName("一区");
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        // The role push happens in the background, so the test polls the stub server until it has
        // stored a role for this uid.
        waitFor(() -> server.roleOf(uid) != null);
        assertTrue(server.roleOf(uid).contains("剑客"));

        UserAdapter.getInstance().logout(game);
        assertTrue(events.contains("logout"));
        // After logout the adapter returns no user info at all, not an empty one.
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        SdkAdapter.getInstance().exit(game);
        assertTrue(events.contains("exit"));
    }

    @Test
    public void oneKeyLoginWithPhoneNumberLogsInThePhonesAccount() {
        // The property is set before init and login; the session's user name then becomes this
        // phone number.
        System.setProperty("onekey.phone", "13800000001");
        SdkAdapter.getInstance().init(game);
        UserAdapter.getInstance().login(game);
        waitFor(() -> "13800000001".equals(UserSession.userName));
        // Submitting the form empty is refused with a toast and the form stays open, so
        // passRealNameCheck can still fill it in.
        realNameForm().findViewById(R.id.btnVerify).performClick();
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        passRealNameCheck();
        waitForEvent("login " + UserSession.loginUid);
        assertNotNull(UserSession.token);
    }

    @Test
    public void oneKeyTokenThatTheServerRefusesOpensTheLoginScreen() {
        // The check sits inside openLoginScreen, which fails unless the login screen is started.
        System.setProperty("onekey.phone", "unknown");
        openLoginScreen();
    }
}
