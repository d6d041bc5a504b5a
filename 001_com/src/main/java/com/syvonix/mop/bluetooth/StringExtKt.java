/*
 * Uppercases a nullable string and maps null to an empty string, so callers get a non-null result.
 */
package com.syvonix.mop.bluetooth;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringExtKt {
    @NotNull
    public final static String toUpperOrEmpty(@Nullable String $this$toUpperOrEmpty) {
        if ($this$toUpperOrEmpty == null) {
            return "";
        } else {
            // Uses the default locale, so results can vary by device locale.
            String upperCase = $this$toUpperOrEmpty.toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase, "(this as java.lang.String).toUpperCase()");
            return upperCase;
        }
    }
}
