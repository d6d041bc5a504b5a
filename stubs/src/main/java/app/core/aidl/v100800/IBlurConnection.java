// Stand-in for the device's system blur service AIDL (callback side, com.oplus.blur.session.IBlurConnection): called members only.
package app.core.aidl.v100800;

import android.hardware.HardwareBuffer;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

public interface IBlurConnection extends IInterface {
    void onBlurComplete(List ids, HardwareBuffer buffer) throws RemoteException;

    void onDrawableRemoved(List ids) throws RemoteException;

    void onDrawableResourcesReleased(List ids) throws RemoteException;

    void onBlurReady(Bundle result) throws RemoteException;
}
