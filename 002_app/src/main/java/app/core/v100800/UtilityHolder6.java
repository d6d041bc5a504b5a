/*
 * Empty class whose int constructor ignores its argument and delegates to the private one.
 */
package app.core.v100800;

public final class UtilityHolder6 {

    public UtilityHolder6(int i) {
        this();
    }

    private UtilityHolder6() {
    }
}
