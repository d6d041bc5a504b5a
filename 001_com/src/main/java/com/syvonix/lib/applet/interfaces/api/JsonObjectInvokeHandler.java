/*
 * Parses params into a JSONObject for handlers that read fields directly. Malformed JSON is
 * rethrown as the original JSONException through an unchecked path.
 */
package com.syvonix.lib.applet.interfaces.api;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的Json对象处理器
 */
abstract public class JsonObjectInvokeHandler extends AbstractInvokeHandler<JSONObject> {
    @NotNull
    @Override
    public JSONObject parseParams(@NotNull String params) {
        try {
            Intrinsics.checkNotNullParameter(params, "params");
            return new JSONObject(params);
        } catch (JSONException e) {
            // The method never returns; writing throw here only tells the compiler the branch
            // ends.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常地直接抛出原异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is erased, so the original exception object is thrown unchanged without a
        // checked throws clause.
        throw (E) throwable;
    }
}
