// Stand-in for com.baidu.swan.pms.PMSRuntime of Baidu's swan package manager (PMS) (no registry serves
// it): called members only. The host hands the package manager its context (IPMS); no host here
// implements it, so there is none (callers check for null).
package com.baidu.swan.pms;

public final class PMSRuntime {
    private PMSRuntime() {
    }

    public static IPMS getPMSContext() {
        return null;
    }
}
