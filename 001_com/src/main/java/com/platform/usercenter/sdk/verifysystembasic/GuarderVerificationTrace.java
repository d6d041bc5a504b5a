/*
 * Builds the same three safety-check events as GuarderBindTrace (dialog shown, button clicked,
 * result), but tags them "guarder_verification". The keys, types and event ids are identical, so
 * log_tag alone tells which flow an event came from. Every map is returned read-only.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GuarderVerificationTrace {

    private GuarderVerificationTrace() {
    }

    /**
     * 安全校验弹框弹出
     */
    @NonNull
    public static Map<String, String> safetyVerifyDialog(@NonNull String scene, @NonNull String appPkg) {
        // A view event with event_result "empty" and seven entries, matching the capacity. Only
        // scene and appPkg come from the caller.
        Map<String, String> map = new HashMap<>(7);
        map.put("type", "view");
        map.put("event_result", "empty");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_dialog");
        map.put("scene", scene);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_verification");
        return Collections.unmodifiableMap(map);
    }

    /**
     * 安全校验弹框按钮
     */
    @NonNull
    public static Map<String, String> safetyVerifyDialogBtn(@NonNull String scene, @NonNull String appPkg) {
        // Recorded as a click with event_result "page". Apart from that, it has the same shape as
        // the dialog event.
        Map<String, String> map = new HashMap<>(7);
        map.put("type", "click");
        map.put("event_result", "page");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_dialog_btn");
        map.put("scene", scene);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_verification");
        return Collections.unmodifiableMap(map);
    }

    /**
     * 安全验证结果
     */
    @NonNull
    public static Map<String, String> safetyVerifyResult(@NonNull String scene,
            @NonNull String resultId,
            @NonNull String appPkg) {
        // The one builder here that takes a resultId, which brings the entry count to eight. The
        // other fields follow the dialog event.
        Map<String, String> map = new HashMap<>(8);
        map.put("type", "view");
        map.put("event_result", "empty");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_result");
        map.put("scene", scene);
        map.put("result_id", resultId);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_verification");
        return Collections.unmodifiableMap(map);
    }

}
