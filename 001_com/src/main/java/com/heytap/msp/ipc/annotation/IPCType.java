package com.heytap.msp.ipc.annotation;

/**
 * The kind of component an IPC module's calls go through.
 */
public enum IPCType {
    PROVIDER,
    SERVICE,
    ACTIVITY,
    UNKNOWN
}
