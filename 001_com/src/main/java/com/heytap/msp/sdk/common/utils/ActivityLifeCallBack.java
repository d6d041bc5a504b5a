package com.heytap.msp.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's top activity (the last one created or resumed that is still alive), on which the
 * SDK shows its dialogs.
 */
public class ActivityLifeCallBack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCallBack INSTANCE = new ActivityLifeCallBack();
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ActivityLifeCallBack getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
