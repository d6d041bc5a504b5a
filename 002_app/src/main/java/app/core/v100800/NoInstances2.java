/*
 * The private constructor is reached only through the public int constructor, which ignores its
 * argument.
 */
package app.core.v100800;

public final class NoInstances2 {
    private NoInstances2() {
    }

    public NoInstances2(int marker) {
        this();
    }
}
