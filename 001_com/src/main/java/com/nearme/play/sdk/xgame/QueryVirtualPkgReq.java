/*
 * GET request that looks up the real package for one virtual package;
 * GameRedirectHelper.fetchRealPkg uses it.
 */
package com.nearme.play.sdk.xgame;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.jits.VirtualPkgMapDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.sdk.common.URLConfig;

public class QueryVirtualPkgReq extends GetRequest {

    @Ignore
    private String mVirtualPkg;

    public QueryVirtualPkgReq(String virtualPkg) {
        mVirtualPkg = virtualPkg;
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Type arguments are erased at runtime, so this is the plain Response class; the caller
        // casts getData() to VirtualPkgMapDto.
        return new Response<VirtualPkgMapDto>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getQueryVirtualPkgUrl(mVirtualPkg);
    }


}
