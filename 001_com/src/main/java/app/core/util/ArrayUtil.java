package app.core.util;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * A sequential stream over the array, in index order.
     */
    public static <T> Stream<T> stream(T[] array) {
        return Arrays.stream(array);
    }
}
