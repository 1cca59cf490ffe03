/*
 * Signs in through the WeChat screen, with WeChatAuth's account chosen by a system property. The
 * server marks each account with a unionid made from "unionid-" plus the account name. The tests
 * cover repeat logins, the bind-phone prompt, a guest taking the account over and a refused
 * sign-in.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.chuanglan.shanyan_sdk.AuthPageActivity;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalsalia.protostar.constant.VisitorAndGuiderMode;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.host.AccountServer;
import com.dalsalia.protostar.host.AppHost;
import com.dalsalia.protostar.login.activity.LoginWeChatActivity;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.PrefUtils;
import com.dalsalia.sdk.wechat.WeChatAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WeChatLoginTest extends AppTest {
    /** Signs in with the WeChat account from the login page's WeChat screen. */
    private static void signInWith(String account) throws Exception {
        // An empty account name makes the sign-in fail, as the last test shows.
        System.setProperty(WeChatAuth.ACCOUNT_SETTING, account);
        AppHost.launch().findViewById(R.id.btn_wechat).performClick();
        // The login page's WeChat button opens LoginWeChatActivity, whose own button starts the
        // sign-in.
        open(LoginWeChatActivity.class).findViewById(R.id.btn_wechat).performClick();
    }

    private void assertSignedInAs(AccountServer.User user) {
        assertEquals(user.userId, DataMgr.getInstance().getUserInfoData().userId);
        // Every WeChat login here must store a non-guest.
        assertEquals(0, DataMgr.getInstance().getUserInfoData().isGuest);
    }

    @Test
    public void newAndKnownAccountsReachHome() throws Exception {
        // With this server setting both sign-ins go straight to HomeActivity.
        server.popType = 2;
        for (int i = 0; i < 2; i++) {
            signInWith("alice");
            open(HomeActivity.class);
            assertSignedInAs(server.find(u -> "unionid-alice".equals(u.unionid)));
        }
        // Signing in twice as alice leaves a single server user, so the second login found the
        // account the first one created.
        assertEquals(1, server.users.size());
    }

    @Test
    public void needBindPhoneWithPopType0PromptsOnceThenLogsIn() throws Exception {
        // Gives the one-key SDK a number for the bind-phone page that opens.
        System.setProperty(OneKeyLoginManager.PHONE_SETTING, "13700000009");
        signInWith("bob");
        open(AuthPageActivity.class);
        // The first sign-in opens only the auth page; the second one goes home without it.
        assertNull(nextStarted());
        signInWith("bob");
        open(HomeActivity.class);
    }

    @Test
    public void onlyASignedInGuestIsTakenOver() throws Exception {
        server.popType = 2;
        PrefUtils.setFirstBoolean(RuntimeEnvironment.getApplication(), VisitorAndGuiderMode.VISITOR_NEW_MODE, true);
        // The signed-in user is not a guest, so the server refuses the takeover with 1005 and the
        // dialog is closed.
        signIn(new AccountServer.User());
        signInWith("carol");
        awaitToast("not a guest(1005)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A real guest succeeds: the account's unionid lands on the guest, which stays signed in
        // as a non-guest.
        AccountServer.User guest = server.guest();
        signIn(guest);
        signInWith("carol");
        open(HomeActivity.class);
        assertEquals("unionid-carol", guest.unionid);
        assertSignedInAs(guest);
    }

    @Test
    public void aRefusedSignInSaysSo() throws Exception {
        // An empty account makes WeChatAuth refuse, and the screen says so in a toast.
        signInWith("");
        awaitToast("Could not get your WeChat account");
    }
}
