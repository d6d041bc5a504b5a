/*
 * Joins strings into one byte array with one byte per char and no charset encoding, and a null
 * element throws NullPointerException.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class StringBytesKt {

    @NotNull
    public static final byte[] concatToBytes(@NotNull String[] strings) {
        Intrinsics.checkNotNullParameter(strings, "strings");
        int totalLength = 0;
        for (String string : strings) {
            totalLength += string.length();
        }
        byte[] out = new byte[totalLength];
        int i = 0;
        for (String string : strings) {
            int length = string.length();
            int j = 0;
            while (j < length) {
                // The cast keeps only the low eight bits: U+00E9 becomes 0xE9, but U+0141 becomes
                // 0x41.
                out[i] = (byte) string.charAt(j);
                j++;
                i++;
            }
        }
        return out;
    }

}
