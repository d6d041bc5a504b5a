/*
 * Small static helpers: an unchecked cast, a main-thread check and a null-aware membership test
 * over an array.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;

import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 一些简单的运行函数
 */
public final class ArrayExt {
    /**
     * 把对象强制转换为调用处需要的类型
     */
    @SuppressWarnings("unchecked")
    public static final <T> T justAs(@NotNull Object t) {
        Intrinsics.checkNotNullParameter(t, "$this$justAs");
        // The cast is unchecked, so a wrong type surfaces as ClassCastException where the caller
        // uses the result, not here.
        return (T) t;
    }

    /**
     * 当前是否运行在主线程中
     * @return boolean
     */
    public static final boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkNotNullExpressionValue(mainLooper, "Looper.getMainLooper()");
        return Intrinsics.areEqual(mainLooper.getThread(), Thread.currentThread());
    }

    /**
     * 验证数组中是否包含某个元素
     */
    public static final <T> boolean containsElement(@Nullable T t, @NotNull T... ts) {
        Intrinsics.checkNotNullParameter(ts, "ts");
        // A null target returns false at once, even when the array itself holds null; an empty
        // array also gives false.
        if (t == null) {
            return false;
        }

        boolean contains = false;
        for (T at : ts) {
            if (Intrinsics.areEqual(at, t)) {
                contains = true;
                break;
            }
        }
        return contains;
    }
}
