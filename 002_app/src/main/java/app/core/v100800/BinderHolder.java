/*
 * Returns whatever IBinder is currently stored in the public binder field.
 */
package app.core.v100800;

import android.os.IBinder;

public final class BinderHolder implements BinderInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
