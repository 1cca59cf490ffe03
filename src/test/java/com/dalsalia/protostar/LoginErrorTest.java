/*
 * Drives failed phone logins to the LoginErrorDialog and checks its buttons. The test checks both
 * cases: without stored APK details the dialog has no update button, and with them it does. The
 * APK details reach the dialog through HttpRequest, which stores the server's apkUrl and
 * apkVersion from the failed answer in LoginError.
 */
package com.dalsalia.protostar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import com.dalsalia.protostar.host.AppHost;
import com.dalsalia.protostar.login.activity.LoginVerifyActivity;
import com.dalsalia.protostar.login.dialog.LoginErrorDialog;
import com.dalsalia.protostar.login.util.LoginError;
import com.dalsalia.sdk.Feedback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginErrorTest extends AppTest {
    /** A phone login with a code that was never sent fails and shows the error dialog. */
    private static LoginErrorDialog failedLogin() throws Exception {
        // launch returns the first screen (the login page), whose phone button opens
        // LoginVerifyActivity.
        AppHost.launch().findViewById(R.id.btn_phone).performClick();
        LoginVerifyActivity screen = open(LoginVerifyActivity.class);
        type(screen, R.id.et_phone, "13600000001");
        // No code was sent for this number, so the server rejects the login.
        type(screen, R.id.et_code, "1234");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginErrorDialog);
        return (LoginErrorDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withoutAnApkTheDialogOffersCodeAndService() throws Exception {
        // Reporting error 1002 with a null context shows no dialog, as the next line asserts.
        LoginError.getInstance().e(null, 1002);
        assertNull(ShadowDialog.getLatestDialog());
        LoginErrorDialog dialog = failedLogin();
        // No APK details were stored, so the dialog has no update button at all.
        assertNull(dialog.findViewById(R.id.btn_update));
        dialog.findViewById(R.id.btn_get_code).performClick();
        assertFalse(dialog.isShowing());
        // Reopened because the code button dismissed it; the service button dismisses it too and
        // shows the feedback toast.
        dialog.show();
        dialog.findViewById(R.id.btn_service).performClick();
        assertFalse(dialog.isShowing());
        awaitToast(Feedback.OPENED);
    }

    @Test
    public void aNamedApkIsOfferedAndDownloaded() throws Exception {
        // The server adds these fields to its error answer; HttpRequest keeps them for the dialog.
        server.apkUrl = "https://downloads.game.example/protostar.apk";
        server.apkVersion = "2002070000";
        LoginErrorDialog dialog = failedLogin();
        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Exactly one download was queued, and it is for the server's URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.apkUrl, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
