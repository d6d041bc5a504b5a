/*
 * Base for invoke handlers that turn the raw params string into a typed object. The final
 * invokeSync and invokeAsync always call parseParams first, then handleSync or handleAsync. By
 * default handleSync returns null and handleAsync throws NotImplementedError, so a subclass
 * overrides whichever paths its events use.
 */
package com.syvonix.lib.applet.interfaces.api;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.interfaces.ICallback;

import kotlin.NotImplementedError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

/**
 * T 是params对应的java对象
 */
public abstract class AbstractInvokeHandler<T> implements InvokeHandler {

    @Override
    public final void invokeAsync(@NotNull String event, @NotNull String params, @NotNull ICallback callback){
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A parse failure escapes here, before the callback is ever used.
        handleAsync(event, parseParams(params), callback);
    }

    @Override
    public final String invokeSync(@NotNull String event, @NotNull String params) throws JSONException {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(params, "params");
        return handleSync(event, parseParams(params));
    }

    @Nullable
    public String handleSync(@NotNull String event, T params) throws JSONException {
        Intrinsics.checkNotNullParameter(event, "event");
        return null;
    }

    /**
     * Default throws NotImplementedError, so a subclass that serves async events must override it.
     */
    public void handleAsync(@NotNull String event, T params, @NotNull ICallback callback) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(callback, "callback");
        String message = "onInvokeAsync NOT implemented, You can see this error when onInvokeSync " +
                "returned null for " + event + " event";
        throw new NotImplementedError("An operation is not implemented: " + message);
    }

    /**
     * Subclasses define how the params text becomes T, for example through Gson or JSONObject.
     */
    abstract public T parseParams(@NotNull String params);
}
