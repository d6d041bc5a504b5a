/*
 * Builds technical trace events for the teenage verification flow. Both builders share log_tag,
 * event_id and type, so the method_id value is what separates an init check from entering
 * verification. Both maps are returned read-only.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TechnologyTrace {

    private TechnologyTrace() {
    }

    /**
     * 是否初始化
     */
    @NonNull
    public static Map<String, String> checkHasInit(@NonNull String result,
            @NonNull String threadName,
            @NonNull String className) {
        // Records the caller's thread name and class name along with the result, making seven
        // entries to match the capacity.
        Map<String, String> map = new HashMap<>(7);
        map.put("method_id", "check_hasInit");
        map.put("log_tag", "106");
        map.put("event_id", "10607100001");
        map.put("type", "teenage_verify");
        map.put("result", result);
        map.put("threadName", threadName);
        map.put("className", className);
        return Collections.unmodifiableMap(map);
    }

    /**
     * 进入认证
     */
    @NonNull
    public static Map<String, String> teenageVerify(@NonNull String result,
            @NonNull String className) {
        // Same fixed fields as checkHasInit but without threadName, leaving six entries.
        Map<String, String> map = new HashMap<>(6);
        map.put("method_id", "teenage_verify");
        map.put("log_tag", "106");
        map.put("event_id", "10607100001");
        map.put("type", "teenage_verify");
        map.put("result", result);
        map.put("className", className);
        return Collections.unmodifiableMap(map);
    }

}
