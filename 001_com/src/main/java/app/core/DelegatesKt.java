package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DelegatesKt
{
    /**
     * Both parameters are null-checked before invoke, and thisRef is never used.
     */
    @NotNull
    public static final <T> T getValue(@NotNull ValueSupplier<? extends T> $this$getValue, @Nullable Object thisRef, @NotNull PropertyRef<?> p) {
        NullChecks.checkParameter($this$getValue, "<this>");
        NullChecks.checkParameter(p, "p");
        return $this$getValue.invoke();
    }

    @Nullable
    public static final <T> T getNullableValue(@NotNull NullableValueSupplier<? extends T> $this$getNullableValue, @Nullable Object thisRef, @NotNull PropertyRef<?> p) {
        NullChecks.checkParameter($this$getNullableValue, "<this>");
        NullChecks.checkParameter(p, "p");
        return $this$getNullableValue.invoke();
    }
}
