package com.oplus.web.container.safe;

import app.core.ConfigJsonParser;

import com.oplus.web.container.safe.usecase.SafeUseCase;

/**
 * The host checks the web container's engine makes before it loads a page.
 */
public final class SafeHelper {

    private SafeHelper() {
    }

    /**
     * True when the URL's host is on the app's stored list of white web hosts (an empty URL
     * counts as allowed).
     */
    public static boolean isWhiteDomainUrl(String url) {
        return ConfigJsonParser.isWebHostAllowed(url);
    }

    public static boolean verifyWhiteHost(String url) {
        return SafeUseCase.verifyWhiteHost(url);
    }
}
