package app.core;

/**
 * Result of loading so libraries through the "LibraryPlugin" provider.
 */
public interface SoLoadCallback {
    void onLoadSuccess();

    void onLoadFail(int code, String msg);

    void onLoadProgress(long progress, long max, int percent);
}
