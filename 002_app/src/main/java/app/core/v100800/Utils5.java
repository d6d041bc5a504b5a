/*
 * The public constructor ignores its int argument and delegates to the private one.
 */
package app.core.v100800;

public final class Utils5 {
    public Utils5(int i) {
        this();
    }

    private Utils5() {
    }
}
