/*
 * Iterates a snapshot of a collection so the callback can change the original collection while the
 * loop runs. One variant lets any exception end the loop. The other catches each failure, reports
 * it and moves on.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * 集合的遍历扩展函数
 */
@SuppressWarnings("Convert2Diamond")
public final class CallbackDispatcher {
    /**
     * 拷贝一份Collection<T> 类型数据并迭代输出 依次调用onEach 处理任务
     */
    public static final <T> void forEachCopy(@NotNull Collection<? extends T> $this$copyForEach, @NotNull Function1<? super T, Unit> onEach) {
        Intrinsics.checkNotNullParameter($this$copyForEach, "$this$copyForEach");
        Intrinsics.checkNotNullParameter(onEach, "onEach");

        // Copying first avoids ConcurrentModificationException when onEach adds to or removes from
        // the source; items added during the loop are not visited.
        ArrayList<T> tmp = new ArrayList<T>($this$copyForEach);
        Iterator<T> iter = tmp.iterator();

        while (iter.hasNext()) {
            onEach.invoke(iter.next());
        }
        tmp.clear();
    }

    /**
     * 安全的迭代Collection<T> 类型的数据 依次调用onEach处理任务并及时的捕获异常
     */
    public static final <T> void forEachCopySafety(@NotNull Collection<? extends T> $this$copyForEachSafety, @NotNull Function1<? super T, Unit> onEach, @NotNull Function1<? super T, Unit> onError) {
        Intrinsics.checkNotNullParameter($this$copyForEachSafety, "$this$copyForEachSafety");
        Intrinsics.checkNotNullParameter(onEach, "onEach");
        Intrinsics.checkNotNullParameter(onError, "onError");

        ArrayList<T> tmp = new ArrayList<T>($this$copyForEachSafety);
        for (Object item : tmp) {
            // Any Throwable from one item is printed and passed to onError with that item, and the
            // loop goes on to the next item. An exception thrown by onError itself is not caught.
            try {
                onEach.invoke((T) item);
            } catch (Throwable e) {
                e.printStackTrace();
                onError.invoke((T) item);
            }
        }
        tmp.clear();

    }
}
