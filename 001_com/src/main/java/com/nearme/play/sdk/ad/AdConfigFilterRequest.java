/*
 * Describes the ad-config POST call: the body is a protobuf-encoded `AdConfigReq` holding the
 * origin, the URL comes from `URLConfig`, and the reply is decoded as a `Response`.
 */
package com.nearme.play.sdk.ad;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.config.AdConfigReq;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.URLConfig;

public class AdConfigFilterRequest extends PostRequest {


    private AdConfigReq adConfigReq;

    /**
     * The origin is the package name passed by `AdConfigFilterManager`.
     */
    public AdConfigFilterRequest(String origin) {
        adConfigReq = new AdConfigReq();
        adConfigReq.setOrign(origin);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(adConfigReq);
    }

    @Override
    public String getUrl() {
        return URLConfig.getAdConfigFilterUrl();
    }

    @Override
    public Class<Response> getResultDtoClass() {
        return Response.class;
    }
}
