package com.nearme.instant.platform;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote listener of a nearby-card scan: each result, a failure with its code and message, and
 * the stop of a scan of one device type (ScannerDeviceType's ordinal).
 */
public interface ICardNearbyScannerCallback extends IInterface {
    void onScanResult(Bundle bundle) throws RemoteException;

    void onFailed(int code, String msg) throws RemoteException;

    void onStop(int deviceType) throws RemoteException;
}
