package com.dalsalia.protostar.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalsalia.protostar.R;

public class DialogUtils {
    private static ProgressDialog waiting;

    /** The reminder on leaving the one-key dialog: leave, or stay, which reopens it. */
    public static void showTipsDialog(Context context, int entranceType, String content, Runnable leave, Runnable stay) {
        new AlertDialog.Builder(context).setMessage(content).setCancelable(false)
                .setPositiveButton(R.string.leave, (dialog, which) -> leave.run())
                .setNegativeButton(R.string.stay, (dialog, which) -> stay.run())
                .show();
    }

    /** Shows the waiting dialog; a positive timeout closes it after that many milliseconds. */
    public static void showWaiting(Context context, int timeoutMillis) {
        hideLoginLoading();
        ProgressDialog dialog = ProgressDialog.show(context, null, context.getString(R.string.waiting));
        waiting = dialog;
        if (timeoutMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, timeoutMillis);
        }
    }

    public static void hideLoginLoading() {
        if (waiting != null) {
            waiting.dismiss();
            waiting = null;
        }
    }
}
