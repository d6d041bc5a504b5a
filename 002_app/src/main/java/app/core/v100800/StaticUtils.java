/*
 * Memberless class; its public constructor ignores the int and delegates to the private one.
 */
package app.core.v100800;

public final class StaticUtils {

    public StaticUtils(int unused) {
        this();
    }

    private StaticUtils() {
    }
}
