/*
 * The public int constructor ignores its argument and calls the private empty one.
 */
package app.core.v100800;

public final class ConstantsHolderTwo {
    public ConstantsHolderTwo(int i) {
        this();
    }

    private ConstantsHolderTwo() {
    }
}
