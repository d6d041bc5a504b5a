/*
 * Empty class whose int constructor discards its argument and delegates to the private one.
 */
package app.core.v100800;

public final class NoInstanceHolder2 {
    private NoInstanceHolder2() {
    }

    public NoInstanceHolder2(int i) {
        this();
    }
}
