// Stand-in for com.baidu.webkit.engine.ZeusEngineRetrieval of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; lists the installed engines' directories.
package com.baidu.webkit.engine;

import java.io.File;

public final class ZeusEngineRetrieval {
    private ZeusEngineRetrieval() {
    }

    /** The sub-directories of the engines directory, or null when it does not exist. */
    public static File[] retrieveExternalEngineDirs(String enginesDir) {
        if (enginesDir == null) {
            return null;
        }
        return new File(enginesDir).listFiles(File::isDirectory);
    }
}
