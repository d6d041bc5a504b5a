/*
 * Immutable holder tying a dedup key to an OkHttp request and an optional callback for results of
 * type T. The constructor throws a NullPointerException on a null key or request, while the
 * callback may be null.
 */
package com.syvonix.lib.applet.request.dedup;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import com.syvonix.lib.applet.interfaces.FinCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinRequest<T> {

    @Nullable
    private final FinCallback<T> callback;

    @NotNull
    private final String key;

    @NotNull
    private final Request request;

    public FinRequest(@NotNull String key, @NotNull Request request, @Nullable FinCallback<T> callback) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(request, "request");
        this.key = key;
        this.request = request;
        this.callback = callback;
    }


    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        // Includes all three fields, so the key, the request and the callback all show up when the
        // request is logged.
        return "FinRequest(key='" + key + "', request=" + request + ", callback=" + callback + ")";
    }

    @Nullable
    public final FinCallback<T> getCallback() {
        return this.callback;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final Request getRequest() {
        return this.request;
    }
}
