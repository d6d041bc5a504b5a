/*
 * Sends the same query as FloatingFrameDataRequest, with the same address and the same two
 * parameters, but reads the result as a Response wrapping a BuoyInfoRsp. The cache is bypassed.
 * request() fails through the listener on an empty game id or token before the request reaches the
 * shared network manager.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import java.util.HashMap;

public class FloatingFrameDataRequestV2 extends GetRequest {

    private String gameId;

    private String token;

    public FloatingFrameDataRequestV2(String gameId, String token) {
        this.gameId = gameId;
        this.token = token;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        // This result class is the only difference from FloatingFrameDataRequest, and after
        // erasure both resolve to the raw Response class.
        return new Response<BuoyInfoRsp>().getClass();
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return URLConfig.getFloatingViewFrameDataUrl() + "?gameId=" + gameId + "&token=" + token;
    }

    public void request(TransactionEndListener<Response<BuoyInfoRsp>> listener) {
        HashMap<String, String> ext = new HashMap<>();
        // The game id is checked before the token, so when both are empty the listener receives
        // "no game id".
        if (TextUtils.isEmpty(gameId)) {
            listener.onTransactionFailed(-1, -1, -1, "no game id");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            listener.onTransactionFailed(-1, -1, -1, "no token");
            return;
        }
        QgNetWorkManager.getInstance().request(this, ext, listener);
    }
}
