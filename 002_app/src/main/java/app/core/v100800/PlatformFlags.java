/*
 * Holds no state; both constructors do nothing, and the int argument is ignored.
 */
package app.core.v100800;

public final class PlatformFlags {
    public PlatformFlags(int ignored) {
        this();
    }

    private PlatformFlags() {
    }
}
