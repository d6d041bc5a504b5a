// Stand-in for com.baidu.swan.apps.filemanage.SwanGameFilePaths of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The file layout used while no app runs: a
// script's path (an optional "scheme://" prefix is dropped) names a file under the app's
// files/aigames folder (made when missing); a path that leads out of that folder maps to nothing.
package com.baidu.swan.apps.filemanage;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

import java.io.File;
import java.io.IOException;

public class SwanGameFilePaths implements ISwanFilePaths {
    @Override
    public String relativeToRealPath(String path) {
        if (path == null) {
            return null;
        }
        int scheme = path.indexOf("://");
        try {
            File folder = new File(AppRuntime.getAppContext().getFilesDir(), "aigames");
            folder.mkdirs();
            String root = folder.getCanonicalPath();
            String real = new File(root, scheme < 0 ? path : path.substring(scheme + 3)).getCanonicalPath();
            return real.equals(root) || real.startsWith(root + File.separator) ? real : null;
        } catch (IOException e) {
            return null;
        }
    }
}
