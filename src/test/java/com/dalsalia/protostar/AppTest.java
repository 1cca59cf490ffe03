/*
 * Base for the app's Robolectric tests. Before each test it starts a new AccountServer and points
 * HttpRequest at it through the system property, and after the test it stops that server. Its
 * helpers drive the main looper so that answers posted from HttpRequest's pool threads reach the
 * app. They also catch activities the app starts, read the latest toast, type into fields and
 * store a signed-in user.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalsalia.protostar.bean.UserInfoDataBean;
import com.dalsalia.protostar.bean.UserInfoResultBean;
import com.dalsalia.protostar.host.AccountServer;
import com.dalsalia.protostar.util.DataMgr;
import com.dalsalia.protostar.util.HttpRequest;
import com.dalsalia.sdk.wechat.WeChatAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric against a fresh stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new instance per test, so users, codes and logs never carry over.
     */
    protected AccountServer server;

    @Before
    public void startServer() throws Exception {
        // server.url() is what every HttpRequest in the test then targets.
        server = new AccountServer(0);
        System.setProperty(HttpRequest.SERVER_SETTING, server.url());
        // System properties are process-wide, so a phone number or WeChat account set by an
        // earlier test would otherwise still steer this one.
        System.clearProperty(OneKeyLoginManager.PHONE_SETTING);
        System.clearProperty(WeChatAuth.ACCOUNT_SETTING);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while answers come in. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Makes 500 rounds with a 10 ms sleep each, about five seconds before the test fails. idle
        // runs the queued main-looper tasks, such as HttpRequest's callbacks. The sleep gives pool
        // threads time to answer. The condition is checked only after an idle, so even a condition
        // that is already true runs the queued tasks once.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Removes and returns the next recorded start intent, or null when the app started none.
     */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity started and creates it, checking that it is of the type. */
    protected static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Array cell so the lambda can keep the intent it polled; each poll consumes one.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        // Fails the test when the app started some other activity first.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup drives the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    protected static void awaitToast(String text) throws InterruptedException {
        // Only the most recent toast counts; earlier ones are ignored.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Stores the server's user as the signed-in one, as the game does after its own login. */
    protected static void signIn(AccountServer.User user) {
        // Builds the bean the app stores after a login: the user's id and token, and isGuest as 1
        // for a guest, otherwise 0.
        UserInfoResultBean info = new UserInfoResultBean();
        info.data = new UserInfoDataBean();
        info.data.userId = user.userId;
        info.data.accessToken = user.token;
        info.data.isGuest = user.guest ? 1 : 0;
        DataMgr.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), info);
    }
}
