/*
 * Keeps a country-to-domain host map per base URL in NetConfigRegistry, restoring it from
 * SharedPrefsStore with initFromStorage and refreshing it on demand with loadHostConfig. Each base
 * URL uses two stored keys: one holds the JSON of the last DynamicHostResponse and the other the
 * millisecond time it was fetched. Both paths treat a config as fresh while the seconds since that
 * time are at most the refresh interval times 60, so the interval is in minutes. A fresh in-memory
 * config is reused; otherwise HostConfigFetcher is asked, and a usable reply is saved to storage
 * and to the registry.
 */
package app.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostConfigManager {
    public static final String TAG = "HostConfigManager";

    public static final String KEY_HOST_CONFIG_PREFIX = "key_host_config_";
    public static final String KEY_PRE_SUCCESS_TIME_PREFIX = "key_pre_success_time_";

    /**
     * Converts a refresh interval in minutes to seconds for the expiry checks; with an interval of
     * 30, a config stays fresh for 1800 seconds.
     */
    public static final long SECONDS_PER_MINUTE = 60L;
    /**
     * Divides elapsed milliseconds into whole seconds; integer division drops the remainder, so
     * 1999 ms counts as 1 second.
     */
    public static final long MILLIS_PER_SECOND = 1000L;

    /**
     * Private, so code outside the class cannot create instances and uses only the static methods.
     */
    private HostConfigManager() {
        // Empty
    }

    /**
     * 根据 DynamicHostResponse 创建 HostConfig。
     *
     * @param dynamicHost   DynamicHostResponse 对象。
     * @param preSuccessTime 上次成功时间，单位毫秒。
     * @return HostConfig 对象。
     */
    public static HostConfig createHostConfig(DynamicHostResponse dynamicHost, long preSuccessTime) {
        Map<String, String> hostConfigMap = parseCountryDomainMapping(dynamicHost.getCountryDomainMapping());
        CloudLogger.d(TAG, "createHostConfig, host config map = " + hostConfigMap);
        // An empty or unparseable mapping yields an empty map, and the caller then gets null
        // instead of a config with no hosts.
        if (hostConfigMap.isEmpty()) {
            return null;
        }

        return new HostConfig(hostConfigMap, dynamicHost.getRefreshInterval(), preSuccessTime);
    }

    public static String hostConfigKey(String baseUrl) {
        return KEY_HOST_CONFIG_PREFIX + baseUrl;
    }

    public static String preSuccessTimeKey(String baseUrl) {
        return KEY_PRE_SUCCESS_TIME_PREFIX + baseUrl;
    }

    /**
     * 从存储中加载host配置。
     */
    public static void initFromStorage() {
        // Scans every stored preference and keeps only keys with the host-config prefix; the
        // success-time keys have a different prefix and are skipped here.
        Map<String, Object> all = SharedPrefsStore.getAll(NetConfigRegistry.getContext());

        for (Map.Entry<String, Object> entry : all.entrySet()) {
            String firstKey = entry.getKey();
            if (firstKey == null) {
                continue;
            }
            if (!firstKey.startsWith(KEY_HOST_CONFIG_PREFIX)) {
                continue;
            }
            // Recovers the base URL by stripping the prefix: key_host_config_X gives X, the same X
            // used to read the time key below.
            String baseUrl = firstKey.substring(KEY_HOST_CONFIG_PREFIX.length());

            String hostConfigContent = (String) entry.getValue();
            if (TextUtils.isEmpty(hostConfigContent)) {
                CloudLogger.d(TAG, "init, hostConfigContent is null or empty");
                continue;
            }

            Gson gson = new Gson();
            Type type = new TypeToken<DynamicHostResponse>() {
            }.getType();

            DynamicHostResponse dynamicHost = null;
            try {
                dynamicHost = gson.fromJson(hostConfigContent, type);
            } catch (Exception e) {
                CloudLogger.d(TAG, "init, exception = " + e.getMessage());
            }

            if (dynamicHost == null) {
                CloudLogger.d(TAG, "init, dynamicHost is null");
                continue;
            }

            // A missing time defaults to 0, which makes the elapsed time the whole clock value, so
            // the entry counts as expired unless its refresh interval is that large.
            long preSuccessTimeMillis = SharedPrefsStore.getLong(NetConfigRegistry.getContext(),
                    preSuccessTimeKey(baseUrl), 0L);
            long intervalInSecond = (System.currentTimeMillis() - preSuccessTimeMillis) / MILLIS_PER_SECOND;

            CloudLogger.d(TAG, "init, currentTimeMillis is: " + System.currentTimeMillis());
            CloudLogger.d(TAG, "init, preSuccessTimeMillis is: " + preSuccessTimeMillis);
            CloudLogger.d(TAG, "init, intervalInSecond is: " + intervalInSecond);

            // Example: an interval of 30 minutes and a last success 1,000,000 ms ago give 1000
            // seconds, within 1800, so the config is restored; expired entries are skipped but
            // stay in storage.
            if (intervalInSecond <= dynamicHost.getRefreshInterval() * SECONDS_PER_MINUTE) {
                CloudLogger.d(TAG, "init, dynamic host is not expired");

                if (TextUtils.isEmpty(dynamicHost.getCountryDomainMapping())) {
                    CloudLogger.d(TAG, "init, dynamicHost.getCountryDomainMapping() is null or empty");
                    continue;
                }

                // Passes the stored time rather than now, so the restored config keeps expiring
                // from its original fetch time.
                HostConfig hostConfig = createHostConfig(dynamicHost, preSuccessTimeMillis);
                if (hostConfig == null) {
                    continue;
                }

                NetConfigRegistry.putHostConfig(baseUrl, hostConfig);
            } else {
                CloudLogger.d(TAG, "init, dynamic host is expired");
            }
        }
    }

    /**
     * 加载配置。
     *
     * @param baseUrl 请求的 baseUrl。
     * @return 是否成功。
     */
    public static boolean loadHostConfig(String baseUrl) {
        try {
            // A config still in memory and within its interval ends the call with true and no
            // fetch.
            HostConfig oldHostConfig = NetConfigRegistry.getHostConfig(baseUrl);
            if (oldHostConfig != null) {
                CloudLogger.d(TAG, "loadHostConfig, host config is in memory");

                long intervalInSecond = (System.currentTimeMillis() - oldHostConfig.getLastSuccessTime()) / MILLIS_PER_SECOND;

                CloudLogger.d(TAG, "loadHostConfig, currentTimeMillis is: " + System.currentTimeMillis());
                CloudLogger.d(TAG, "loadHostConfig, preSuccessTime is: " + oldHostConfig.getLastSuccessTime());
                CloudLogger.d(TAG, "loadHostConfig, intervalInSecond is: " + intervalInSecond);
                if (intervalInSecond <= oldHostConfig.getRefreshInterval() * SECONDS_PER_MINUTE) {
                    CloudLogger.d(TAG, "loadHostConfig, dynamic host is not expired");
                    return true;
                } else {
                    CloudLogger.d(TAG, "loadHostConfig, dynamic host is expired");
                }
            } else {
                CloudLogger.d(TAG, "loadHostConfig, host config is not in memory");
            }

            // Reached when no config is in memory or it has expired; a failed fetch returns false
            // and leaves any expired config in the registry untouched.
            DynamicHostResponse response = HostConfigFetcher.fetchDynamicHostConfig(baseUrl);
            if (response == null || TextUtils.isEmpty(response.getCountryDomainMapping())) {
                CloudLogger.d(TAG, "loadHostConfig, response is null or country domain content is empty");
                return false;
            }

            // The success time is taken after the fetch returns, and the same value goes to
            // storage and to the new HostConfig, so both expire together.
            long preSuccessTimeMillis = System.currentTimeMillis();
            CloudLogger.d(TAG, "loadHostConfig, preSuccessTimeMillis is: " + preSuccessTimeMillis);
            HostConfig hostConfig = createHostConfig(response, preSuccessTimeMillis);
            // A reply whose mapping parses to no hosts is neither saved nor registered, so the
            // previously stored response stays.
            if (hostConfig == null) {
                CloudLogger.d(TAG, "loadHostConfig, hostConfig is null");
                return false;
            }

            // Persists both keys before registering; initFromStorage later rebuilds the same
            // config from them.
            saveHostResponse(baseUrl, response, preSuccessTimeMillis);
            NetConfigRegistry.putHostConfig(baseUrl, hostConfig);

            return true;
        } catch (Exception e) {
            CloudLogger.d(TAG, "loadHostConfig, exception = " + e.getMessage());
        }

        return false;
    }

    /**
     * 解析国家与域名的映射。
     *
     * @param hostConfigContent host配置内容。
     */
    public static Map<String, String> parseCountryDomainMapping(String hostConfigContent) {
        // Starts as an empty concurrent map, returned as is for empty input or a parse failure; a
        // successful parse replaces it with the map Gson builds.
        Map<String, String> hostConfigMap = new ConcurrentHashMap<>();
        if (TextUtils.isEmpty(hostConfigContent)) {
            return hostConfigMap;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            hostConfigMap = gson.fromJson(hostConfigContent, type);
        } catch (Exception e) {
            CloudLogger.error(TAG, e.toString());
        }

        return hostConfigMap;
    }

    /**
     * 保存 DynamicHostResponse 到存储中。
     *
     * @param baseUrl    请求的 baseUrl。
     * @param response   DynamicHostResponse 对象。
     * @param successTime 上次成功时间，单位毫秒。
     */
    public static void saveHostResponse(String baseUrl, DynamicHostResponse response, long successTime) {
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        // Stores the whole response as JSON, so initFromStorage can read it back with Gson,
        // refresh interval included.
        SharedPrefsStore.putString(NetConfigRegistry.getContext(), hostConfigKey(baseUrl), gson.toJson(response));

        SharedPrefsStore.putLong(NetConfigRegistry.getContext(), preSuccessTimeKey(baseUrl), successTime);
    }
}
