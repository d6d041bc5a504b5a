/*
 * Holds no state; the int constructor ignores its argument and calls the private no-argument
 * constructor.
 */
package app.core.v100800;

public final class UtilityHolder5 {
    public UtilityHolder5(int i) {
        this();
    }

    private UtilityHolder5() {

    }
}
