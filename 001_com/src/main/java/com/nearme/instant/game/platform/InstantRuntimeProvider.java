/*
 * Lists the runtime services the host gives to games: routing a scheme, orientation and other
 * queries, running work on a sub thread, splash and GL loading notices, the platform version, and
 * a custom loading screen that can be created, updated, read for progress, removed or reset. It is
 * fetched under NAME through GameProviderManager.getRuntimeProvider.
 */
package com.nearme.instant.game.platform;

import android.content.Context;

public interface InstantRuntimeProvider {
    String NAME = "game_instant";

    void router(Context context, String scheme);
    boolean isActivityLandScape();
    boolean isInXGameARWl();
    boolean isInXGameCVFaceWl();
    boolean isSceneCheckByGlDrawCalled();
    void runOnSubThread(Runnable runner);

    void doHideSplashLoader();

    void onGLRenderLoading();

    void onGLRenderLoadingFinish();

    int getPlatformVersion(Context context);

    void createGameCustomizeLoading(String displayName, String iconUrl, String bgUrl, String tips, String progressText, int progress);
    void updateGameCustomizeLoading(String displayName, String iconUrl, String bgUrl, String tips, String progressText, int progress);
    int getGameCustomizeLoadingProgress();
    void removeGameCustomizeLoading();

    void resetGameCustomizeLoading();
}
