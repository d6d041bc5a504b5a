package com.heytap.tbl.webkit;

import tbl.core.loader.ClassLoaderHelper;

/**
 * Loads the TBL engine core. The core is present when its WebView provider class can be loaded;
 * this build bundles none, so the system WebView is used.
 */
public final class CoreLoader {

    private static final String PROVIDER_CLASS = "com.heytap.tbl.chromium.WebViewChromiumFactoryProvider";

    private CoreLoader() {
    }

    public static boolean tryLoad(boolean async) {
        try {
            ClassLoaderHelper.loadClass(PROVIDER_CLASS);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
