/*
 * Wraps a remote IBinder so it can serve as a RemoteListener.
 */
package app.core.v100800;

import android.os.IBinder;

public final class RemoteBinder implements RemoteListener {

    public IBinder mRemote;

    @Override
    public final IBinder asBinder() {
        return this.mRemote;
    }
}
