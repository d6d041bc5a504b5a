// Stand-in for the device's system blur service AIDL (com.oplus.blur): called members only.
package app.core.aidl.v100800;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.SurfaceControl;

public interface IBlurService extends IInterface {
    void addBlurDrawable(int id, int frequency, Rect screenSize, float[] params, boolean exclusive, SurfaceControl surface,
            IBlurConnection connection) throws RemoteException;

    Bundle blurBuffers(Bundle request) throws RemoteException;

    void pauseBlur(IBlurConnection connection) throws RemoteException;

    void pauseBlurDrawable(IBlurConnection connection, int id) throws RemoteException;

    void removeBlurDrawable(IBlurConnection connection, int id) throws RemoteException;

    void resumeBlur(IBlurConnection connection) throws RemoteException;

    void resumeBlurDrawable(IBlurConnection connection, int id, SurfaceControl surface) throws RemoteException;

    void setBlurPreemptive(IBlurConnection connection, boolean preemptive) throws RemoteException;

    void updateBlurFrequency(IBlurConnection connection, int frequency) throws RemoteException;

    void updateDrawableParams(IBlurConnection connection, int id, float[] params, boolean exclusive) throws RemoteException;
}
