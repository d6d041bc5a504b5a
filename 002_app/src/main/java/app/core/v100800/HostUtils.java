/*
 * Holds nothing; the int constructor ignores its argument and calls the private constructor.
 */
package app.core.v100800;

public final class HostUtils {

    public HostUtils(int i) {
        this();
    }

    private HostUtils() {

    }
}
