/*
 * The public int constructor only delegates to the private no-argument one and ignores its
 * argument.
 */
package app.core.v100800;

public final class NoInstances {
    public NoInstances(int marker) {
        this();
    }

    private NoInstances() {
    }
}
