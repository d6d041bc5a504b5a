package com.nearme.instant.game.inter;

import app.core.LocalGameInfo;
import app.core.RemoteGameInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The platform abilities the game side needs even without the full platform: the game info
 * store, the platform version, shortcuts and the hap dispatcher. Looked up as
 * "BasePatformGameAbilityProvider" in GameProviderManager; PatformGameAbilityProvider extends it.
 */
public interface BasePatformGameAbilityProvider {

    LocalGameInfo queryLocalGameInfoInfo(String packageName);

    RemoteGameInfo queryRemoteGameInfoInfo(String packageName);

    int insertOrUpdateInfo(RemoteGameInfo remoteGameInfo);

    int insertOrUpdateInfo(LocalGameInfo localGameInfo);

    int platformVersion();

    boolean hasShortcutInstalled(Context context, String appId);

    void dispatcherHap(Context context, Intent intent);

    Bitmap getIconBitmap(Context context, Uri iconUri);

    void onGameClosed(String testPkg, String appId, String from, long startTime, long costTime, boolean isGame,
            boolean isPreload);

    boolean isNotificationEnabled(Context context, String s);
}
