package app.core.v100800;

/**
 * Told by a RootView's configuration operator when the configuration its pages show changes.
 */
public interface ViewListener {
    void onPageEvent(HapConfiguration2 configuration);
}
