/*
 * Static helpers behind Kotlin property delegation to a Function0. Each method checks that the
 * function and the property reference are non-null, ignores thisRef, and invokes the function on
 * every read, so no value is cached. The two methods differ only in their nullability annotations.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DelegatesKt
{
    @NotNull
    public static final <T> T getValue(@NotNull Function0<? extends T> $this$getValue, @Nullable Object thisRef, @NotNull KProperty<?> p) {
        NullChecks.checkParameter($this$getValue, "<this>");
        NullChecks.checkParameter(p, "p");
        return $this$getValue.invoke();
    }

    @Nullable
    public static final <T> T getNullableValue(@NotNull Function0<? extends T> $this$getNullableValue, @Nullable Object thisRef, @NotNull KProperty<?> p) {
        NullChecks.checkParameter($this$getNullableValue, "<this>");
        NullChecks.checkParameter(p, "p");
        return $this$getNullableValue.invoke();
    }
}
