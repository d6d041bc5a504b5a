package app.core;

import android.content.Context;

import java.util.Map;

/**
 * Statistics events of the SDK parts (category, event name and values), handed to the TrackCallback
 * the host registered, under the app code given at init. Events reported before a callback is
 * registered are dropped.
 */
public class StatisticsReporter {
    private static volatile TrackCallback sCallback;
    private static volatile int sAppCode;

    public static void register(TrackCallback callback) {
        sCallback = callback;
    }

    public static void init(Context context, boolean test, int level, int appCode, int channel, String extra) {
        sAppCode = appCode;
    }

    public static void report(Context context, String category, String name, Map<String, String> values,
            int statMode) {
        TrackCallback callback = sCallback;
        if (callback != null) {
            callback.onTrack(context, category, name, values, sAppCode);
        }
    }

    public static void reportEvent(Context context, String category, String name, Map<String, String> values,
            int statMode) {
        report(context, category, name, values, statMode);
    }
}
