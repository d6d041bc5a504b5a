/*
 * Has no fields or methods; the public constructor ignores its int argument and chains to the
 * private one.
 */
package app.core.v100800;

public final class UtilityHolder11 {
    private UtilityHolder11() {
    }

    public UtilityHolder11(int marker) {
        this();
    }
}
