/*
 * Stateless class; the int constructor ignores its argument.
 */
package app.core.v100800;

public final class EmptyMarker {
    public EmptyMarker(int i) {
        this();
    }

    private EmptyMarker() {
    }
}
