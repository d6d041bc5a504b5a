// Stand-in for com.baidu.swan.apps.storage.filesystem.EmptyFilePaths of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the file paths while no app runs: no path
// leads anywhere.
package com.baidu.swan.apps.storage.filesystem;

public class EmptyFilePaths implements ISwanFilePaths {
    @Override
    public String relativeToRealPath(String path) {
        return null;
    }
}
