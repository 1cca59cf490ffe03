package com.dalsalia.protostar.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.util.function.LongConsumer;

public class UpdateApkUtil {
    /** Hands the APK to the system's DownloadManager; the listener, when given, gets the download id. */
    public static void updateApk(String url, String versionCode, Activity activity, LongConsumer listener) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(versionCode));
        if (listener != null) {
            listener.accept(id);
        }
    }
}
