package app.core.common;

import android.content.Context;
import android.util.Log;

/**
 * Readies the device's push service before a page subscribes. The push service is a stand-in here
 * (no push service can be reached): nothing is registered, the subscription goes on through
 * CustomPushManager alone.
 */
public final class PushSubscribeHelper {
    private static final String TAG = "PushSubscribeHelper";

    private PushSubscribeHelper() {
    }

    public static void prepare(Context context) {
        Log.i(TAG, "prepare: no push service to ready for " + context.getPackageName());
    }
}
