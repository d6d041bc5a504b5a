/*
 * Posts a gift-grant request to the gift-receive address and returns a Response wrapping a
 * GiftGrantRsp. The request is built once in the constructor from the gift id, app id and token,
 * and getRequestBody wraps that stored object.
 */
package com.nearme.play.sdk.task.floating.request;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.gamegift.GiftGrantReq;
import com.heytap.instant.game.web.proto.gamegift.GiftGrantRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingFrameGiftReceiveRequest extends PostRequest {

    private GiftGrantReq mRequest;

    /**
     * The ids and the token are passed to the setters without any check, so null or empty values
     * are not rejected here.
     */
    public FloatingFrameGiftReceiveRequest(Long giftId, Long appId, String token) {
        super();
        this.mRequest = new GiftGrantReq();
        this.mRequest.setGiftId(giftId);
        this.mRequest.setAppId(appId);
        this.mRequest.setToken(token);
    }

    @Override
    public NetRequestBody getRequestBody() {
        if (mRequest == null) {
            return null;
        }
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<GiftGrantRsp>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getGameGiftReceiveUrl();
    }

    public void request(TransactionEndListener<Response<GiftGrantRsp>> listener) {
        // No input check happens before the request is handed to the network manager.
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
