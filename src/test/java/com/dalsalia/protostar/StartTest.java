/*
 * Checks the launcher when the one-key SDK reports a number: the first screen is LoginActivity
 * with its three login buttons, and after the SDK's init answered, the one-key flag is stored in
 * preferences.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalsalia.protostar.host.AppHost;
import com.dalsalia.protostar.login.activity.LoginActivity;
import com.dalsalia.protostar.util.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void theLauncherOpensTheLoginPageAfterTheOneKeyInit() throws Exception {
        // A number makes the SDK's number check run during launch.
        System.setProperty(OneKeyLoginManager.PHONE_SETTING, "13800000001");
        // launch returns the activity the app shows first.
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof LoginActivity);
        assertEquals("One-key login", ((Button) screen.findViewById(R.id.btn_one_key)).getText().toString());
        assertEquals("WeChat login", ((Button) screen.findViewById(R.id.btn_wechat)).getText().toString());
        assertEquals("Phone login", ((Button) screen.findViewById(R.id.btn_phone)).getText().toString());
        // init answered 1022, so the number check ran and stored the one-key flag
        assertTrue(PrefUtils.getFirstBoolean(RuntimeEnvironment.getApplication(), "onekeyInit", false));
    }
}
