/*
 * Wraps a remote IBinder so it can serve as a TakePhotoCallbackInterface.
 */
package app.core.v100800;

import android.os.IBinder;

public final class BinderProxy3 implements TakePhotoCallbackInterface {

    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
