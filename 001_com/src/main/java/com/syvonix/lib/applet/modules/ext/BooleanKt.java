/*
 * Null-aware Boolean tests: only Boolean.FALSE counts as false and only Boolean.TRUE as true, so
 * for null isFalse returns false while isNotFalse and isNotTrue both return true.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class BooleanKt {
    public static final boolean isFalse(@Nullable Boolean valueInBoolean) {
        return Intrinsics.areEqual(valueInBoolean, Boolean.FALSE);
    }

    public static final boolean isNotFalse(@Nullable Boolean valueInBoolean) {
        return !Intrinsics.areEqual(valueInBoolean, Boolean.FALSE);
    }

    public static final boolean isNotTrue(@Nullable Boolean valueInBoolean) {
        return !Intrinsics.areEqual(valueInBoolean, Boolean.TRUE);
    }
}
