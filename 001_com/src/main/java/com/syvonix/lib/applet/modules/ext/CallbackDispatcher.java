package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.core.UnaryFunction;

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
    public static final <T> void forEachCopy(@NotNull Collection<? extends T> $this$copyForEach, @NotNull UnaryFunction<? super T, Unit> onEach) {
        Intrinsics.q($this$copyForEach, "$this$copyForEach");
        Intrinsics.q(onEach, "onEach");

        // Iterating a snapshot lets onEach change the source collection without a
        // ConcurrentModificationException.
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
    public static final <T> void forEachCopySafety(@NotNull Collection<? extends T> $this$copyForEachSafety, @NotNull UnaryFunction<? super T, Unit> onEach, @NotNull UnaryFunction<? super T, Unit> onError) {
        Intrinsics.q($this$copyForEachSafety, "$this$copyForEachSafety");
        Intrinsics.q(onEach, "onEach");
        Intrinsics.q(onError, "onError");

        ArrayList<T> tmp = new ArrayList<T>($this$copyForEachSafety);
        // A throwing item is logged and passed to onError, and the loop goes on to the next item.
        for (Object item : tmp) {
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
