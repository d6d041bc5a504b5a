/*
 * Bundles an Android Handler with a ResultListener in final fields, so both travel together as one
 * value.
 */
package app.core.v100800;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;
    public final ResultListener listener;

    /**
     * Keeps both references exactly as passed, without null checks.
     */
    public HandlerHolder(Handler handler, ResultListener resultListener) {
        this.handler = handler;
        this.listener = resultListener;
    }
}
