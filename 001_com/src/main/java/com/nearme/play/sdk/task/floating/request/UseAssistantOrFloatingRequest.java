/*
 * Fetches sidebar info for a game as a Response wrapping a BaseSidebarRsp, putting the game id,
 * the token and a forced sidebar type into the query string. The cache is bypassed. request()
 * fails through the listener on an empty game id or token before reaching the shared network
 * manager, while the forced type is never checked.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import java.util.HashMap;

/**
 * 使用侧边栏或悬浮类型
 */
public class UseAssistantOrFloatingRequest extends GetRequest {

    private String gameId;

    private String token;

    /**
     * This defaults to 0 when the two-argument constructor is used.
     */
    private Integer forceSidebarType;

    /**
     * The token comes before the game id in the parameters, the reverse of their order in the
     * query.
     */
    public UseAssistantOrFloatingRequest(String token, String gameId) {
        this.token = token;
        this.gameId = gameId;
        this.forceSidebarType = 0;
    }

    /**
     * A null forceSidebarType is kept as is, and string concatenation then writes the literal text
     * null into the query.
     */
    public UseAssistantOrFloatingRequest(String token, String gameId, Integer forceSidebarType) {
        this.token = token;
        this.gameId = gameId;
        this.forceSidebarType = forceSidebarType;
    }


    @Override
    public CacheStrategy cacheStrategy() {
        return CacheStrategy.FORCE_NETWORK;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<BaseSidebarRsp>().getClass();
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Example: token "t", gameId "9" and the default type give the base address plus
        // ?gameId=9&token=t&forceSidebarType=0.
        return URLConfig.getSideBarInfoUrl() + "?gameId=" + gameId + "&token=" + token + "&forceSidebarType="+ forceSidebarType;
    }

    public void request(TransactionEndListener<Response<BaseSidebarRsp>> listener) {
        HashMap<String, String> ext = new HashMap<>();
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
