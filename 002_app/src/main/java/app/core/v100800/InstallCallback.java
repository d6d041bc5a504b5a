package app.core.v100800;

/**
 * Hears whether an install through the platform's service succeeded.
 */
public interface InstallCallback {
    void onResult(boolean success);
}
