/*
 * Abstract lookup from a string to a list, with one shared static slot.
 */
package app.core.v100800;

import java.util.List;

public abstract class StringListLookup {
    public static StringListLookup instance;

    public abstract List lookup(String str);
}
