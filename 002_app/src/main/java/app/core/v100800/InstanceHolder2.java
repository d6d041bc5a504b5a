/*
 * Holds one shared DefaultConfig built with 0; the class cannot be instantiated.
 */
package app.core.v100800;

public final class InstanceHolder2 {
    public static final DefaultConfig DEFAULT = new DefaultConfig(0);

    private InstanceHolder2() {}
}
