/*
 * Has no fields; the int constructor ignores its argument and calls the private one.
 */
package app.core.v100800;

public final class ConstantsHolder9 {

    private ConstantsHolder9() {
    }

    public ConstantsHolder9(int i) {
        this();
    }

}
