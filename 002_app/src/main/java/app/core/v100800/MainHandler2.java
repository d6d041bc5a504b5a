package app.core.v100800;

import android.os.Handler;
import android.os.Looper;

/**
 * The card engine's handler of the main thread.
 */
public final class MainHandler2 {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler2() {
    }

    public static Handler get() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
