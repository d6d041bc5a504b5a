// Stand-in for com.baidu.webkit.sdk.dumper.ZeusCrashHandler of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. It collects the Zeus kernel's native crash dumps; the
// kernel is absent from this build, so there is nothing to watch.
package com.baidu.webkit.sdk.dumper;

public final class ZeusCrashHandler {
    private ZeusCrashHandler() {
    }

    public static void init() {
    }
}
