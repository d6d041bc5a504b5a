/*
 * Carries no state or behaviour; the int constructor ignores its argument and delegates to the
 * private one.
 */
package app.core.v100800;

public final class Utils2 {
    public Utils2(int marker) {
        this();
    }

    private Utils2() {
    }
}
