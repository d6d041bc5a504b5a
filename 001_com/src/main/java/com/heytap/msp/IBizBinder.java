package com.heytap.msp;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The MSP app's binder: runs one request and answers through the callback.
 */
public interface IBizBinder extends IInterface {
    void execute(IpcRequest request, IBizBinderCallback callback) throws RemoteException;
}
