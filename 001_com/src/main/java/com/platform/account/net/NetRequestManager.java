/*
 * Offers one shared instance that sets up the network layer and answers host lookups through
 * static registries. init passes the Context and AppConfig on to NetConfigRegistry, the context
 * holder, the cloud logger and HostConfigManager, in that order. The host getters then read the
 * host config for each baseUrl from NetConfigRegistry. The instance keeps no fields of its own, so
 * every answer reflects what the registry holds at call time. A lookup returns null when the
 * baseUrl has no host config, and it falls back to the default host when the region is empty.
 */
package com.platform.account.net;

import app.core.HostConfigManager;
import app.core.AppContextHolder2;
import app.core.CloudLogger;
import app.core.NetConfigRegistry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.platform.account.net.app.AppConfig;

@Keep
public class NetRequestManager {

    private static final String TAG = "NetRequestManager";

    private NetRequestManager() {
    }

    /**
     * 提供单例的获取方式，会通过类加载机制实现线程安全
     * @return NetRequestManager的单例
     */
    public static NetRequestManager getInstance() {
        // The holder's static field is created when the JVM first initializes the holder class,
        // and that happens once under the class-init lock.
        return NetRequestManagerHolder.getInstance();
    }

    public AppConfig getAppConfig() {
        return NetConfigRegistry.getConfig();
    }

    /**
     * 获取默认的 host
     * @param baseUrl 域名 oauth
     * @return 默认的 host
     */
    public String getDefaultHost(String baseUrl) {
        // A baseUrl with no registered host config yields null instead of a host.
        if (NetConfigRegistry.getHostConfig(baseUrl) == null) {
            return null;
        }
        return NetConfigRegistry.getHostConfig(baseUrl).getDefaultHost();
    }

    /**
     * 根据当前配置的地区获取 host，未配置地区时返回默认 host
     * @param baseUrl 域名 oauth
     * @return host
     */
    public String getHostByCurrentRegion(String baseUrl) {
        // A missing config or an empty region both fall back to the default host. For example,
        // with region "" the method returns getDefaultHost(baseUrl).
        if (NetConfigRegistry.getConfig() == null || TextUtils.isEmpty(NetConfigRegistry.getConfig().getRegion())) {
            return getDefaultHost(baseUrl);
        }
        return getHostByRegion(baseUrl, NetConfigRegistry.getConfig().getRegion());
    }

    /**
     * 根据地区获取默认的地址
     * @param baseUrl 域名 oauth
     * @param region 地区
     * @return host
     */
    public String getHostByRegion(String baseUrl, String region) {
        // This check comes before the region check, so an unknown baseUrl returns null even when
        // the region is empty.
        if (NetConfigRegistry.getHostConfig(baseUrl) == null) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(baseUrl);
        }
        return NetConfigRegistry.getHostConfig(baseUrl).getHostForRegion(region);
    }

    /**
     * 初始化
     * @param context 上下文
     * @param appConfig 启动所需配置
     */
    public void init(Context context, AppConfig appConfig) {
        // When either argument is missing, the method logs and returns before any registry is
        // touched.
        if (context == null || appConfig == null) {
            Log.e(TAG, "context or appConfig is null");
            return;
        }
        // The registry receives the config before the context holder, the logger and the stored
        // host configs are initialized.
        NetConfigRegistry.init(context, appConfig);
        AppContextHolder2.init(context);
        CloudLogger.init(context, appConfig.getLogLevel(),appConfig.getLogProvider());
        HostConfigManager.initFromStorage();
    }

    public void setAppConfig(AppConfig appConfig) {
        // A null config is ignored, and the registry is not called.
        if (appConfig != null) {
            NetConfigRegistry.setAppConfig(appConfig);
        }
    }

    public static class NetRequestManagerHolder {
        public static NetRequestManager instance = new NetRequestManager();

        private NetRequestManagerHolder() {
        }

        public static NetRequestManager getInstance() {
            return instance;
        }
    }

    /**
     * 根据指定地区获取 host，并传入默认地区
     * @param baseUrl 域名 oauth
     * @param region 地区
     * @param defaultRegion 默认地区
     * @return host
     */
    public String getHostByRegion(String baseUrl, String region, String defaultRegion) {
        // Works like the two-argument form, except that findHost also receives defaultRegion. An
        // empty region still goes straight to the default host without consulting defaultRegion.
        if (NetConfigRegistry.getHostConfig(baseUrl) == null) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(baseUrl);
        }
        return NetConfigRegistry.getHostConfig(baseUrl).findHost(region, defaultRegion);
    }
}
