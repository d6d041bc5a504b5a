/*
 * Default game bundle manager that locates no files. Every path and File getter returns null, and
 * the purge call reports false.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameBundleManager;
import com.baidu.swan.apps.env.statistic.PurgerStatistic;

import java.io.File;

public class DefaultSwanGameBundleManager implements ISwanGameBundleManager {
    @Override
    public File getBundleBaseFolder() {
        return null;
    }

    @Override
    public String getFolderBasePath() {
        return null;
    }

    @Override
    public String getBundleFolderPath() {
        return null;
    }

    @Override
    public String getBundleBasePath() {
        return null;
    }

    @Override
    public File getBundleFile(String name, boolean deleteIfNewExisted) {
        return null;
    }

    @Override
    public File getUnzipFolder(String pmsAppId, String version) {
        return null;
    }

    @Override
    public boolean deleteUselessSwanGamesFolder(PurgerStatistic.PurgerTracer purgeTracer) {
        return false;
    }
}
