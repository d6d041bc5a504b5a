/*
 * An immutable value that holds an event's name, key, two flags and the handler that processes it.
 * dispatch hands the event itself back to that handler and returns the handler's result. Equality
 * and hashing cover all five fields, so two events built from the same values and the same handler
 * compare equal and hash alike.
 */
package com.syvonix.lib.applet.main.events;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiEvent {
    @NotNull
    private final String name;
    @NotNull
    private final String key;
    private final boolean keyEvent;
    private final boolean discardWhenBusy;
    private final EventHandler handler;

    public ApiEvent(@NotNull String name, @NotNull String key, boolean keyEvent, boolean discardWhenBusy, @NotNull EventHandler handler) {
        this.name = name;
        this.key = key;
        this.keyEvent = keyEvent;
        this.discardWhenBusy = discardWhenBusy;
        this.handler = handler;
    }

    @NotNull
    public final EventHandler.EventResult dispatch() {
        // The handler receives this event, so it can read the name, key and flags while handling
        // it.
        return handler.handleEvent(this);
    }

    @NotNull
    public final String getKey() {
        return key;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    public final boolean isDiscardedWhenBusy() {
        return discardWhenBusy;
    }

    public final boolean isKeyEvent() {
        return keyEvent;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once; null or any non-ApiEvent gives false; otherwise
        // all five fields must match.
        if (this != other) {
            if (other instanceof ApiEvent) {
                ApiEvent event = (ApiEvent) other;
                if (!Objects.equals(name, event.name) || !Objects.equals(key, event.key) || keyEvent != event.keyEvent || discardWhenBusy != event.discardWhenBusy || !Objects.equals(handler, event.handler)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields as name*31^4 + key*31^3 + keyEvent*31^2 + discard*31 + handler, with
        // each flag counting as 1 or 0; with zero hashes for the three objects, keyEvent true and
        // discard false, the result is 961.
        int result = (name != null ? name.hashCode() : 0) * 31;
        result = (result + (key != null ? key.hashCode() : 0)) * 31;
        result = (result + (keyEvent ? 1 : 0)) * 31;
        result = (result + (discardWhenBusy ? 1 : 0)) * 31;
        return result + (handler != null ? handler.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "FinAppletApiEvent(name=" + name + ", key=" + key + ", isKeyEvent=" + keyEvent + ", isDiscardedWhenBusy=" + discardWhenBusy + ", handler=" + handler + ")";
    }
}
