/*
 * Adapts card-engine init callbacks to an ICardEngineListener, passing success straight through.
 */
package app.core.v100800;

import com.nearme.instant.xcard.ICardEngineCallback;
import com.nearme.instant.xcard.ICardEngineListener;

public final class CardEngineListenerBridge implements ICardEngineCallback {
    public final ICardEngineListener listener;

    public CardEngineListenerBridge(ICardEngineListener iCardEngineListener) {
        this.listener = iCardEngineListener;
    }

    /**
     * The error code and throwable are dropped, so the listener only learns that init failed.
     */
    public final void onInitFailure(int i, Throwable th) {
        this.listener.onEngineInitException();
    }

    public final void onInitSuccess() {
        this.listener.onInitSuccess();
    }
}
