// Stand-in for com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils of Baidu's swan utilities (no
// registry serves it): called members only. Its foldable-screen table is absent here: no device is
// taken for an unfolded foldable, so the width to fit is the screen's own.
package com.baidu.swan.utils;

public final class SwanAppFoldScreenAdaptUtils {
    private SwanAppFoldScreenAdaptUtils() {
    }

    public static boolean isMateX() {
        return false;
    }

    public static int getFitWidth(int screenWidth, int screenHeight) {
        return screenWidth;
    }
}
