/*
 * Runs phone-number login and binding through the captcha, SMS and submit steps against the
 * AccountServer. The server's captchas and smsCodes maps supply the codes to type. The tests cover
 * a plain login, a wrong code, a guest takeover and a bind. The last test swaps in a raw HTTP
 * server to feed the send request a reply the screen cannot use.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.constant.VisitorAndGuiderMode;
import com.dalsalia.protostar.home.activity.HomeActivity;
import com.dalsalia.protostar.host.AccountServer;
import com.dalsalia.protostar.login.activity.LoginActivity;
import com.dalsalia.protostar.login.activity.LoginVerifyActivity;
import com.dalsalia.protostar.login.dialog.LoginErrorDialog;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.HttpRequest;
import com.dalsalia.protostar.util.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

/**
 * Each test starts with an empty server and no stored user from AppTest.
 */
public class PhoneLoginTest extends AppTest {
    /** The phone screen, opened by the login page's button; entrance 0 logs in, others bind. */
    private LoginVerifyActivity phoneScreen(int entranceType) throws InterruptedException {
        // Emptied so the only captcha left is the one this screen fetches, which sendCode reads as
        // the first value.
        server.captchas.clear();
        // entranceType 0 logs in; 1 opens the screen as a bind.
        LoginActivity.startActivity(RuntimeEnvironment.getApplication(), entranceType, false);
        open(LoginActivity.class).findViewById(R.id.btn_phone).performClick();
        LoginVerifyActivity screen = open(LoginVerifyActivity.class);
        // The captcha image loads asynchronously; typing before it arrives would use no code.
        await(() -> ((ImageView) screen.findViewById(R.id.iv_captcha)).getDrawable() != null);
        return screen;
    }

    /** Types the phone and the shown captcha's code, has the SMS code sent and types it; a new captcha follows. */
    private void sendCode(LoginVerifyActivity screen, String phone) throws InterruptedException {
        type(screen, R.id.et_phone, phone);
        // Relies on phoneScreen having emptied the map before this captcha was issued.
        type(screen, R.id.et_captcha, server.captchas.values().iterator().next());
        ImageView captcha = screen.findViewById(R.id.iv_captcha);
        // Kept to spot the refresh by identity: the screen replaces the image after sending.
        Drawable sent = captcha.getDrawable();
        // Cleared so awaitToast cannot match a "Code sent" toast from an earlier call.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_send).performClick();
        awaitToast("Code sent");
        // Waiting for the new captcha lets the whole send step finish before the code is typed.
        await(() -> captcha.getDrawable() != sent);
        // smsCodes is keyed by phone number, so each number gets its own code.
        type(screen, R.id.et_code, server.smsCodes.get(phone));
    }

    private static UserInfoDataBean stored() {
        return DataMgr.getInstance().getUserInfoData();
    }

    @Test
    public void aPhoneLogsInFromCaptchaToHome() throws Exception {
        LoginVerifyActivity screen = phoneScreen(0);
        sendCode(screen, "13900000001");
        screen.findViewById(R.id.btn_submit).performClick();
        open(HomeActivity.class);
        assertEquals(server.find(u -> "13900000001".equals(u.phone)).token, stored().accessToken);
        // A phone login is stored as a non-guest, with registration day 1 for a new account.
        assertEquals(0, DataMgr.getInstance().getLoginData().isGuest);
        assertEquals(1, HomeActivity.registerDay);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongSmsCodeFails() throws Exception {
        LoginVerifyActivity screen = phoneScreen(0);
        sendCode(screen, "13900000001");
        // "0" replaces the correct code, so the server answers 1002; the toast reads the
        // description followed by the code in brackets.
        type(screen, R.id.et_code, "0");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitToast("wrong SMS code(1002)");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginErrorDialog);
        // A failed login starts no activity.
        assertNull(nextStarted());
        // The log line arrives asynchronously, so the test waits for an entry containing the given
        // text.
        await(() -> server.logs.stream().anyMatch(log -> log.contains("手机号登录")));
    }

    @Test
    public void aGuestTakesANewNumberOverAndAKnownNumberLogsIn() throws Exception {
        // With this mode flag on, a signed-in guest logging in with a new number keeps its own
        // account.
        PrefUtils.setFirstBoolean(RuntimeEnvironment.getApplication(), VisitorAndGuiderMode.VISITOR_NEW_MODE, true);
        AccountServer.User guest = server.guest();
        signIn(guest);
        LoginVerifyActivity screen = phoneScreen(0);
        sendCode(screen, "13900000002");
        screen.findViewById(R.id.btn_submit).performClick();
        open(HomeActivity.class);
        // The guest's server record now carries the number, and the stored id and token are still
        // the guest's.
        assertEquals("13900000002", guest.phone);
        assertEquals(guest.userId, stored().userId);
        assertEquals(guest.token, stored().accessToken);

        // A second guest uses the same, now known, number.
        AccountServer.User other = server.guest();
        signIn(other);
        screen = phoneScreen(0);
        sendCode(screen, "13900000002");
        screen.findViewById(R.id.btn_submit).performClick();
        open(HomeActivity.class);
        // The second guest stays a guest on the server, and the app switches to the first guest's
        // account, whose token is stored.
        assertTrue(other.guest);
        assertEquals(guest.token, stored().accessToken);
    }

    @Test
    public void aPhoneIsBoundBySmsAndTheCheckShowsIt() throws Exception {
        // A non-guest user, so entrance 1 binds instead of logging in.
        AccountServer.User user = server.guest();
        user.guest = false;
        signIn(user);
        LoginVerifyActivity screen = phoneScreen(1);
        TextView bound = screen.findViewById(R.id.tv_bind);
        // The screen first checks the binding, and the server reports no phone.
        await(() -> "No phone bound".equals(bound.getText().toString()));
        sendCode(screen, "13900000003");
        screen.findViewById(R.id.btn_submit).performClick();
        awaitToast("Phone 13900000003 bound");
        assertTrue(screen.isFinishing());
        assertEquals("13900000003", user.phone);
        // Reopening checks again and now shows the bound number.
        TextView boundNow = phoneScreen(1).findViewById(R.id.tv_bind);
        await(() -> "13900000003".equals(boundNow.getText().toString()));
    }

    @Test
    public void anUnparsableSendAnswerStillReachesTheScreen() throws Exception {
        LoginVerifyActivity screen = phoneScreen(0);
        // Port 0 lets the JDK bind any free port, which is read back below.
        HttpServer raw = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        raw.createContext("/sms/send", exchange -> {
            // errCode is a string, which HttpRequest still reads as 0, and data is a string, so
            // the callback gets success with null data and the screen shows its parse-error toast.
            byte[] answer = "{\"errCode\":\"0\",\"data\":\"sent\"}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        raw.start();
        // Switched after the screen has loaded its captcha, so only the send request reaches the
        // raw server.
        System.setProperty(HttpRequest.SERVER_SETTING, "http://127.0.0.1:" + raw.getAddress().getPort());
        screen.findViewById(R.id.btn_send).performClick();
        awaitToast("数据解析遇到错误");
        // Stops the server at once; the AccountServer is still stopped by AppTest.
        raw.stop(0);
    }
}
