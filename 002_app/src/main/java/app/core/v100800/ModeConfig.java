package app.core.v100800;

/**
 * Mode configuration that Constants7 creates once when it loads; the int only selects the constructor.
 */
public final class ModeConfig {
    public ModeConfig(int marker) {
    }
}
