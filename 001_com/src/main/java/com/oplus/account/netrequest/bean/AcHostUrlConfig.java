package com.oplus.account.netrequest.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The map is concurrent, so lookups and merges can run on different threads without external
 * locking.
 */
public class AcHostUrlConfig {
    private static final String KEY_DEFAULT = "default";

    public Map<String, String> hostUrlMap = new ConcurrentHashMap<>();

    /**
     * Get a string map from the parsed object.
     *
     * @param str a string to be parsed.
     * @return the parsed object.
     */
    public static AcHostUrlConfig parseHostConfig(String str) {
        AcHostUrlConfig hostUrlConfig = new AcHostUrlConfig();
        // Null or empty input gives an empty config, whose lookups all return null.
        if (TextUtils.isEmpty(str)) {
            return hostUrlConfig;
        }
        Gson gson = new Gson();
        // The parsed map is merged into the existing map. ConcurrentHashMap rejects null keys and
        // values, and a JSON null value makes putAll throw.
        hostUrlConfig.setHostUrlMap(gson.fromJson(str, new TypeToken<Map<String, String>>() {
        }.getType()));
        return hostUrlConfig;
    }

    public static String parseMap2Str(Map<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    public String getDefaultHostUrl() {
        return hostUrlMap.get(KEY_DEFAULT);
    }

    /**
     * Get host url from region.
     *
     * @param region the parameter is region
     * @return the host url
     */
    public String getHostUrlByRegion(String region) {
        return getHostUrlByRegion(region, KEY_DEFAULT);
    }

    public void setHostUrlMap(Map<String, String> hostUrlMap) {
        this.hostUrlMap.putAll(hostUrlMap);
    }

    /**
     * The first key equal to the region, ignoring case, wins. Only keys differing from the region
     * in case alone match; iteration order among them is unspecified.
     */
    private String getHostUrlByRegion(String region, String defaultKey) {
        for (Map.Entry<String, String> entry : this.hostUrlMap.entrySet()) {
            // A null region throws NullPointerException.
            if (entry.getKey().toUpperCase(Locale.ROOT).equals(region.toUpperCase(Locale.ROOT))) {
                return entry.getValue();
            }
        }
        // Falls back to the "default" entry, which may itself be missing and then yields null.
        return this.hostUrlMap.get(defaultKey);
    }
}
