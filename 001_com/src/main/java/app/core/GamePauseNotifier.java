package app.core;

import android.app.Activity;

import com.nearme.play.log.QGLog;

/**
 * Told when a game activity pauses.
 */
public final class GamePauseNotifier {

    private static final String TAG = "GamePauseNotifier";

    public static void notifyPause(Activity activity) {
        QGLog.d(TAG, "notifyPause; " + activity.getClass().getSimpleName());
    }
}
