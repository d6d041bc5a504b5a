/*
 * Abstracts how the core IBinder is obtained, letting bridge execution and dispatch failures reach
 * callers as checked exceptions.
 */
package com.heytap.mspsdk.core;

import android.os.IBinder;

import com.ixtavio.process.bridge.provider.BridgeDispatchException;
import com.ixtavio.process.bridge.provider.BridgeExecuteException;

public interface CoreBinderSource {
    /**
     * get core binder
     */
    IBinder getBinder() throws BridgeExecuteException, BridgeDispatchException;
}
