package app.core.v100800;

/** State changed off the main thread and applied there: applyUpdate, then notifyUpdated. */
public interface DeferredUpdater {
    void applyUpdate();

    void notifyUpdated();
}
