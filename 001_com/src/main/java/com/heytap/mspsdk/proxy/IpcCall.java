package com.heytap.mspsdk.proxy;

/**
 * An IPC call to the MSP service as the interceptors see it; none of them reads anything from it.
 */
public interface IpcCall {
}
