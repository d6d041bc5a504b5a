package app.core.v100800;

/**
 * Holds the card engine's one LocaleTracker, the configuration that pages are laid out for.
 */
public final class LocaleTrackerHolder {

    public static final LocaleTracker INSTANCE = new LocaleTracker(0);

    private LocaleTrackerHolder() {
    }
}
