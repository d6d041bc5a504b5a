/*
 * Holds a zero DEFAULT constant; class initialization also creates one instance, which is not
 * kept.
 */
package app.core.v100800;

public final class UtilHolder {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        new UtilHolder();
    }

    private UtilHolder() {
    }
}
