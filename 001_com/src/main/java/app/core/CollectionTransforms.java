package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Collection helpers taking the project's function types.
 */
public final class CollectionTransforms {

    private CollectionTransforms() {
    }

    /**
     * Applies transform to each element in iteration order and returns the results as a new list.
     */
    public static <T, R> List<R> map(Collection<T> source, Function1<T, R> transform) {
        List<R> result = new ArrayList<>(source.size());
        for (T item : source) {
            result.add(transform.invoke(item));
        }
        return result;
    }
}
