/*
 * Holds no state; the public int constructor ignores its argument and delegates.
 */
package app.core.v100800;

public final class Helpers3 {

    public Helpers3(int i) {
        this();
    }

    private Helpers3() {
    }
}
