package app.core.lib.v100800;

import org.brivirel.bridge.Callback;
import org.brivirel.features.location.Geolocation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The timeout of one location request of the Geolocation feature. Whichever comes first, this task
 * or the request's LocationResultCallback, answers the page; answered keeps the other one quiet.
 */
public final class TimeoutTask implements Runnable {
    public final Geolocation feature;
    public final Callback callback;
    public final String pkg;
    public final String src;
    public final AtomicBoolean answered = new AtomicBoolean(false);

    public TimeoutTask(Geolocation feature, Callback callback, String pkg, String src) {
        this.feature = feature;
        this.callback = callback;
        this.pkg = pkg;
        this.src = src;
    }

    @Override
    public void run() {
        if (!answered.compareAndSet(false, true)) {
            return;
        }
        callback.callback(Geolocation.buildResponse(2, null));
        Geolocation.reportLbsException(pkg, src, "timeout", null);
    }
}
