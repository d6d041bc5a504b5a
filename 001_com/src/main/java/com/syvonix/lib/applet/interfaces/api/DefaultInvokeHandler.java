/*
 * Implements InvokeHandler with no behaviour: the async call never uses the callback, so it is
 * never called, and the sync call always returns null. Each call only checks its arguments for
 * null.
 */
package com.syvonix.lib.applet.interfaces.api;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultInvokeHandler implements InvokeHandler {
    @Override
    public void invokeAsync(@NotNull String event, @NotNull String params, @NotNull ICallback callback) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Nullable
    @Override
    public String invokeSync(@NotNull String event, @NotNull String params) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        return null;
    }
}
