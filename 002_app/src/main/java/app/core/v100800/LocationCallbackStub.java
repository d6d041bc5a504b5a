/*
 * Forwards location replies from the callback base to the listener registered under the same
 * request id in the owner's pendingCallbacks. Each reply is handled while holding a lock on that
 * SparseArray. Ids with no listener are ignored.
 */
package app.core.v100800;

import android.location.Location;
import android.util.SparseArray;

import androidx.core.util.SparseArrayKt;

public final class LocationCallbackStub extends LocationCallbackBase {
    public final HostLocationClient owner;

    public LocationCallbackStub(HostLocationClient hostLocationClient) {
        this.owner = hostLocationClient;
    }

    @Override // LocationCallbackBase
    public final void onGetLocation(int i, Location location) {
        SparseArray sparseArray;
        sparseArray = this.owner.pendingCallbacks;
        // The listener runs inside the lock, so registering or removing other requests waits until
        // it returns.
        synchronized (sparseArray) {
            LocationResultListener listener = (LocationResultListener) this.owner.pendingCallbacks.get(i);
            if (listener != null) {
                listener.onGetLocation(location);
                // The two-argument remove drops the entry only if it still maps to this listener.
                SparseArrayKt.remove(this.owner.pendingCallbacks, i, listener);
            }
        }
    }

    @Override // LocationCallbackBase
    public final void onResult(int i, String str) {
        SparseArray sparseArray;
        sparseArray = this.owner.pendingCallbacks;
        synchronized (sparseArray) {
            LocationResultListener listener = (LocationResultListener) this.owner.pendingCallbacks.get(i);
            if (listener != null) {
                // The raw string is converted through the owner before delivery, and the request
                // id is passed on as well.
                listener.onResponse(i, HostLocationClient.convertJsonToResponse(this.owner, str));
                SparseArrayKt.remove(this.owner.pendingCallbacks, i, listener);
            }
        }
    }
}
