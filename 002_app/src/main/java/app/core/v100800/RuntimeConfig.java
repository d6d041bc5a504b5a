package app.core.v100800;

/** The card runtime's switches. */
public final class RuntimeConfig {
    public static final RuntimeConfig INSTANCE = new RuntimeConfig();
    public boolean enabled;
}
