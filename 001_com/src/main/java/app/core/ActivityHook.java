/*
 * Implements ActivityListener with a handleActivity that does nothing with its activity.
 */
package app.core;

import android.app.Activity;

/**
 * not realize
 */
public final class ActivityHook implements ActivityListener {
    @Override
    public void handleActivity(Activity activity) {

    }
}
