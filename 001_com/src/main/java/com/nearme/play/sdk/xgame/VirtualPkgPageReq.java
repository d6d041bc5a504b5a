/*
 * GET request for one page of the full virtual-to-real package mapping;
 * GameRedirectHelper.syncAllVirMap uses it.
 */
package com.nearme.play.sdk.xgame;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.jits.VirtualPkgMapPageDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.sdk.common.URLConfig;

public class VirtualPkgPageReq extends GetRequest {

    @Ignore
    private int mPageNo;

    @Ignore
    private int mPageSize;


    @Override
    public Class<?> getResultDtoClass() {
        return new Response<VirtualPkgMapPageDto>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getAllVirtualPkgUrl(mPageNo, mPageSize);
    }

    /**
     * Must be called before the URL is built, or page number and size stay 0; the caller passes
     * zero-based page numbers.
     */
    public void setPage(int page, int pageSize) {
        mPageNo = page;
        mPageSize = pageSize;
    }
}
