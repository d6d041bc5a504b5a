/*
 * Empty holder whose public int constructor ignores its argument and delegates.
 */
package app.core.v100800;

public final class Constants3 {
    public Constants3(int i) {
        this();
    }

    private Constants3() {
    }
}
