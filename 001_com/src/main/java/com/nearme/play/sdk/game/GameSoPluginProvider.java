package com.nearme.play.sdk.game;

/**
 * Loads a native library plugin (e.g. the voice engine's) for the game, showing the platform's
 * download UI while needed.
 */
public interface GameSoPluginProvider {

    void scheduleSoPluginLoadWithUi(String soName, SoLoadListener listener);

    interface SoLoadListener {
        void onLoadSuccess();

        void onLoadProgress(long loadSize, long totalSize, int progress);

        void onLoadFail();
    }
}
