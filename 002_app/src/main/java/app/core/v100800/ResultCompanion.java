/*
 * Holds no state; the int constructor ignores its argument and delegates to the private one.
 */
package app.core.v100800;

public final class ResultCompanion {
    public ResultCompanion(int i) {
        this();
    }

    private ResultCompanion() {
    }
}
