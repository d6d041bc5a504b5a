/*
 * Builds the statistics event for entering the calibration-system process. Only eventResult,
 * resultId and scene vary; the other five keys are constants.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计
 */
public class CalibrationSystemTrace {

    /**
     * Private, so the class serves only as a holder for its static builder.
     */
    private CalibrationSystemTrace() {
    }

    /**
     * 进入流程
     */
    @NonNull
    public static Map<String, String> enterTheProcess(@NonNull String eventResult,
            @NonNull String resultId,
            @NonNull String scene) {
        // A capacity of 8 matches the eight keys put below. The map is returned read-only, so
        // callers cannot add to or change the event.
        Map<String, String> map = new HashMap<>(8);
        map.put("method_id", "enter_the_process");
        map.put("type", "view");
        map.put("event_result", eventResult);
        map.put("page_mode", "native_page");
        map.put("result_id", resultId);
        map.put("event_id", "enter_the_process");
        map.put("scene", scene);
        map.put("log_tag", "calibration_system");
        return Collections.unmodifiableMap(map);
    }

}
