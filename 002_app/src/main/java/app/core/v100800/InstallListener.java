package app.core.v100800;

/**
 * Hears how a card install through the platform's service ended: told onComplete, then the result with its error code.
 */
public interface InstallListener {
    void onComplete(boolean success);

    void onResult(int code, String pkg, int errorCode, String path);
}
