package com.syvonix.lib.applet.main.events;

import app.core.UnaryFunction;
import app.core.lang.VoidResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApiEventHandler {
    /**
     * The callback is nullable, so an implementation must check it before calling it.
     */
    void handle(@NotNull ApiEvent event, @Nullable UnaryFunction<? super Boolean, VoidResult> callback);

    void cancel(@NotNull String eventKey);

    boolean isBusy();
}
