package app.core.v100800;

import android.os.IBinder;

public final class BinderHolder2 implements BinderProvider {
    /**
     * Set by the creator after construction; asBinder returns null until then.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
