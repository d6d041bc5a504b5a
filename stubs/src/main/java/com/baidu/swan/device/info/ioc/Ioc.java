// Stand-in for com.baidu.swan.device.info.ioc.Ioc of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The implementation comes from the Baidu host app,
// which this build does not have, so the interface's own Default answers.
package com.baidu.swan.device.info.ioc;

public final class Ioc {
    private Ioc() {
    }

    public static ISwanDeviceInfo impl() {
        return ISwanDeviceInfo.Default.INSTANCE;
    }
}
