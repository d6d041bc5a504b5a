/*
 * A static front door to the pluggable services: each method fetches the app-config, IPC,
 * external, context or uploader service from UBCServiceProvider at call time and forwards to it.
 * When a service is absent, the call degrades instead of failing. Getters return their default,
 * the unchanged url, an empty string, zero, false or null, and setters do nothing. Callers cannot
 * tell a missing service from a real default value.
 */
package com.baidu.ubc;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.ubc.inter.IAppConfigService;
import com.baidu.ubc.inter.IExternalService;
import com.baidu.ubc.inter.IIPCService;
import com.baidu.ubc.service.UBCServiceProvider;

/**
 * UBC 服务的静态包装类
 *
 */
public class UBCHelper {

    /**
     * Does nothing when no IPC service is available. UBCController calls this only when it treats
     * the process as the server.
     */
    public static void addIPCService() {
        IIPCService ipcService = UBCServiceProvider.getIPCService();
        if (ipcService != null) {
            ipcService.addIPCService();
        }
    }

    public static Context getAppContext() {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getAppContext();
        }
        return null;
    }

    /**
     * With no config service, the url comes back as passed, without the common parameters.
     */
    public static String getCommonParamUrl(String oldUrl) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getCommonParamUrl(oldUrl);
        }
        return oldUrl;

    }

    /**
     * Returns zero when no config service exists, the same result a stored value of zero would
     * give.
     */
    public static int getFlowHandleFromConfig() {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService
                    .getFlowHandleFromConfig();
        }
        return 0;
    }

    public static IBinder getIPCService(String token) {
        IIPCService ipcService = UBCServiceProvider.getIPCService();
        if (ipcService != null) {
            return ipcService.getIPCService(token);
        }
        return null;

    }

    /**
     * Returns defValue when the config service is missing, and otherwise whatever that service
     * returns for the key.
     */
    public static int getInt(String key, int defValue) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getInt(key, defValue);
        }
        return defValue;
    }

    public static long getLong(String key, long defValue) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getLong(key, defValue);
        }
        return defValue;
    }

    public static String getNoPrivacyCommonParamUrl(String oldUrl) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getNoPrivacyCommonParamUrl(oldUrl);
        }
        return oldUrl;
    }

    /**
     * Both a missing service and a null or empty prefix collapse to "". Callers can therefore
     * write prefix + name without a null check.
     */
    public static String getStoragePrefix() {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            String prefix = appConfigService.getStoragePrefix();
            if (!TextUtils.isEmpty(prefix)) {
                return prefix;
            }
        }
        return "";
    }

    public static String getString(String key, String defValue) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getString(key, defValue);
        }
        return defValue;
    }

    /**
     * There is no fallback here: the provider's result, possibly null, is returned directly, so
     * callers must check it.
     */
    public static IUBCContext getUBCContext() {
        return UBCServiceProvider.getUBCContextService();
    }

    public static IUBCUploader getUBCUploader() {
        return UBCServiceProvider.getUBCUploaderService();
    }

    /**
     * isHttp picks which host the config service supplies. Without the service, the result is the
     * empty string, not null.
     */
    public static String getUploadHost(boolean isHttp) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.getUploadHost(isHttp);
        }
        return "";
    }

    /**
     * Reports false when no external service is present, so code gated on consent stays off until
     * one exists.
     */
    public static boolean isAgreePrivacy() {
        IExternalService externalService = UBCServiceProvider.getExternalService();
        if (externalService != null) {
            return externalService.isAgreePrivacy();
        }
        return false;
    }

    public static boolean isDebug() {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            return appConfigService.isDebug();
        }
        return false;
    }

    /**
     * Without a config service the write is dropped silently, and a later getInt with the same key
     * returns its default.
     */
    public static void putInt(String key, int value) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            appConfigService.putInt(key, value);
        }
    }

    public static void putLong(String key, long value) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            appConfigService.putLong(key, value);
        }
    }

    public static void putString(String key, String value) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            appConfigService.putString(key, value);
        }
    }

    /**
     * Stores the flow handle through the config service, the counterpart of
     * getFlowHandleFromConfig. It does nothing if that service is missing.
     */
    public static void saveFlowHandleToConfig(int flow) {
        IAppConfigService appConfigService = UBCServiceProvider.getAppConfigService();
        if (appConfigService != null) {
            appConfigService.saveFlowHandleToConfig(flow);
        }
    }


}
