// Stand-in for com.baidu.swan.apps.extcore.debug.DebugDataHelper of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a stored switch is on when it is not 0.
package com.baidu.swan.apps.extcore.debug;

public final class DebugDataHelper {
    private DebugDataHelper() {
    }

    public static boolean intToBoolean(int value) {
        return value != 0;
    }
}
