/*
 * Holds an IBinder in a public field and returns it from asBinder, which gives null until the
 * field is set.
 */
package app.core.v100800;

import android.os.IBinder;

public final class RemoteBinderHolder implements BinderHolder3 {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
