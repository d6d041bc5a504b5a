/*
 * Declares, through IPC annotations, a provider-based bridge whose single method, id 0, returns
 * the core binder from the MSP process. The provider authority is built from the application id
 * placeholder.
 */
package com.heytap.mspsdk.core;

import android.os.IBinder;

import com.heytap.msp.ipc.annotation.IPCBridgeMethod;
import com.heytap.msp.ipc.annotation.IPCModule;
import com.heytap.msp.ipc.annotation.IPCType;

@IPCModule(ipcType = IPCType.PROVIDER, authsOrActions = "${applicationId}.MspCoreProvider", targetComponentClass = "com.heytap.msp.v2.ipcchannel.provider.MspCoreProvider", targetModuleClass = "com.heytap.msp.v2.ipcchannel.provider.MspCoreModule")
public interface MspCoreIpcModule {

    /**
     * get the core binder from msp process
     *
     * @return server binder
     */
    @IPCBridgeMethod(methodId = 0)
    IBinder getCoreBinder();

}
