package com.ixtavio.cmn.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Map 工具。
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * key 或 value 为 null 时不写入。
     */
    public static <K, V> void safePutValue(Map<K, V> map, K key, V value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public static <K, V> boolean containsKey(Map<K, V> map, K key) {
        return map != null && key != null && map.containsKey(key);
    }

    public static <K, V> V get(Map<K, V> map, K key) {
        return map == null || key == null ? null : map.get(key);
    }

    /**
     * 转为 JSON 串；map 为 null 时返回空串。
     */
    public static String mapToJson(Map<?, ?> map) {
        if (map == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}
