/*
 * Builds the statistics event for returning exception information. The message, resultId and scene
 * are caller-supplied; the other keys are fixed.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExceptionInformationReturnTrace {

    private ExceptionInformationReturnTrace() {
    }

    /**
     * 异常信息返回
     */
    @NonNull
    public static Map<String, String> information(@NonNull String meaasage,
            @NonNull String resultId,
            @NonNull String scene) {
        // Eight keys go in, matching the capacity. The result is wrapped as unmodifiable, so
        // callers cannot change the event.
        Map<String, String> map = new HashMap<>(8);
        map.put("method_id", "information");
        map.put("type", "view");
        // The message is stored under the key "meaasage", spelled exactly as written, so any
        // reader of this map must use that key.
        map.put("meaasage", meaasage);
        map.put("page_mode", "native_page");
        map.put("result_id", resultId);
        map.put("event_id", "information");
        map.put("scene", scene);
        map.put("log_tag", "exception_information_return");
        return Collections.unmodifiableMap(map);
    }

}
