// Stand-in for com.baidu.swan.game.ad.utils.CollectionUtils of Baidu's swan game ad SDK (no registry
// serves it): called members only; list helpers that take null lists and out-of-range indexes.
package com.baidu.swan.game.ad.utils;

import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> void add(List<T> list, T item) {
        if (list != null) {
            list.add(item);
        }
    }

    public static <T> T get(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
