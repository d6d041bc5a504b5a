/*
 * Fetches the game cache list from the server with a GET request to
 * URLConfig.getGameCacheResListUrl. load calls requestConfig, which hands a GameCacheListRequest
 * to QgNetWorkManager and sends the outcome to the given ResultCallback. A non-null, successful
 * Response delivers its data list. A failed Response reports "code:msg", so code 3 with message
 * "x" becomes "3:x". A missing Response reports "null response", and a failed transaction reports
 * its reason as text.
 */
package com.nearme.instant.quickgame.responder.preload;

import android.content.Context;
import android.util.Log;

import com.heytap.cdo.instant.jits.domain.dto.GameCacheResDto;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

import java.util.List;

public class PreloadConfigLoader {
    public static final String TAG = "PreloadConfigLoader";
    public Context appContext;

    public PreloadConfigLoader(Context context) {
        // Holds the application context rather than the given one, so no Activity is kept alive by
        // this object.
        this.appContext = context.getApplicationContext();
    }

    public void load(ResultCallback callback) {
        requestConfig(callback);
    }

    /**
     * callback must not be null; each outcome path calls it exactly once.
     */
    public final void requestConfig(final ResultCallback callback) {
        GameCacheListRequest gameCacheListRequest = new GameCacheListRequest();
        QgNetWorkManager.getInstance().request(gameCacheListRequest, null, new TransactionEndListener<Response<List<GameCacheResDto>>>() {
            @Override
            public void onTransactionSuccess(int type, int id, int statusCode, Response<List<GameCacheResDto>> result) {
                Log.d(TAG, "onTransactionSuccess: type "+type+" id "+id+" code "+statusCode);
                if (result != null && result.isSuccess()) {
                    List<GameCacheResDto> dataList = result.getData();
                    callback.onSuccess(dataList);
                } else {
                    callback.onFailure(result == null ? "null response" : result.getCode() + ":" + result.getMsg());
                }
            }

            @Override
            public void onTransactionFailed(int type, int id, int statusCode, Object failedReason) {
                Log.d(TAG, "onTransactionFailed: type "+type+" id "+id+" code "+statusCode+" failedReason "+failedReason);
                callback.onFailure(failedReason.toString());
            }
        });
    }

    public class GameCacheListRequest extends GetRequest {

        @Override
        public Class<?> getResultDtoClass() {
            new Response<>();
            // The raw Response class is what the network layer parses the reply as.
            return Response.class;
        }

        @Override
        public String getUrl() {
            return URLConfig.getGameCacheResListUrl();
        }
    }

    /**
     * Receives exactly one of onSuccess or onFailure for each request.
     */
    public interface ResultCallback {
        void onSuccess(List<GameCacheResDto> list);

        void onFailure(String msg);
    }
}
