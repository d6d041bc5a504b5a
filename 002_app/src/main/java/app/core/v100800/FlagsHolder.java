/*
 * Empty holder whose public int constructor ignores its argument and delegates.
 */
package app.core.v100800;

public final class FlagsHolder {
    public FlagsHolder(int i) {
        this();
    }

    private FlagsHolder() {
    }
}
