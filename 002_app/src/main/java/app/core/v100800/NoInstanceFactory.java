/*
 * Memberless class; the int constructor ignores its argument and calls the private one.
 */
package app.core.v100800;

public final class NoInstanceFactory {
    private NoInstanceFactory() {
    }

    public NoInstanceFactory(int i) {
        this();
    }
}
