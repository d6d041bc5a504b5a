/*
 * Binder-backed callback whose only behaviour is returning its held binder.
 */
package app.core.v100800;

import android.os.IBinder;

public final class CardDownloadCallbackProxy implements CardDownloadCallback {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
