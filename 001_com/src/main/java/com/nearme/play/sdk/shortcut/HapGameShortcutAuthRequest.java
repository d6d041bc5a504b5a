/*
 * Builds a GET request asking the server to authorize a quick-game shortcut for a package, API key
 * and token. It always skips the cache and parses the reply as a Response DTO.
 */
package com.nearme.play.sdk.shortcut;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.URLConfig;

public class HapGameShortcutAuthRequest extends GetRequest {
    String pkgName;
    String apiKey;
    String token;

    public HapGameShortcutAuthRequest(String pkgName, String apiKey, String token) {
        this.pkgName = pkgName;
        this.apiKey = apiKey;
        this.token = token;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        // FORCE_NETWORK sends every call to the network, so a cached authorization answer is never
        // reused.
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public String getUrl() {
        // The URLConfig base is used as is, so it must already end where a query can start. Values
        // are appended without encoding, and a null field becomes the text null, e.g. token=null.
        StringBuilder sb = new StringBuilder(URLConfig.getHapGameShortcutAuth());
        sb.append("pkgName=").append(pkgName)
                .append("&apiKey=").append(apiKey)
                .append("&token=").append(token);
        return sb.toString();
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }
}
