/*
 * Stateless class; the int constructor ignores its argument.
 */
package app.core.v100800;

public final class EmptyOptions {
    public EmptyOptions(int i) {
        this();
    }

    private EmptyOptions() {
    }
}
