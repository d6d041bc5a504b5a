// Stand-in for com.baidu.swan.pms.utils.PMSFileUtil of Baidu's swan package manager (PMS) (no
// registry serves it): called members only; an error's parts as a JSON array text.
package com.baidu.swan.pms.utils;

import org.json.JSONArray;

public final class PMSFileUtil {
    private PMSFileUtil() {
    }

    public static String createErrorJson(Object... parts) {
        JSONArray array = new JSONArray();
        for (Object part : parts) {
            array.put(String.valueOf(part));
        }
        return array.toString();
    }
}
