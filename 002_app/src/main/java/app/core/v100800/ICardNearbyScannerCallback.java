package app.core.v100800;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** What the platform's nearby scanner reports back: a round's results, a failure, the end of the scan. */
public interface ICardNearbyScannerCallback extends IInterface {
    void onScanResult(Bundle bundle) throws RemoteException;

    void onFailed(int errorCode, String msg) throws RemoteException;

    void onStop() throws RemoteException;
}
