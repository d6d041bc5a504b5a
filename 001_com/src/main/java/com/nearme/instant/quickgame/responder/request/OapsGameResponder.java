/*
 * Reuses HapGameResponder's launch and result-code handling for instant game URLs, replacing only
 * the match test with UrlMatcher.isInstantGameUri.
 */
package com.nearme.instant.quickgame.responder.request;

import app.core.UrlMatcher;

import java.util.Map;

/**
 * oaps://instant/game/packageName start with OAPS_GAME_PREFIX
 */
public class OapsGameResponder extends HapGameResponder {
    public static final String OAPS_GAME_PREFIX = "oaps://instant/game/";

    @Override
    public boolean match(String url, Map<String, String> params) {
        return UrlMatcher.isInstantGameUri(url);
    }
}
