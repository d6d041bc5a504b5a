package app.core.v100800;

/**
 * Hears how a card fetch through the platform's service ended: fetched and installed, or failed with a code.
 */
public interface PackageEventListener {
    void onFetched(String pkg, String path);

    void onFetchFailed(int code, String pkg, int errorCode, String path);
}
