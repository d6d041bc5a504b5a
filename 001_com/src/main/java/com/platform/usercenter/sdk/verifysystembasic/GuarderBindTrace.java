/*
 * Builds the statistics events for the safety check in the guarder-bind flow: the dialog being
 * shown, its button being clicked, and the result. Each map is read-only and tagged
 * "guarder_bind". The event ids match those of GuarderVerificationTrace, so log_tag is the only
 * field that tells the two flows apart.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GuarderBindTrace {

    private GuarderBindTrace() {
    }

    /**
     * 安全校验弹框弹出
     */
    @NonNull
    public static Map<String, String> safetyVerifyDialog(@NonNull String scene, @NonNull String appPkg) {
        // A view event with event_result "empty". The seven entries match the initial capacity.
        Map<String, String> map = new HashMap<>(7);
        map.put("type", "view");
        map.put("event_result", "empty");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_dialog");
        map.put("scene", scene);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_bind");
        return Collections.unmodifiableMap(map);
    }

    /**
     * 安全校验弹框按钮
     */
    @NonNull
    public static Map<String, String> safetyVerifyDialogBtn(@NonNull String scene, @NonNull String appPkg) {
        // Differs from the dialog event only in type "click", event_result "page" and its
        // event_id. The scene and package are passed through unchanged.
        Map<String, String> map = new HashMap<>(7);
        map.put("type", "click");
        map.put("event_result", "page");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_dialog_btn");
        map.put("scene", scene);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_bind");
        return Collections.unmodifiableMap(map);
    }

    /**
     * 安全验证结果
     */
    @NonNull
    public static Map<String, String> safetyVerifyResult(@NonNull String scene,
            @NonNull String resultId,
            @NonNull String appPkg) {
        // Adds result_id, making eight entries. Like the dialog event, it is a view event with
        // event_result "empty".
        Map<String, String> map = new HashMap<>(8);
        map.put("type", "view");
        map.put("event_result", "empty");
        map.put("page_mode", "native_dialog");
        map.put("event_id", "safety_verify_result");
        map.put("scene", scene);
        map.put("result_id", resultId);
        map.put("apppkg", appPkg);
        map.put("log_tag", "guarder_bind");
        return Collections.unmodifiableMap(map);
    }
}
