/*
 * Contract for handling ApiEvent objects with an optional Boolean callback, cancelling by event
 * key, and reporting whether it is busy.
 */
package com.syvonix.lib.applet.main.events;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApiEventHandler {
    void handle(@NotNull ApiEvent event, @Nullable Function1<? super Boolean, Unit> callback);

    void cancel(@NotNull String eventKey);

    boolean isBusy();
}
