package app.core;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Gives a launch intent the session id and start time that the launch statistics read.
 */
public class LaunchIntentHelper {

    public static void prepare(Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"))) {
            intent.putExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID", UUID.randomUUID().toString());
        }
        if (!intent.hasExtra("EXTRA_START_CURRENT_TIME_MILLIS")) {
            intent.putExtra("EXTRA_START_CURRENT_TIME_MILLIS", SystemClock.elapsedRealtime());
        }
    }
}
