/*
 * Class with only constructors; the int constructor argument is ignored.
 */
package app.core.v100800;

public final class Helpers {
    public Helpers(int ignored) {
        this();
    }

    private Helpers() {
    }
}
