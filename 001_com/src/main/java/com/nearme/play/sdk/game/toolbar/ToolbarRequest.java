/*
 * A POST request whose URL, request object and listener are given through setters before it is
 * sent. The request object is wrapped as a protobuf body, and the reply is decoded as the common
 * Response type.
 */
package com.nearme.play.sdk.game.toolbar;

import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.TransactionEndUIListener;

public class ToolbarRequest extends PostRequest {
    private TransactionEndUIListener mListener;
    private Object reqObj;
    private String mUrl;

    @Override
    public NetRequestBody getRequestBody() {
        // A new body is built from the current reqObj on each call, so setReqObj must run before
        // the request is sent.
        return new ProtoBody(reqObj);
    }

    /**
     * The listener is only stored and returned here; this class never invokes it.
     */
    public TransactionEndUIListener getListener() {
        return mListener;
    }

    public Object getReqObj() {
        return reqObj;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setListener(TransactionEndUIListener listener) {
        this.mListener = listener;
    }

    public void setReqObj(Object reqObj) {
        this.reqObj = reqObj;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
