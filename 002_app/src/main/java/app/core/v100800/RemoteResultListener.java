/*
 * Binder callback interface reporting a boolean result and a message, with a
 * TakePhotoCallbackInterface.
 */
package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultListener extends IInterface {
    void onResult(TakePhotoCallbackInterface callback, boolean result, String msg) throws RemoteException;
}
