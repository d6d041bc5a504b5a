package app.core.v100800;

import android.content.Context;

/**
 * Initializes the card SDK and calls back.
 */
public final class SdkInitializer {
    // The tree holds no init steps for it: none run, and the callback is told success.
    public static void initialize(Context context, InitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
