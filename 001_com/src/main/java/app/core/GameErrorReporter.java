package app.core;

import android.util.Log;

import java.net.URL;

/**
 * A game's failed network requests (the engine's recordXGame* calls), reported as the game's error
 * events through GameStatManager. The tree gives no values for the error types: each is the
 * lower_snake of its constant's name.
 */
public class GameErrorReporter {

    public static final String ABNORMAL_STATUS_CODE = "abnormal_status_code";
    public static final String NETWORK_EXCEPTION = "network_exception";

    public static void reportAbnormalStatus(String pkg, URL url, long requestDate, int statusCode) {
        GameStatManager.getInstance().reportErrorEvent(pkg, ABNORMAL_STATUS_CODE,
                url + " " + statusCode + " at " + requestDate, "");
    }

    public static void reportNetworkException(String pkg, URL url, long requestDate, Throwable t) {
        GameStatManager.getInstance().reportErrorEvent(pkg, NETWORK_EXCEPTION,
                url + " " + t + " at " + requestDate, Log.getStackTraceString(t));
    }
}
