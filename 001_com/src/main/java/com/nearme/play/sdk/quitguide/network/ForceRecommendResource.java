/*
 * Asks a server whether a game package should be force-promoted and remembers only the positive
 * answers. request wraps the package name in a ForcePromoteGameRequest and posts it through
 * QgNetWorkManager with the listener field. On success with a non-null body, onResponse records
 * the package in a static map if the result is true. isPromote answers by key presence, so it
 * returns false until a positive response has arrived. Failures are only logged and leave the map
 * unchanged.
 */
package com.nearme.play.sdk.quitguide.network;

import com.heytap.instant.game.web.proto.gamelist.req.ForceRecommendReq;
import com.heytap.instant.game.web.proto.gamelist.rsp.ForceRecommendRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.transaction.TransactionEndListener;

import java.util.HashMap;
import java.util.Map;

public class ForceRecommendResource {

    /**
     * Keys are package names; only true results are ever put, so presence alone decides isPromote.
     * No entry is removed in this class.
     */
    private static Map<String, Boolean> sPromotePool = new HashMap<>();

    /**
     * Posts the package name as a protobuf body to the force-promote URL and asks for the reply to
     * be decoded as ForceRecommendRsp.
     */
    public static class ForcePromoteGameRequest extends PostRequest {
        private final ForceRecommendReq mForceRecommendReq = new ForceRecommendReq();

        public ForcePromoteGameRequest(IGameEngineHelper.GameInfo gameInfo) {
            mForceRecommendReq.setPkgName(gameInfo.getPkgName());
        }

        @Override
        public NetRequestBody getRequestBody() {
            return new ProtoBody(mForceRecommendReq);
        }

        @Override
        public String getUrl() {
            return URLConfig.getForcePromoteGameUrl();
        }

        @Override
        public Class<ForceRecommendRsp> getResultDtoClass() {
            return ForceRecommendRsp.class;
        }
    }

    /**
     * Both callbacks only log, except that a non-null successful body is handed to onResponse.
     */
    TransactionEndListener<ForceRecommendRsp> mForceRecommendRspTransactionEndUIListener = new TransactionEndListener<ForceRecommendRsp>() {
        @Override
        public void onTransactionFailed(int type, int id, int code, Object failedReason) {
            QGLog.d(TAG, "Resp #onTransactionFailedUI type: " + type
                    + " id: " + id + " getErrCode: " + code
                    + " failedReason: " + failedReason);
        }

        @Override
        public void onTransactionSuccess(int type, int id, int code, ForceRecommendRsp obj) {
            QGLog.d(TAG, "Resp #onTransactionSuccessUI result" + obj);
            if (null != obj) {
                onResponse(obj);
            }
        }
    };

    private synchronized void onResponse(ForceRecommendRsp obj) {
        QGLog.d(TAG, "#onResponse");
        try {
            String pkgName = obj.getPkgName();
            Boolean result = obj.getResult();
            // getResult returns a Boolean, so a null result throws on unboxing; the catch below
            // logs it and the package is not recorded.
            if (result) {
                sPromotePool.put(pkgName, result);
            }
        } catch (Exception e) {
            QGLog.e(TAG, "#onResponse e = " + e.toString());
        }
    }

    /**
     * 判断是否应该强导
     */
    public synchronized boolean isPromote(IGameEngineHelper.GameInfo gameInfo) {
        // Stays false for a package until a response with result true has been stored for it.
        return sPromotePool.containsKey(gameInfo.getPkgName());
    }

    /**
     * 请求是否应该被强导
     */
    public void request(IGameEngineHelper.GameInfo gameInfo) {
        ForcePromoteGameRequest request = new ForcePromoteGameRequest(gameInfo);
        QgNetWorkManager.getInstance().request(request, mForceRecommendRspTransactionEndUIListener);
        QGLog.d(TAG, "#request");
    }

    private static final String TAG = "ForcePromoteGameChecker";
}
