package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an intent through the game SDK's launch clients.
 */
public class IntentLauncher {

    /**
     * @param hybrid true when the launch comes from outside, so the launch checks run first
     */
    public static void start(Context context, Intent intent, boolean hybrid) {
        LauncherDispatcher.dispatch(context, intent, hybrid);
    }
}
