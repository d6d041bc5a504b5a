/*
 * Empty holder; the public int constructor only calls the private one.
 */
package app.core.v100800;

public final class NoOpHelper {
    private NoOpHelper() {
    }

    public NoOpHelper(int i) {
        this();
    }
}
