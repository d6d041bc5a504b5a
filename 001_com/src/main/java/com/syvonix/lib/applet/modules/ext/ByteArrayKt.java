/*
 * Splits a byte array into fixed-size chunks and joins arrays back together, either two at a time
 * or for a whole array of arrays.
 */
package com.syvonix.lib.applet.modules.ext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ByteArrayKt {
    /**
     * 把一byte 类型的数据 根据size 切割成 多维byte数组
     *
     * @param size 每组的最大长度
     */
    @NotNull
    public static final byte[][] split(@NotNull byte[] $this$split, int size) {
        Intrinsics.checkNotNullParameter($this$split, "$this$split");
        var dataLen = $this$split.length;
        // The chunk count rounds up: 10 bytes with size 4 gives 3 groups of 4, 4 and 2 bytes, with
        // the last end clamped to dataLen. Empty input gives no groups.
        var groupCount = (int) Math.ceil((1.0 * dataLen) / size);
        var groups = new byte[0][];

        for (var i = 0; i < groupCount; i++) {
            var begin = i * size;
            var end = (i + 1) * size;
            end = end > dataLen ? dataLen : end;
            // plus returns a new outer array each time, and the groups keep their input order.
            groups = ArraysKt.plus(groups, ArraysKt.copyOfRange($this$split, begin, end));
        }
        return groups;
    }

    @NotNull
    public static final byte[] merge(@NotNull byte[] $this$merge, @NotNull byte[] another) {
        Intrinsics.checkNotNullParameter($this$merge, "$this$merge");
        Intrinsics.checkNotNullParameter(another, "another");
        var aLen = $this$merge.length;
        var bLen = another.length;
        var merged = new byte[aLen + bLen];

        System.arraycopy($this$merge, 0, merged, 0, aLen);
        System.arraycopy(another, 0, merged, aLen, bLen);
        return merged;
    }

    @Nullable
    public static final byte[] mergeAll(@NotNull byte[][] $this$merge) {
        Intrinsics.checkNotNullParameter($this$merge, "$this$merge");

        var count = $this$merge.length;
        if(count == 0) {
            // An empty input gives null, and a single element is returned as is, without copying.
            return null;
        }

        if(count == 1) {
            return $this$merge[0];
        }

        var result = $this$merge[0];
        for(var i = 1; i < count; i++) {
            var bytes = $this$merge[i];
            // Null entries after the first are skipped, but a null first entry keeps the result
            // null through the whole loop; for example, [a, null, b] gives a followed by b.
            if(bytes == null) {
                continue;
            }
            result = result != null ? merge(result, bytes) : null;
        }
        return result;
    }
}
