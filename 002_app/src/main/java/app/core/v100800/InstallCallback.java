package app.core.v100800;

/**
 * Hears whether an install through the platform's service went through; told false when the service goes away.
 */
public interface InstallCallback {
    void onResult(boolean success);
}
