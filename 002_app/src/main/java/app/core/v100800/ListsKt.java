/*
 * Static list helpers: listOf returns a fixed-size view over the array or the shared empty list,
 * arrayListOf a new mutable copy, and lastIndex size minus one, so -1 for an empty list.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.EmptyList;

public class ListsKt extends SingletonLists {

    public static int lastIndex(List $this$lastIndex) {
        return $this$lastIndex.size() - 1;
    }

    public static List listOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? Arrays.asList(elements) : EmptyList.INSTANCE;
    }

    public static ArrayList arrayListOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList() : new ArrayList(Arrays.asList(elements));
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
