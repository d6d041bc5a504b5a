/*
 * Builds a GET request to the URL returned by URLConfig.getChildrenRetfundUrl(). The request
 * always goes to the network and its body is decoded as a Response wrapping PopupRsp. The token,
 * package name and game version given to the constructor are held as fields.
 */
package com.nearme.play.sdk.pay.refund;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.popup.PopupRsp;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.URLConfig;

public class GameBanRequest extends GetRequest {
    private String pkgName;
    private String gameVersion;
    private String token;

    public GameBanRequest(String token, String pkgName, String gameVersion) {
        this.token = token;
        this.pkgName = pkgName;
        this.gameVersion = gameVersion;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<Response<PopupRsp>> getResultDtoClass() {
        new Response<>();
        // A generic type cannot be written as a class literal, so the raw Response class is
        // returned through an unchecked cast and the PopupRsp parameter is not present at runtime.
        return (Class)Response.class;
    }

    @Override
    public String getUrl() {
        return URLConfig.getChildrenRetfundUrl();
    }
}
