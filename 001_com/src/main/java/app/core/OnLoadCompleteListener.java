package app.core;

/**
 * Told when an AudioPlayer's sound has finished loading, and whether it loaded.
 */
public interface OnLoadCompleteListener {
    void onLoadComplete(AudioPlayer player, boolean isSuccess);
}
