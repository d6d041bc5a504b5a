/*
 * The public int constructor ignores its argument and calls the private empty one.
 */
package app.core.v100800;

public final class ConstantsHolder5 {
    public ConstantsHolder5(int i) {
        this();
    }

    private ConstantsHolder5() {
    }
}
