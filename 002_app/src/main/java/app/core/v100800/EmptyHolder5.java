/*
 * Fieldless class whose public int constructor ignores its argument and delegates to the private
 * one.
 */
package app.core.v100800;

public final class EmptyHolder5 {
    public EmptyHolder5(int i) {
        this();
    }

    private EmptyHolder5() {
    }
}
