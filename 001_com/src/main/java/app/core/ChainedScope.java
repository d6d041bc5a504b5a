package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * Scope2 that forwards to another scope, which is never null.
 */
public interface ChainedScope extends Scope2 {
    @NotNull
    Scope2 getDelegate();
}
