/*
 * No members; the public int constructor ignores its value and chains to the private constructor.
 */
package app.core.v100800;

public final class NoInstanceUtils {
    private NoInstanceUtils() {
    }

    public NoInstanceUtils(int i) {
        this();
    }
}
