package app.core.v100800;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWxMiniProgramProvider extends IInterface {
    void startMiniProgram(int state, String userName, String miniProgramPath, IWxMiniProgramCallback callback) throws RemoteException;

    void disconnect() throws RemoteException;
}
