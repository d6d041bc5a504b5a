// Stand-in for the card render engine's ScreenFeatureManager (the engine is a renderer and is not rebuilt here): called members only.
// Without the engine no orientation or fold handling is turned on.
package app.instant.engine.v100800;

public class ScreenFeatureManager {
    private static final ScreenFeatureManager INSTANCE = new ScreenFeatureManager();

    public static ScreenFeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isOrientationChangeEnabled() {
        return false;
    }

    public boolean isFoldSupported() {
        return false;
    }

    public int getFoldMode() {
        return -1;
    }
}
