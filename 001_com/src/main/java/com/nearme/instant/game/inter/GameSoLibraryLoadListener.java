package com.nearme.instant.game.inter;

/**
 * Progress and result of loading a native library plugin that a game needs (e.g. libcvface_api.so),
 * as PatformGameAbilityProvider.scheduleSoPluginLoadWithUi reports them.
 */
public interface GameSoLibraryLoadListener {

    void onLoadSuccess();

    void onLoadFail(int code, String msg);

    void onLoadProgress(long currentBytes, long totalBytes, int downloadPercent);
}
