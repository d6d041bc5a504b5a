/*
 * Wraps a ShortcutCallback so that results reach it on the main thread, using the given activity
 * to switch threads when needed.
 */
package app.core;

import android.app.Activity;
import android.os.Looper;

import com.nearme.play.log.QGLog;

public class MainThreadCallback implements ShortcutCallback {

    public Activity activity;
    public ShortcutCallback callback;

    public MainThreadCallback(Activity activity, ShortcutCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static ShortcutCallback getCallback(MainThreadCallback mtCtx) {
        return mtCtx.callback;
    }

    public static MainThreadCallback create(Activity activity, ShortcutCallback callback) {
        return new MainThreadCallback(activity, callback);
    }

    @Override
    public void onCallback(final int code, final String msg) {
        QGLog.d("ResultCallback", "onCallback code=" + code + ", msg=" + msg);
        // The call is logged first, then dropped without notice if either reference is null.
        if (callback == null || activity == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getCallback(MainThreadCallback.this).onCallback(code, msg);
            }
        };
        // On the main thread the callback runs at once, before onCallback returns; otherwise it is
        // queued on the activity's UI thread and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }
}
