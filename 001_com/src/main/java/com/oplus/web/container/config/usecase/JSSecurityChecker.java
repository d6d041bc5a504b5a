package com.oplus.web.container.config.usecase;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.render.jsruntime.OnBackPressUtils;

/**
 * Checks against the app's own (inner) white list: the web hosts the app keeps in its storage.
 */
public final class JSSecurityChecker {

    private JSSecurityChecker() {
    }

    public static boolean isInnerWhiteList(String host) {
        return OnBackPressUtils.contains(MMKVUtil.getInstance().getWebWhiteHosts(), host);
    }
}
