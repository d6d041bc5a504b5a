/*
 * Class with only constructors; the int constructor argument is ignored.
 */
package app.core.v100800;

public final class Utils4 {
    public Utils4(int ignored) {
        this();
    }

    private Utils4() {
    }
}
