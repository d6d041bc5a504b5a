package com.syvonix.lib.applet.request.dedup;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.lib.applet.f.c.a0;
import com.syvonix.lib.applet.interfaces.FinCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a dedup key, the request and an optional callback; all fields are final.
 */
public final class FinRequest<T> {

    /**
     * May be null when the caller wants no result.
     */
    @Nullable
    private final FinCallback<T> callback;

    @NotNull
    private final String key;

    @NotNull
    private final a0 request;

    public FinRequest(@NotNull String key, @NotNull a0 request, @Nullable FinCallback<T> callback) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(request, "request");
        this.key = key;
        this.request = request;
        this.callback = callback;
    }


    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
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
    public final a0 getRequest() {
        return this.request;
    }
}
