/*
 * Empty holder whose public int constructor ignores its argument and delegates.
 */
package app.core.v100800;

public final class HelperHolder {
    public HelperHolder(int i) {
        this();
    }

    private HelperHolder() {
    }
}
