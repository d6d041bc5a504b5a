// Stand-in for com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager of Baidu's
// swan (smart program) runtime (no registry serves it): called members only, the calls its default
// implementation answers.
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.env.IPurger;
import java.io.File;

public interface ISwanGameStorageManager {
    String getBasePath();

    void clearAllSwanGameStorage();

    void migrateSwanGameDataWhileUpgrade();

    void clearAllSwanGamePlatformFiles();

    File[] getSystemSharedPrefsDirectoryListFiles();

    String realPathToSchemePath(String path);

    String obtainPathFromScheme(String path);

    void cleanFileSystemStorageAfterLogout();

    IPurger createPurger();
}
