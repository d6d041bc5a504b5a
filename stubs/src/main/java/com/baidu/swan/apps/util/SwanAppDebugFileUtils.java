// Stand-in for com.baidu.swan.apps.util.SwanAppDebugFileUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The debug folder is made by the runtime's debug
// panel, which this build does not have: there is none.
package com.baidu.swan.apps.util;

import java.io.File;

public final class SwanAppDebugFileUtils {
    private SwanAppDebugFileUtils() {
    }

    public static File getDebugFolder() {
        return null;
    }
}
