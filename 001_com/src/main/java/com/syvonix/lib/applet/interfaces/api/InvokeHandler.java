/*
 * Contract for handling one bridge event: the async form reports through the callback, and the
 * sync form returns a result string or null.
 */
package com.syvonix.lib.applet.interfaces.api;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public interface InvokeHandler {
    void invokeAsync(@NotNull String event, @NotNull String params, @NotNull ICallback callback);
    @Nullable String invokeSync(@NotNull String event, @NotNull String params) throws JSONException;
}
