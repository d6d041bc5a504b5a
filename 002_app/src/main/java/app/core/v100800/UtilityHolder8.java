/*
 * Class whose public constructor ignores its int argument and calls the private no-argument
 * constructor, which does nothing.
 */
package app.core.v100800;

public final class UtilityHolder8 {

    public UtilityHolder8(int i) {
        this();
    }

    private UtilityHolder8() {
    }
}
