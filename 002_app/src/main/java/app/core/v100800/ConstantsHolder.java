/*
 * Empty final class whose public int constructor ignores its argument and delegates to the private
 * one.
 */
package app.core.v100800;

public final class ConstantsHolder {
    public ConstantsHolder(int i) {
        this();
    }

    private ConstantsHolder() {}
}
