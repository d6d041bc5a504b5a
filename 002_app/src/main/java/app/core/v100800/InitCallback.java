package app.core.v100800;

/**
 * Told when SdkInitializer has finished.
 */
public interface InitCallback {
    void onSuccess();
}
