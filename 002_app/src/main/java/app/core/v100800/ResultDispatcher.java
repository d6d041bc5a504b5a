/*
 * Callback that forwards a code and a message to the callback of the request held by a
 * CallbackRunnable.
 */
package app.core.v100800;

public final class ResultDispatcher implements Callback4 {
    public final int mode;
    public final Runnable task;

    public ResultDispatcher(Runnable runnable, int mode) {
        this.mode = mode;
        this.task = runnable;
    }

    /**
     * Both mode branches behave the same. task must be a CallbackRunnable, or the cast throws
     * ClassCastException.
     */
    public final void dispatchResult(int code, String message) {
        int mode = this.mode;
        Runnable runnable = this.task;
        switch (mode) {
            case 0:
                CallbackUtils.dispatch(code, message, ((CallbackRunnable) runnable).request.getCallback());
                return;
            default:
                CallbackUtils.dispatch(code, message, ((CallbackRunnable) runnable).request.getCallback());
                return;
        }
    }
}
