package com.syvonix.mop.bluetooth;

import app.core.ja4;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringExtKt {
    @NotNull
    public final static String toUpperOrEmpty(@Nullable String $this$toUpperOrEmpty) {
        if ($this$toUpperOrEmpty == null) {
            return "";
        } else {
            String upperCase = $this$toUpperOrEmpty.toUpperCase();
            ja4.h(upperCase, "(this as java.lang.String).toUpperCase()");
            return upperCase;
        }
    }
}
