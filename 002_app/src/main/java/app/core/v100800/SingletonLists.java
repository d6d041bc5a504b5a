package app.core.v100800;

import java.util.Collections;
import java.util.List;

/** Lists of one element (read-only). */
public class SingletonLists {
    public static List of(Object element) {
        return Collections.singletonList(element);
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }
}
