/*
 * Cancels a runnable posted through a coroutine HandlerContext. dispose removes that same callback
 * object from the context's handler, so a still-pending run does not happen.
 */
package app.core.v100800;

import kotlinx.coroutines.android.HandlerContext;

public final class HandlerCallbackDisposable implements Disposable {
    public final Runnable callback;
    public final HandlerContext context;

    public HandlerCallbackDisposable(HandlerContext context, Runnable runnable) {
        this.context = context;
        this.callback = runnable;
    }

    @Override
    public final void dispose() {
        this.context.handler.removeCallbacks(this.callback);
    }
}
