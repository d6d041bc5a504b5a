package app.core.v100800;

import java.util.HashMap;

public final class MapHelpers {
    /**
     * Puts two entries: key1 to value1, then key2 to value2.
     */
    public static void putTwo(int value1, HashMap map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
