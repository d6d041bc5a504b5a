/*
 * Abstract, with a private no-arg constructor; the public int constructor ignores its argument and
 * only runs that private one.
 */
package app.core.v100800;

public abstract class NonInstantiable {
    private NonInstantiable() {
    }

    public NonInstantiable(int marker) {
        this();
    }
}
