package app.core;

import android.os.Bundle;

import com.nearme.play.log.QGLog;

/** Logs a game launch: the package and every extra of the intent HapGameLauncher hands GameActivity. */
public class GameLaunchLogger {
    public static final String TAG = "GameLaunchLogger";

    public static void logLaunch(String pkg, Bundle extras) {
        StringBuilder sb = new StringBuilder("launch ").append(pkg);
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(", ").append(key).append('=').append(extras.get(key));
            }
        }
        QGLog.d(TAG, sb.toString());
    }
}
