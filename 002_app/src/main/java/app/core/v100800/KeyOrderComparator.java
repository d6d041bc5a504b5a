package app.core.v100800;

import java.util.Comparator;

/**
 * Orders map keys by their string form.
 */
public final class KeyOrderComparator implements Comparator<Object> {
    public final int kind;

    public KeyOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
