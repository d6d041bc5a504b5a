/*
 * Parses params with the shared Gson instance into the class given at construction, so a subclass
 * only supplies handleSync or handleAsync.
 */
package com.syvonix.lib.applet.interfaces.api;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.modules.common.CommonKt;

import org.jetbrains.annotations.NotNull;

/**
 * 用Gson解析Json的处理器
 */
public abstract class GsonInvokeHandler<T> extends AbstractInvokeHandler<T> {

    /**
     * Target type for parsing, needed because T is erased at runtime.
     */
    private final Class<T> clazz;

    public GsonInvokeHandler(@NotNull Class<T> clz) {
        super();
        Intrinsics.checkNotNullParameter(clz, "clz");
        clazz = clz;
    }

    @Override
    public T parseParams(@NotNull String params) {
        Intrinsics.checkNotNullParameter(params, "params");
        // Gson returns null for empty input, so handlers can get a null params object.
        return CommonKt.getGSon().fromJson(params, clazz);
    }
}
