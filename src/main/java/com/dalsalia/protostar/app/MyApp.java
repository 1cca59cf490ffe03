/*
 * Sets up the app on creation: publishes itself as a static Context, tracks activities through
 * AppManager, and starts the one-key login SDK.
 */
package com.dalsalia.protostar.app;

import android.app.Application;
import android.content.Context;

import com.dalsalia.protostar.login.view.ChuangLanLoginView;
import com.dalsalia.protostar.util.AppManager;

public class MyApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so static helpers such as DataMgr can reach preferences and resources.
        mContext = this;
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        ChuangLanLoginView.Companion.initShanyanSDK();
    }
}
