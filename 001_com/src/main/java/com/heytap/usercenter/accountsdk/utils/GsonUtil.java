package com.heytap.usercenter.accountsdk.utils;

import com.platform.usercenter.tools.json.JsonUtil;

/**
 * The account SDK's Gson helpers, as its callers name them; the work is JsonUtil's.
 */
public class GsonUtil {

    private GsonUtil() {
    }

    public static String toJson(Object obj) {
        return JsonUtil.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.stringToClass(json, clazz);
    }
}
