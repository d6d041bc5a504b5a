/*
 * Default game storage manager that has no storage. The path and scheme conversions return null,
 * and so does purger creation. The clear, migrate and logout cleanup calls do nothing.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager;
import com.baidu.swan.apps.env.IPurger;

import java.io.File;

public class DefaultSwanGameStorageManager implements ISwanGameStorageManager {

    @Override
    public String getBasePath() {
        return null;
    }

    @Override
    public void clearAllSwanGameStorage() {
        //empty implement
    }

    @Override
    public void migrateSwanGameDataWhileUpgrade() {
        //empty implement
    }

    @Override
    public void clearAllSwanGamePlatformFiles() {
        //empty implement
    }

    @Override
    public File[] getSystemSharedPrefsDirectoryListFiles() {
        return new File[0];
    }

    @Override
    public String realPathToSchemePath(String path) {
        return null;
    }

    @Override
    public String obtainPathFromScheme(String path) {
        return null;
    }

    @Override
    public void cleanFileSystemStorageAfterLogout() {
        //empty implement
    }

    @Override
    public IPurger createPurger() {
        return null;
    }

}
