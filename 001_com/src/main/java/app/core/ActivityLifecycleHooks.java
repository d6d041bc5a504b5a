/*
 * Static lifecycle hooks for an Activity, each taking the listener, the Activity and, for creation
 * or a new intent, the saved Bundle or Intent; every body is empty, so calling them has no effect.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Empty lifecycle hooks for Activity.
 *
 */

public final class ActivityLifecycleHooks {
    public static void onCreate(ActivityListener origin, @NonNull Activity activity, @NonNull Bundle savedInstanceState){

    }

    public static void onStart(ActivityListener origin, @NonNull Activity activity) {
    }

    public static void onResume(ActivityListener origin, @NonNull Activity activity) {
    }

    public static void onPause(ActivityListener origin, @NonNull Activity activity) {
    }

    public static void onStop(ActivityListener origin, @NonNull Activity activity) {
    }

    public static void onNewIntent(ActivityListener origin, Activity activity, Intent intent) {
    }

}
