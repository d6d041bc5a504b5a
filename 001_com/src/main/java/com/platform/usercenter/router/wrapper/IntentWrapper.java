package com.platform.usercenter.router.wrapper;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

/**
 * Turns links from web pages into intents that can only reach what a browser link may reach.
 */
public final class IntentWrapper {
    private IntentWrapper() {
    }

    /** Parses the link with the given Intent.parseUri flags, dropping any explicit component or selector. */
    public static Intent parseUriSecurity(Context context, String uri, int flags) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, flags);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }
}
