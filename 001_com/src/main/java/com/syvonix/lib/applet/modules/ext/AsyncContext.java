/*
 * Takes a WeakReference only to check that it is non-null, throwing on null.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class AsyncContext<T> {

    public AsyncContext(@NotNull WeakReference<T> weakRef) {
        Intrinsics.checkNotNullParameter(weakRef, "weakRef");
    }
}
