// Stand-in for com.baidu.browser.sailor.util.BdZeusUtil of Baidu's sailor browser kernel (no registry
// serves it): called members only. Pages run in the system web view: the kernel's webkit is not loaded.
package com.baidu.browser.sailor.util;

public final class BdZeusUtil {
    private BdZeusUtil() {
    }

    public static boolean isWebkitLoaded() {
        return false;
    }
}
