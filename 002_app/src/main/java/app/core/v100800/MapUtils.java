package app.core.v100800;

import java.util.Map;

public final class MapUtils {
    /** Puts two ints under their keys. */
    public static void putIntPair(int first, Map map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
