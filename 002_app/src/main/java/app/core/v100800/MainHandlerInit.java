/*
 * Constructing this class creates a Handler bound to the main thread's Looper.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerInit {
    public MainHandlerInit() {
        Handler handler;
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
    }
}
