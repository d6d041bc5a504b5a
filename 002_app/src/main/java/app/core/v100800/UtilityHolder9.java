/*
 * Has no state or methods; the int constructor ignores its argument and delegates to the private
 * one.
 */
package app.core.v100800;

public final class UtilityHolder9 {
    private UtilityHolder9() {
    }

    public UtilityHolder9(int i) {
        this();
    }
}
