/*
 * Exercises each way into the game from the login screen: account and password, phone and SMS
 * code, guest, and the saved account, plus the local checks on empty and differing fields. Each
 * test opens the screen through openLoginScreen, types into its fields and clicks. It then polls
 * with waitFor, because replies from the stub server arrive later. A refused attempt shows up as
 * its toast text with the screen still open; a successful one shows up as the login event with the
 * screen finishing.
 */
package com.tellerel.bingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.quicksdk.apiadapter.bingyueyouxihe.UserAdapter;
import com.tellerel.bingyue.beans.SmallInfo;
import com.tellerel.bingyue.ui.login.KyzhLoginActivity;
import com.tellerel.bingyue.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.app.core.session.UserSession;

/**
 * Each login of the login screen ends in the game's login notifier; a refused one keeps the screen.
 */
public class LoginScreenTest extends SdkTestCase {

    /**
     * Registers a new account and passes the real-name check; the later logins of that account in
     * these tests reach the login event without the form. Clearing events leaves the caller only
     * its own notifications.
     */
    private KyzhLoginActivity registerVerified(String name, String password) {
        KyzhLoginActivity screen = openLoginScreen();
        type(screen, R.id.etRegName, name);
        type(screen, R.id.etRegPassword, password);
        type(screen, R.id.etRegRePassword, password);
        screen.findViewById(R.id.btnRegister).performClick();
        passRealNameCheck();
        waitForEvent("login " + UserSession.loginUid);
        events.clear();
        return screen;
    }

    @Test
    public void accountLoginRefusesWrongPasswordThenLogsIn() {
        registerVerified("bob", "pw123456");
        String uid = UserSession.loginUid;
        // A second login screen is opened for the login; the registration screen is left as it is.
        KyzhLoginActivity screen = openLoginScreen();
        type(screen, R.id.etAccount, "bob");
        type(screen, R.id.etPassword, "wrong");
        screen.findViewById(R.id.btnLogin).performClick();
        // The refusal arrives as a toast after the server replies, so the test waits on its text
        // rather than reading it once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.etPassword, "pw123456");
        screen.findViewById(R.id.btnLogin).performClick();
        waitForEvent("login " + uid);
        assertTrue(screen.isFinishing());
        // A successful login stores the uid in the SDK preferences, which later makes it the saved
        // account.
        assertEquals(uid, new SPUtils(screen).getString(SPUtils.KYZH_UID));
    }

    @Test
    public void refusesEmptyFieldsAndDifferingPasswords() {
        KyzhLoginActivity screen = openLoginScreen();
        // These checks run before any request, so the toast is there at once and no waitFor is
        // needed.
        screen.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnRegister).performClick();
        assertEquals("请检查是否有未填写的项", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.etRegName, "carol");
        type(screen, R.id.etRegPassword, "a1");
        type(screen, R.id.etRegRePassword, "a2");
        screen.findViewById(R.id.btnRegister).performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void phoneLoginRefusesWrongCodeThenLogsInWithSmsCode() {
        KyzhLoginActivity screen = openLoginScreen();
        type(screen, R.id.etPhone, "13900000002");
        screen.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> server.smsCode("13900000002") != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that surely differs from the one the server issued: 111111 if it issued
        // 000000, otherwise 000000.
        type(screen, R.id.etCode, "000000".equals(server.smsCode("13900000002")) ? "111111" : "000000");
        screen.findViewById(R.id.btnPhoneLogin).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(screen, R.id.etCode, server.smsCode("13900000002"));
        screen.findViewById(R.id.btnPhoneLogin).performClick();
        waitFor(() -> "13900000002".equals(UserSession.userName));
        passRealNameCheck();
        waitForEvent("login " + UserSession.loginUid);

        // The sub-account list that follows the check logs the game into the one joined.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // The list view exists only once the dialog is shown, which is why the wait above checks
        // for both.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Index 1 is the second sub-account; its uid, not the main account's, must reach the login
        // notifier.
        SmallInfo second = (SmallInfo) list.getAdapter().getItem(1);
        // Builds the row for position 1 and clicks its join view directly, without laying the list
        // out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvJoin).performClick();
        waitForEvent("login " + second.uid);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestLoginShowsTheNewAccountAndLogsIn() {
        KyzhLoginActivity screen = openLoginScreen();
        screen.findViewById(R.id.btnGuest).performClick();
        // The guest reply is shown in a dialog whose message mentions the password, so the test
        // waits for that dialog and not just any dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("密码"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog continues to the login and then to the real-name form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Guest accounts get user names that begin with "guest".
        waitFor(() -> UserSession.userName != null && UserSession.userName.startsWith("guest"));
        passRealNameCheck();
        waitForEvent("login " + UserSession.loginUid);
    }

    @Test
    public void savedAccountSkipsOneKeyLoginAndLogsInByUid() {
        registerVerified("dave", "pw654321");
        String uid = UserSession.loginUid;
        // savedAccount is read from the preferences at the next init, so the uid survives this
        // logout.
        UserAdapter.getInstance().logout(game);
        // A one-key phone is offered, yet the login screen opens with the saved account on it.
        System.setProperty("onekey.phone", "13700000003");
        KyzhLoginActivity screen = openLoginScreen();
        assertEquals(uid, UserSession.savedAccount);
        View saved = screen.findViewById(R.id.btnSavedAccount);
        assertEquals(View.VISIBLE, saved.getVisibility());
        // Logging in by the saved uid needs no password and, for this verified account, no
        // real-name form.
        saved.performClick();
        waitForEvent("login " + uid);
        assertTrue(screen.isFinishing());
    }
}
