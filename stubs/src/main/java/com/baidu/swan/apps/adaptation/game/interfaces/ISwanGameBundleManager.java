// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameBundleManager of Baidu's
// swan (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.env.statistic.PurgerStatistic;
import java.io.File;

public interface ISwanGameBundleManager {
    File getBundleBaseFolder();

    String getFolderBasePath();

    String getBundleFolderPath();

    String getBundleBasePath();

    File getBundleFile(String name, boolean deleteIfNewExisted);

    File getUnzipFolder(String pmsAppId, String version);

    boolean deleteUselessSwanGamesFolder(PurgerStatistic.PurgerTracer purgeTracer);
}
