// Stand-in for com.baidu.swan.host.compatibility.Ioc of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The implementation comes from the Baidu host app,
// which this build does not have, so the interface's own Default answers.
package com.baidu.swan.host.compatibility;

public final class Ioc {
    private Ioc() {
    }

    public static ISwanHostCompatibility impl() {
        return ISwanHostCompatibility.Default.INSTANCE;
    }
}
