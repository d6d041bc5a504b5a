// Stand-in for com.baidu.webkit.internal.ApisInteractWithMario of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. Mario is a module of Baidu's host app that this build
// does not hold, so there is nothing to connect to.
package com.baidu.webkit.internal;

public final class ApisInteractWithMario {
    private ApisInteractWithMario() {
    }

    public static void initialize() {
    }
}
