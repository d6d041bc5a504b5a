package com.heytap.mspsdk.proxy;

import com.heytap.mspsdk.interceptor.Chain;

/**
 * Looks at an IPC call on its way to the MSP service and passes it on (or stops it by throwing).
 */
public interface Interceptor {
    Object intercept(Chain<IpcRequest, Object, IpcCall> chain);
}
