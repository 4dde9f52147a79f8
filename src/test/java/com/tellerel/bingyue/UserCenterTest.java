/*
 * Checks the user-center screens for an account registered directly through AccountLoginHelper,
 * without the login screen. openBall registers, waits for a token, starts KyzhBallActivity and
 * waits for its grid adapter. The tests click grid entries by position and compare the simple
 * class name of the started Activity with OPENS, or check the toast, logout or switch notification
 * that an in-place entry produces. The about test uses openBall only for the session, then reads
 * the InfoView rows of KyzhAboutActivity by child index.
 */
package com.tellerel.bingyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quicksdk.apiadapter.bingyueyouxihe.SdkAdapter;
import com.tellerel.bingyue.beans.BallInfo;
import com.tellerel.bingyue.beans.SmallInfo;
import com.tellerel.bingyue.ui.usercenter.about.KyzhAboutActivity;
import com.tellerel.bingyue.ui.usercenter.ball.KyzhBallActivity;
import com.tellerel.bingyue.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.AccountLoginHelper;
import sdk.app.core.session.UserSession;

/**
 * The about page and the floating-ball menu, started by Android for a logged-in account.
 */
public class UserCenterTest extends SdkTestCase {
    /** What the entries of types 0 to 10 without a URL open. */
    private static final String[] OPENS = {"KyzhUserCenterActivity", "WebActivity", "WebActivity", "WebActivity",
            "KyzhGiftActivity", "OpenServiceActivity", "KyzhNewsActivity", "KyzhCouponActivity", "WebActivity",
            "KyzhPayHistoryActivity", "KyzhAboutActivity"};

    /**
     * Waiting for the token before building the ball screen means its menu request goes out for a
     * logged-in session.
     */
    private KyzhBallActivity openBall(String name) {
        SdkAdapter.getInstance().init(game);
        AccountLoginHelper.register(game, name, "pw", "pw");
        waitFor(() -> UserSession.token != null);
        KyzhBallActivity ball = Robolectric.buildActivity(KyzhBallActivity.class).setup().get();
        // The grid has no adapter until the menu is loaded, so the tests wait for one.
        waitFor(() -> ball.ballGrid.getAdapter() != null);
        return ball;
    }

    /**
     * Clicks the first entry of the given type whose url is empty, since an entry with a url opens
     * a web page instead of its type's action; a missing type fails the test.
     */
    private static void tap(KyzhBallActivity ball, int type) {
        ListAdapter grid = ball.ballGrid.getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            BallInfo.Nav nav = (BallInfo.Nav) grid.getItem(i);
            if (nav.type == type && nav.url.isEmpty()) {
                // The position is passed as the id too; the click listener runs without a row
                // view.
                ball.ballGrid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry of type " + type);
    }

    @Test
    public void ballMenuShowsTheAccountAndOpensEachEntry() {
        KyzhBallActivity ball = openBall("erin");
        assertEquals("erin", ball.userNameView.getText().toString());
        ListAdapter grid = ball.ballGrid.getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            BallInfo.Nav nav = (BallInfo.Nav) grid.getItem(i);
            // Entries of types above 10 with no url act in place rather than starting an Activity,
            // so they are left for the taps below.
            if (nav.url.isEmpty() && nav.type > 10) {
                continue;
            }
            ball.ballGrid.performItemClick(null, i, i);
            // Each click starts exactly one Activity, and taking it out of the queue here keeps
            // the next iteration's read clean.
            Intent started = shadowOf(ball).getNextStartedActivity();
            // Only the part after the last dot is compared. An entry with a url always opens
            // WebActivity, and nav.title serves as the failure message.
            assertEquals(nav.title, nav.url.isEmpty() ? OPENS[nav.type] : "WebActivity",
                    started.getComponent().getClassName().replaceAll(".*\\.", ""));
            if (nav.type == 1 && nav.url.isEmpty()) {
                // The red-packet link is the ApiPaths path followed by the appid, the uid, an
                // empty member_id and the token, each joined with "&".
                assertTrue(started.getStringExtra("url").endsWith("ct=redpacket&appid=1001&uid=" + UserSession.loginUid
                        + "&member_id=&token=" + UserSession.token));
            }
        }
        tap(ball, 13);
        assertEquals("未配置", ShadowToast.getTextOfLatestToast());
        tap(ball, 14);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法启动浏览器"));
        // Logout comes last because it empties the token and finishes the ball screen.
        tap(ball, 12);
        assertTrue(events.contains("logout"));
        // Logout leaves the token empty rather than null.
        assertEquals("", UserSession.token);
        assertTrue(ball.isFinishing());
    }

    @Test
    public void subAccountSwitchFromBallReachesTheSwitchNotifier() {
        KyzhBallActivity ball = openBall("frank");
        tap(ball, 11);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter subs = dialog.getListView().getAdapter();
        assertEquals(2, subs.getCount());
        // The row with is_login 1 is the current account, so the other row is the target: position
        // 1 if row 0 is current, otherwise 0.
        int position = ((SmallInfo) subs.getItem(0)).is_login == 1 ? 1 : 0;
        SmallInfo other = (SmallInfo) subs.getItem(position);
        subs.getView(position, null, dialog.getListView()).findViewById(R.id.tvJoin).performClick();
        waitForEvent("switch " + other.uid);
        // The chosen sub-account's token becomes the pre-token, both in the session and in the
        // preferences.
        assertEquals(other.token, UserSession.preToken);
        assertEquals(other.token, new SPUtils(ball).getString(SPUtils.KYZH_PRE_TOKEN));
        assertTrue(ball.isFinishing());
    }

    @Test
    public void aboutPageShowsTheServiceInfoAndOpensItsMarkers() {
        // openBall serves only to log in; the ball screen is finished so that the about page is
        // the one running.
        openBall("gina").finish();
        KyzhAboutActivity about = Robolectric.buildActivity(KyzhAboutActivity.class).setup().get();
        TextView copyright = about.findViewById(R.id.tvBq);
        waitFor(() -> copyright.getText().toString().contains("版权所有"));
        ViewGroup phone = about.findViewById(R.id.infoPhone);
        // Child 1 of an InfoView is its info text.
        assertEquals("400-000-0000", ((TextView) phone.getChildAt(1)).getText().toString());
        ((ViewGroup) about.findViewById(R.id.website)).getChildAt(2).performClick();
        // Child 2, the edit marker of the website row, starts a view Intent for the row's address.
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://help.game.example/", view.getDataString());
        ((ViewGroup) about.findViewById(R.id.weixin)).getChildAt(2).performClick();
        // The weixin row has nothing set up, so its marker only shows the toast.
        assertEquals("未配置", ShadowToast.getTextOfLatestToast());
    }
}
