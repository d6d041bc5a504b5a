/*
 * Holds no state; the public int constructor ignores its argument and delegates to the private
 * no-argument constructor.
 */
package app.core.v100800;

final public class ConstantsHolder4 {
    public ConstantsHolder4(int i) {
        this();
    }

    private ConstantsHolder4() {}
}
