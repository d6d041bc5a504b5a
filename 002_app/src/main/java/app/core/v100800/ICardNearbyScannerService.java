package app.core.v100800;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The platform's nearby scanner binder (CardNearbyScannerStub serves it; transaction codes 1-3 as its onTransact reads). */
public interface ICardNearbyScannerService extends IInterface {
    void startScan(Bundle params, ICardNearbyScannerCallback callback) throws RemoteException;

    void stopScan(int type) throws RemoteException;

    Bundle getScanResult(int type) throws RemoteException;
}
