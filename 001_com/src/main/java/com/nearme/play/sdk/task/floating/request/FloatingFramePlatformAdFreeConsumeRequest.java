/*
 * Posts a voucher-consume request carrying a ticket id and a token to the ticket-consume address,
 * and returns a Response wrapping a Boolean.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.voucher.req.ConsumeVoucherRequest;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingFramePlatformAdFreeConsumeRequest extends PostRequest {

    /**
     * Because this is a primitive long, it always holds a value; zero or negative ids are sent as
     * they are.
     */
    private long mTicketId;
    private String mToken;

    public FloatingFramePlatformAdFreeConsumeRequest(long ticketId, String token) {
        this.mTicketId = ticketId;
        this.mToken = token;
    }

    @Override
    public NetRequestBody getRequestBody() {
        // Only the token is checked. With an empty token no body is built, though request() still
        // hands the call on.
        if (TextUtils.isEmpty(mToken)) {
            return null;
        }
        ConsumeVoucherRequest req = new ConsumeVoucherRequest();
        // The ticket id becomes the voucher id of the request body.
        req.setVoucherId(mTicketId);
        req.setToken(mToken);
        return new ProtoBody(req);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<Boolean>().getClass();
    }

    @Override
    public String getUrl() {
       return URLConfig.getFloatingTicketConsume();
    }

    public void request(TransactionEndListener<Response<Boolean>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
