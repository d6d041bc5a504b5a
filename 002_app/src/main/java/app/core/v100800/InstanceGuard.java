/*
 * Stateless class that can only be built through the int constructor, which ignores its argument.
 */
package app.core.v100800;

public final class InstanceGuard {
    private InstanceGuard() {
    }

    public InstanceGuard(int i) {
        this();
    }
}
