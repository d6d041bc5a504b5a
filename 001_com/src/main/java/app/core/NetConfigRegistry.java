package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.platform.account.net.app.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account network SDK's registry: the dynamic host config of each base URL (HostConfigManager) and the context it
 * stores them with, this app's.
 */
public final class NetConfigRegistry {
    private static final Map<String, HostConfig> HOST_CONFIGS = new ConcurrentHashMap<>();
    private static volatile AppConfig sAppConfig;

    private NetConfigRegistry() {
    }

    public static Context getContext() {
        return AppUtil.getAppContext();
    }

    /** The app's AppConfig, as NetRequestManager sets it; null until then. */
    public static AppConfig getConfig() {
        return sAppConfig;
    }

    /** Keeps the app's AppConfig; the context is the app's own, which getContext answers. */
    public static void init(Context context, AppConfig appConfig) {
        sAppConfig = appConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        sAppConfig = appConfig;
    }

    public static HostConfig getHostConfig(String baseUrl) {
        return HOST_CONFIGS.get(baseUrl);
    }

    public static void putHostConfig(String baseUrl, HostConfig hostConfig) {
        HOST_CONFIGS.put(baseUrl, hostConfig);
    }
}
