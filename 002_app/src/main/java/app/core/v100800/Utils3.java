/*
 * The int constructor ignores its argument and just runs the private no-argument one.
 */
package app.core.v100800;

public final class Utils3 {
    public Utils3(int i) {
        this();
    }

    private Utils3() {
    }
}
