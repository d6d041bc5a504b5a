/*
 * Maps a bridge client object to its IPC kind and target class name. It checks the object against
 * the provider, service and activity client types in that order.
 */
package com.ixtavio.process.bridge.client;

import com.heytap.msp.ipc.annotation.IPCType;
import com.heytap.mspsdk.log.MspLog;

/**
 * 根据 BaseProviderClient BaseActivityClient BaseServiceClient 获取类型和目标类的工具类。
 */
public class IPCCompatUtil {
    /**
     * An object that is none of the three types, including null, yields UNKNOWN.
     */
    public static IPCType ipcType(final Object client) {
        if (client instanceof BaseProviderClient) {
            return IPCType.PROVIDER;
        } else if (client instanceof BaseServiceClient) {
            return IPCType.SERVICE;
        } else if (client instanceof BaseActivityClient) {
            return IPCType.ACTIVITY;
        }
        return IPCType.UNKNOWN;
    }

    /**
     * Returns null when the object matches none of the client types, or when getTargetClass
     * throws; any Throwable is caught and logged as a warning.
     */
    public static String targetClass(final Object client) {
        try {
            if (client instanceof BaseProviderClient) {
                return ((BaseProviderClient) client).getTargetClass();
            } else if (client instanceof BaseServiceClient) {
                return ((BaseServiceClient) client).getTargetClass();
            } else if (client instanceof BaseActivityClient) {
                return ((BaseActivityClient) client).getTargetClass();
            }
        } catch (Throwable throwable) {
            MspLog.w("compat", "getTargetClass method invoke error");
        }
        return null;
    }
}
