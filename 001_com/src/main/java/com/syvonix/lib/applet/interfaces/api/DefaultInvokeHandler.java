package com.syvonix.lib.applet.interfaces.api;

import app.core.ja4;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handler that accepts every event and does nothing: invokeAsync never calls the callback and
 * invokeSync always returns null.
 */
public class DefaultInvokeHandler implements InvokeHandler {
    @Override
    public void invokeAsync(@NotNull String event, @NotNull String params, @NotNull ICallback callback) {
        ja4.q(event, "event");
        ja4.q(params, "params");
        ja4.q(callback, "callback");
    }

    @Nullable
    @Override
    public String invokeSync(@NotNull String event, @NotNull String params) {
        ja4.q(event, "event");
        ja4.q(params, "params");
        return null;
    }
}
