package app.core.v100800;

/**
 * Immutable boolean; the value is fixed at construction.
 */
public final class EnabledFlag {

    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
