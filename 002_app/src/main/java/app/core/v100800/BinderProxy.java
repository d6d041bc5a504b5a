/*
 * Holds a binder and hands it back as the interface's binder, nothing more.
 */
package app.core.v100800;

import android.os.IBinder;

public final class BinderProxy implements RemoteInterface {
    public IBinder binder;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
