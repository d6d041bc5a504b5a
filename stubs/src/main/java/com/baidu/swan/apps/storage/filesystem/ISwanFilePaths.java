// Stand-in for com.baidu.swan.apps.storage.filesystem.ISwanFilePaths of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; maps a smart program's file path to a real one.
package com.baidu.swan.apps.storage.filesystem;

public interface ISwanFilePaths {
    String relativeToRealPath(String path);
}
