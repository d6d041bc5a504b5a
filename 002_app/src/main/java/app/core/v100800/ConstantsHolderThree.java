/*
 * The public int constructor ignores its argument and calls the private empty one.
 */
package app.core.v100800;

public final class ConstantsHolderThree {
    public ConstantsHolderThree(int i) {
        this();
    }

    private ConstantsHolderThree() {
    }
}
