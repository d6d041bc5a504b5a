// Stand-in for com.baidu.swan.utils.ABTestHelper of Baidu's swan runtime (no registry serves it):
// called members only. The host's A/B test switches are absent: the offline UBC 606 switch and the
// optimised package downloader are off.
package com.baidu.swan.utils;

public final class ABTestHelper {
    public static final boolean IS_UBC_606_OFFLINE = false;

    private ABTestHelper() {
    }

    public static boolean isPmsDownloadOverride() {
        return false;
    }
}
