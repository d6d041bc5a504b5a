/*
 * Queries the floating-view white-list address for one game and hands a Response wrapping a
 * Boolean to the caller's listener. An empty game id is reported through the listener as a failure
 * before any network call is made.
 */
package com.nearme.play.sdk.task.floating.request;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class FloatingControlRequest extends GetRequest {

    private String gameId;

    public FloatingControlRequest(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Type arguments are erased at runtime, so this returns the plain Response class and
        // carries no trace of the Boolean payload.
        return new Response<Boolean>().getClass();
    }

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        return URLConfig.getFloatingViewWhiteListUrl();
    }

    public void request(TransactionEndListener<Response<Boolean>> listener) {
        // This is the same check as in getUrl, so this method never hands on a request whose URL
        // would be null.
        if (TextUtils.isEmpty(gameId)) {
            listener.onTransactionFailed(-1, -1, -1, "no game id");
            return;
        }
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
