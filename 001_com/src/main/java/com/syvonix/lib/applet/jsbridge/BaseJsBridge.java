/*
 * Base IJSBridge implementation in which every method does nothing, so a subclass overrides only
 * the bridge calls it handles and gets no-op behaviour for the rest.
 */
package com.syvonix.lib.applet.jsbridge;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseJsBridge implements IJSBridge {
    /**
     * Returns null for any event and params, so a caller must treat a null result as having no
     * synchronous answer.
     */
    @Override
    @Nullable
    public String invoke2(@Nullable String event, @Nullable String params) {
        return null;
    }

    @Override
    public void reportError(@Nullable String object, @Nullable String errorMsg) {
    }

    @Override
    public void notifyError(@Nullable String object, @Nullable String errorMsg) {
    }

    /**
     * Both callback methods only check that callbackId is non-null, throwing on null, and
     * otherwise do nothing.
     */
    @Override
    public void webInvoke(@Nullable String event, @Nullable String params, @NotNull String callbackId) {
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
    }

    @Override
    public void invokeCallback(@Nullable String event, @Nullable String params, @NotNull String callbackId) {
        Intrinsics.checkNotNullParameter(callbackId, "callbackId");
    }

    @Override
    public void webPublish(@Nullable String event, @Nullable String params, @Nullable String appIds) {
    }

    @Override
    public void publish(@Nullable String event, @Nullable String params, @Nullable String appIds) {
    }
}
