/*
 * Stateless class whose public int constructor ignores its argument and calls the private one.
 */
package app.core.v100800;

public final class UtilityHolder10 {
    private UtilityHolder10() {
    }

    public UtilityHolder10(int i) {
        this();
    }
}
