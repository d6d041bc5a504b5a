package app.core;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import org.jetbrains.annotations.NotNull;

/**
 * MemberScope that forwards to another scope, which is never null.
 */
public interface ChainedScope extends MemberScope {
    @NotNull
    MemberScope getDelegate();
}
