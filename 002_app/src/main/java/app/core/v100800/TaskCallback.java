/*
 * Binder interface with start and end notifications, each carrying two ints and an
 * ICallbackBinder.
 */
package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

public interface TaskCallback extends IInterface {
    void notifyEnd(int i, int i2, ICallbackBinder iCallbackBinder) throws RemoteException;
    void notifyStart(int i, int i2, ICallbackBinder iCallbackBinder) throws RemoteException;
}
