package com.nearme.instant.quickgame.provider;

import app.core.DefaultGameDistributionProvider;

import android.content.Context;
import android.os.Bundle;

import com.nearme.instant.game.distribution.download.DownloadResult;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.distribution.info.GamePreviewInfo;
import com.nearme.instant.game.distribution.inter.GameDistributionProvider;
import com.nearme.instant.game.ex.CacheException;

/**
 * The game process's GameDistributionProvider: each call is handed on to the game-package
 * provider it wraps.
 */
public class GameDistributionProviderProxy implements GameDistributionProvider {
    private final GameDistributionProvider provider;

    public GameDistributionProviderProxy(Context context) {
        provider = new DefaultGameDistributionProvider(context);
    }

    @Override
    public GamePreviewInfo getPreviewInfo(GameDistributionInfo info, Bundle bundle) {
        return provider.getPreviewInfo(info, bundle);
    }

    @Override
    public int getAppStatus(GameDistributionInfo info) {
        return provider.getAppStatus(info);
    }

    @Override
    public boolean install(GameDistributionInfo info) throws CacheException {
        return provider.install(info);
    }

    @Override
    public DownloadResult fetch(GameDistributionInfo info, Bundle bundle, IFetchProcessor callback) {
        return provider.fetch(info, bundle, callback);
    }
}
