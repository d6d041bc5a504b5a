/*
 * Sends a POST to the floating-view update address and returns a Response wrapping a
 * BuoyVoucherDisplayRsp. The protobuf body carries a package name and a token, and it is built on
 * demand from the two stored strings.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.request.BuoyVoucherDisplayReq;
import com.heytap.game.instant.platform.proto.response.BuoyVoucherDisplayRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingFrameDataUpdateRequest extends PostRequest {

    private String mToken;
    private String mPkgName;

    public FloatingFrameDataUpdateRequest(String pkgName, String token) {
        this.mPkgName = pkgName;
        this.mToken = token;
    }

    @Override
    public NetRequestBody getRequestBody() {
        // If either value is empty, no body is produced. request() does not check these values
        // itself, so the call still reaches the network manager.
        if (TextUtils.isEmpty(mPkgName) || TextUtils.isEmpty(mToken)) {
            return null;
        }
        BuoyVoucherDisplayReq req = new BuoyVoucherDisplayReq();
        req.setPkgName(mPkgName);
        req.setToken(mToken);
        return new ProtoBody(req);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<BuoyVoucherDisplayRsp>().getClass();
    }

    @Override
    public String getUrl() {
        // The address takes no query parameters; all input travels in the body.
        return URLConfig.getFloatingViewUpdateUrl();
    }

    /**
     * No validation happens here; empty fields only show up as a null body from getRequestBody.
     */
    public void request(TransactionEndListener<Response<BuoyVoucherDisplayRsp>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
