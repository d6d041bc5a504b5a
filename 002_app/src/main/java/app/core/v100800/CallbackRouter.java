/*
 * Routes start and end notifications to callbacks stored by string key, looking each key up under
 * a lock on the map.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashMap;

public final class CallbackRouter extends StatsCallbackStub {
    /**
     * Keys are the string passed to notifyStart and notifyEnd; values are StatsCallback instances.
     */
    public final HashMap callbacks = new HashMap();

    /**
     * The int argument is ignored.
     */
    public CallbackRouter(int i) {
        this();
    }

    @Override
    public final void notifyStart(Bundle bundle, String str) throws RemoteException {
        // The entry is removed, not just read, so a callback gets only the first notification for
        // its key; a later notifyEnd with the same key finds nothing.
        StatsCallback removeCallback = removeCallback(str);
        if (removeCallback != null) {
            removeCallback.notifyStart(bundle, str);
        }
    }

    @Override
    public final void notifyEnd(Bundle bundle, String str) throws RemoteException {
        StatsCallback removeCallback = removeCallback(str);
        if (removeCallback != null) {
            removeCallback.notifyEnd(bundle, str);
        }
    }

    public final StatsCallback removeCallback(String str) {
        StatsCallback statsCallback;
        synchronized (this.callbacks) {
            statsCallback = (StatsCallback) this.callbacks.remove(str);
        }
        return statsCallback;
    }

    private CallbackRouter() {
    }
}
