package com.ixtavio.cmn.biz.monitor.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * Text forms of the monitor's statistic maps.
 */
public final class StatUtils {
    private StatUtils() {
    }

    /**
     * The map as a JSON object; no map gives an empty text.
     */
    public static String toJsonString(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        return new JSONObject(map).toString();
    }
}
