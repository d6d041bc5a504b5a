/*
 * Binder callback with paired start and end notifications, each passing a Bundle and a string.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface StatsCallback extends IInterface {
    public abstract void notifyStart(Bundle bundle, String str) throws RemoteException;

    public abstract void notifyEnd(Bundle bundle, String str) throws RemoteException;
}
