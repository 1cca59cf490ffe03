/*
 * Keeps a list of live activities, added on creation and removed on destruction, so
 * finishActivityName can close every open instance of one class. Only the create and destroy
 * callbacks do anything; the rest are empty.
 */
package com.dalsalia.protostar.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The open activities, registered by MyApp as they are created and destroyed. */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static final AppManager INSTANCE = new AppManager();
    /**
     * Not synchronized; lifecycle callbacks arrive on the main thread, so finishActivityName
     * should be called there too.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void finishActivityName(Class<?> cls) {
        // Iterates a copy, so a removal from the list during the loop cannot throw
        // ConcurrentModificationException; the class must match exactly, so subclasses are not
        // finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
