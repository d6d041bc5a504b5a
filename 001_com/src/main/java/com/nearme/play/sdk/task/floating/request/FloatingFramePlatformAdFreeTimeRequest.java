/*
 * Posts a voucher-summary query to the ad-free-time address and returns a Response wrapping a
 * VoucherSummaryRsp. The body holds only the token.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.request.QueryVoucherSummaryReq;
import com.heytap.game.instant.platform.proto.response.VoucherSummaryRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingFramePlatformAdFreeTimeRequest extends PostRequest {

    private String mToken;

    public FloatingFramePlatformAdFreeTimeRequest(String token) {
        this.mToken = token;
    }

    @Override
    public NetRequestBody getRequestBody() {
        // An empty token yields no body. Nothing else guards the call, since request() passes it
        // on unchecked.
        if (TextUtils.isEmpty(mToken)) {
            return null;
        }
        QueryVoucherSummaryReq req = new QueryVoucherSummaryReq();
        req.setToken(mToken);
        return new ProtoBody(req);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // The erased type is the raw Response class; the VoucherSummaryRsp argument only types the
        // listener.
        return new Response<VoucherSummaryRsp>().getClass();
    }

    @Override
    public String getUrl() {
       // No parameters are added to the address; the token travels only in the body.
       return URLConfig.getFloatingViewPlatformAdFreeTimeUrl();
    }

    public void request(TransactionEndListener<Response<VoucherSummaryRsp>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
