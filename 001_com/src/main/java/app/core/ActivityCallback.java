package app.core;

import android.app.Activity;

/**
 * Hears the activities that come to the front and that stop.
 */
public interface ActivityCallback {
    void onResumed(Activity activity);

    void onStopped(Activity activity);
}
