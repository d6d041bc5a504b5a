/*
 * Loads the floating frame's card page for a game as a Response wrapping a PageDto of BaseCardDto.
 * Both the game id and the token go into the query string. The cache is bypassed, so each call
 * goes to the network. request() rejects an empty id or token through the listener before handing
 * the request to the shared network manager.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import java.util.HashMap;

public class FloatingFrameDataRequest extends GetRequest {

    private String gameId;

    private String token;

    public FloatingFrameDataRequest(String gameId, String token) {
        this.gameId = gameId;
        this.token = token;
    }

    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<PageDto<BaseCardDto>>().getClass();
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Example: gameId "12" and token "ab" give the base address followed by
        // ?gameId=12&token=ab. Values are joined exactly as given, without any encoding.
        return URLConfig.getFloatingViewFrameDataUrl() + "?gameId=" + gameId + "&token=" + token;
    }

    public void request(TransactionEndListener<Response<PageDto<BaseCardDto>>> listener) {
        // The map stays empty and is passed as the extra argument to the network manager.
        HashMap<String, String> ext = new HashMap<>();
        if (TextUtils.isEmpty(gameId)) {
            listener.onTransactionFailed(-1, -1, -1, "no game id");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            listener.onTransactionFailed(-1, -1, -1, "no token");
            return;
        }
        // Reached only when both the game id and the token are non-empty, so getUrl cannot return
        // null at this point.
        QgNetWorkManager.getInstance().request(this, ext, listener);
    }
}
