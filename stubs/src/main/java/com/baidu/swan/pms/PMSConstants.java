// Stand-in for com.baidu.swan.pms.PMSConstants of Baidu's swan package manager (PMS) (no registry
// serves it): called members only. Baidu's own TLS layer (bdtls) is absent from this build: never on.
package com.baidu.swan.pms;

public final class PMSConstants {
    private PMSConstants() {
    }

    public static boolean isPmsBdtlsEnabled(IPMS context) {
        return false;
    }
}
