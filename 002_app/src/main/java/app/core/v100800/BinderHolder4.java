/*
 * Exposes a public, mutable IBinder field through asBinder, which returns it as is, null until
 * assigned.
 */
package app.core.v100800;

import android.os.IBinder;

public final class BinderHolder4 implements BinderProvider {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
