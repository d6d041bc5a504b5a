/*
 * Static check for whether IDs may be fetched, based on two flags and the calling thread.
 */
package app.core.v100800;

import android.os.Looper;
import android.util.Log;

public final class OpenIdSupport {
    public static boolean initialized;
    public static boolean supported;

    /**
     * Returns true only when initialized and supported are both set and the caller is off the main
     * thread. Each failing case logs its own reason.
     */
    public static boolean isAvailable() {
        if (!initialized) {
            Log.e("OpenIDHelper", "SDK Need Init First!");
            return false;
        } else if (supported) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.e("OpenIDHelper", "Get ID Cannot run on MainThread");
                return false;
            }
            return true;
        } else {
            Log.e("OpenIDHelper", "NOT Supported");
            return false;
        }
    }
}
