/*
 * Stateless class; the int constructor ignores its argument.
 */
package app.core.v100800;

public final class EmptyToken {
    public EmptyToken(int i) {
        this();
    }

    private EmptyToken() {
    }
}
