/*
 * Holds no state; the public int constructor ignores its argument and delegates.
 */
package app.core.v100800;

public final class Utils7 {

    public Utils7(int i) {
        this();
    }

    private Utils7() {
    }
}
