// Stand-in for com.baidu.swan.game.ad.utils.GDTUtils of Baidu's swan game ad SDK (no registry serves
// it): called members only. Whether the reward video gets the optimised UI, an ad-service switch
// that is absent here: off.
package com.baidu.swan.game.ad.utils;

public final class GDTUtils {
    private GDTUtils() {
    }

    public static boolean needVideoUIOptimization() {
        return false;
    }
}
