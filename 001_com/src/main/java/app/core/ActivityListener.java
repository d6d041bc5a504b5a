package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Hears an activity's lifecycle and key presses; a listener overrides what it needs, the rest do
 * nothing (onKeyDown leaves the key to the activity).
 */
public interface ActivityListener {

    default void handleActivity(Activity activity) {
    }

    default void onActivityCreated(Activity activity, Bundle bundle) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    default boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
