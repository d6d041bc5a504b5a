package app.core.v100800;

/** Whether card views use the card engine's own resources (CardContext); nothing here turns it on. */
public final class FeatureFlags {
    public static boolean enabled;

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
