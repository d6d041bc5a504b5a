/*
 * Binder interface with a version-code lookup by string and two flags; only the lookup declares
 * RemoteException.
 */
package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceStatus extends IInterface {
    public abstract int getVersionCode(String arg1) throws RemoteException;

    public abstract boolean isEnabled();

    public abstract boolean isSupported();
}
