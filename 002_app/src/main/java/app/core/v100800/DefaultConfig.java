package app.core.v100800;

/**
 * The default InstanceHolder2 holds; the int only selects the constructor.
 */
public final class DefaultConfig {
    public DefaultConfig(int marker) {
    }
}
