/*
 * Forwards each non-null result entry to the main thread through a PairedRunnable, but only while
 * a listener is set; otherwise the result is dropped.
 */
package app.core.v100800;

public final class ResultCallback3 extends KeyedCallback {
    public ResultListener listener;

    @Override
    public final void onResult(Object keyObject, Object valueObject) {
        String key = (String) keyObject;
        ResultEntry entry = (ResultEntry) valueObject;
        if (entry == null || this.listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new PairedRunnable(27, this, entry));
    }
}
