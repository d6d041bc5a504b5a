/*
 * Queries the server for one game's anti-addiction configuration and passes the parsed result to a
 * caller's listener. The constructor packs the package name and a numeric app id into a protobuf
 * request. doRequest stores the listener and submits this object to the shared network manager,
 * which reads the body, URL and result class from the overridden getters. The response arrives in
 * mReqListener, which checks the response code and payload type, converts the payload with
 * AntiAddictionConfigII.parseFrom and reports the outcome through one onResult call.
 */
package com.nearme.play.sdk.addiction;

import com.heytap.game.instant.platform.proto.request.PreventAddictionConfigReq;
import com.heytap.game.instant.platform.proto.response.PreventAddictionRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

/**
 * Description:二期接口
 */
public class AntiAddictionQueryRequestII extends PostRequest {
    private static final String TAG = "AntiAddictionQueryRequestII";
    private PreventAddictionConfigReq mRequest;
    private Listener mListener;

    /**
     * Each problem on the success path, a null response or a missing listener, is rerouted to
     * onTransactionFailed, so logging and failure reporting stay in one place.
     */
    private TransactionEndListener<Response> mReqListener = new TransactionEndListener<Response>() {

        @Override
        public void onTransactionSuccess(int requesttype, int status, int statusCode, Response result) {
            if (result == null) {
                onTransactionFailed(requesttype, status, statusCode, new Throwable("success but result is null"));
                return;
            }
            QGLog.d(TAG, "Resp success:code=" + statusCode + ", result=" + result.toString());
            // The field is read once into a local, so one callback uses one listener even if a
            // later doRequest replaces it in the meantime.
            Listener l = mListener;
            if (l == null) {
                onTransactionFailed(requesttype, status, statusCode, new Throwable("success but listener is null"));
                return;
            }
            // The constant is the receiver of equals, so a null response code counts as a failure;
            // the server's own code and message are passed on.
            if (!ResponseCode.SUCCESS.getCode().equals(result.getCode())) {
                l.onResult(false, result.getCode(), result.getMsg(), null);
                return;
            }

            if (result.getData() == null || !(result.getData() instanceof PreventAddictionRsp)) {
                l.onResult(false, "-1", "success but result.data is null", null);
                return;
            }

            AntiAddictionConfigII config = null;
            // A parse exception is only printed; config stays null and the caller gets code "-1".
            try {
                config = AntiAddictionConfigII.parseFrom((PreventAddictionRsp) result.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (config == null) {
                l.onResult(false, "-1", "parse config failed", null);
            } else {
                l.onResult(true, result.getCode(), result.getMsg(), config);
            }
        }

        @Override
        public void onTransactionFailed(int requesttype, int status, int statusCode, Object resultData) {
            QGLog.e(TAG, "Resp failed:code=" + statusCode + ", failedReason=" + resultData);
            Listener l = mListener;
            if (l != null) {
                // The status code becomes the string code, e.g. 500 gives "500", and the failure
                // object's text becomes the message.
                l.onResult(false, statusCode + "", resultData.toString(), null);
            }
        }
    };

    public AntiAddictionQueryRequestII(String pkg, String id) {
        mRequest = new PreventAddictionConfigReq();
        mRequest.setPackageName(pkg);
        // A non-numeric or null id makes Long.parseLong throw, so the request goes out with app id
        // 0; for example "abc" gives 0.
        try {
            mRequest.setAppId(Long.parseLong(id));
        } catch (NumberFormatException e) {
            mRequest.setAppId(0);
        }
        QGLog.d(TAG, "pkg = " + pkg + " ;id = " + id);
    }

    public void doRequest(final Listener l) {
        QGLog.d(TAG, "AntiAddictionQueryRequest.doRequest");
        // The listener is stored before the request is sent because both callbacks read it from
        // this field.
        this.mListener = l;
        QgNetWorkManager.getInstance().request(this, null, mReqListener);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mRequest);
    }

    @Override
    public String getUrl() {
        return URLConfig.getAntiAddictionUrlII();
    }

    @Override
    public Class<?> getResultDtoClass() {
        return Response.class;
    }

    public interface Listener {
        /**
         * 查询结果回调，成功时携带AntiAddictionConfigII，失败时config为null
         * @param success
         * @param code
         * @param msg
         * @param config
         */
        void onResult(boolean success, String code, String msg, AntiAddictionConfigII config);
    }
}
