/*
 * Covers the one-key login page opened from the launcher, and its use as a bind-phone dialog. The
 * number the SDK reports comes from the PHONE_SETTING property: when it is set the auth page
 * opens; when it is absent the app falls back to LoginActivity. Helpers click views by their
 * visible text, and read the AlertDialog reminder shown when the user backs out of the bind
 * dialog.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.chuanglan.shanyan_sdk.AuthPageActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.host.AccountServer;
import com.dalsalia.protostar.host.AppHost;
import com.dalsalia.protostar.login.activity.LoginActivity;
import com.dalsalia.protostar.login.activity.LoginVerifyActivity;
import com.dalsalia.protostar.login.activity.LoginWeChatActivity;
import com.dalsalia.protostar.login.view.ChuangLanLoginView;
import com.dalsalia.protostar.util.AppUtil;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.PrefUtils;
import com.dalsalia.sdk.Feedback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class OneKeyLoginTest extends AppTest {
    /**
     * Distinct from the numbers used in the other test classes.
     */
    private static final String NUMBER = "13700000001";

    /**
     * Returns null without a number, because no auth page opens then.
     */
    private static AuthPageActivity openPage(boolean withNumber) throws Exception {
        if (withNumber) {
            System.setProperty(OneKeyLoginManager.PHONE_SETTING, NUMBER);
        }
        AppHost.launch().findViewById(R.id.btn_one_key).performClick();
        return withNumber ? open(AuthPageActivity.class) : null;
    }

    /**
     * Matches views by visible text in the whole window and clicks the first; it throws when none
     * matches.
     */
    private static void click(Activity page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * The reminder is the latest AlertDialog, and its message must match exactly.
     */
    private static AlertDialog reminder() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without binding a phone?", shadowOf(reminder).getMessage().toString());
        return reminder;
    }

    @Test
    public void oneKeyLoginLogsTheNumberIn() throws Exception {
        // After the one-key login the stored token is that of the server user now holding the
        // number.
        click(openPage(true), "One-key login");
        open(HomeActivity.class);
        assertEquals(server.find(u -> NUMBER.equals(u.phone)).token, DataMgr.getInstance().getUserInfoData().accessToken);
    }

    @Test
    public void theDialogWithEntrance1BindsTheNumber() throws Exception {
        // A non-guest user is signed in, so entrance 1 binds the number to this account rather
        // than logging in.
        AccountServer.User user = server.guest();
        user.guest = false;
        signIn(user);
        System.setProperty(OneKeyLoginManager.PHONE_SETTING, NUMBER);
        AppUtil.toBindPhoneType(AppHost.launch(), 1);
        click(open(AuthPageActivity.class), "One-key login");
        awaitToast("Phone " + NUMBER + " bound");
        assertEquals(NUMBER, user.phone);
    }

    @Test
    public void backInTheDialogRemindsAndLeaves() throws Exception {
        // Opened from the WeChat screen, whose finishing shows that leave took effect.
        System.setProperty(OneKeyLoginManager.PHONE_SETTING, NUMBER);
        LoginWeChatActivity weChat = Robolectric.buildActivity(LoginWeChatActivity.class).setup().get();
        AppUtil.toBindPhoneType(weChat, 1);
        open(AuthPageActivity.class).onBackPressed();
        // The negative button is stay, which reopens the auth page for the next open call.
        reminder().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        open(AuthPageActivity.class).onBackPressed();
        // Staying must not finish the screen underneath.
        assertFalse(weChat.isFinishing());
        // The positive button is leave, which finishes the WeChat screen.
        reminder().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(weChat::isFinishing);
    }

    @Test
    public void withoutANumberTheLoginPageServes() throws Exception {
        // No number, so the launcher's one-key button ends on the login page.
        openPage(false);
        open(LoginActivity.class);
    }

    @Test
    public void thePageViewsAndBackInFullScreen() throws Exception {
        // The page stays open after each click, so all three of its actions run on one instance.
        AuthPageActivity page = openPage(true);
        click(page, "Other login");
        open(LoginActivity.class);
        click(page, "Customer service");
        awaitToast(Feedback.OPENED);
        // Cleared first, so the assertion shows that back itself set the flag.
        LoginVerifyActivity.isFromLoginVerify = false;
        page.onBackPressed();
        assertTrue(LoginVerifyActivity.isFromLoginVerify);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOneKeyFlagIsStoredOnlyOn1022() throws Exception {
        // Idles the looper once so any answer already posted is handled; the flag must still be
        // unset.
        ChuangLanLoginView.Companion.getPhoneInfo();
        await(() -> true);
        // StartTest sees it stored after 1022
        assertFalse(PrefUtils.getFirstBoolean(RuntimeEnvironment.getApplication(), "onekeyInit", false));
    }
}
