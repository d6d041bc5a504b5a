package app.core.v100800;

/**
 * The default DefaultsHolder holds; the int only selects the constructor.
 */
public final class DefaultOptions {
    public DefaultOptions(int marker) {
    }
}
