/*
 * Base for real-name POST requests, where subclasses supply only the URL. The constructor fills a
 * RealNameReq with the token and package, and with the name and ID number encrypted through
 * RealNameManager's bridge. getRequestBody serializes that object through ProtoBody, and request
 * sends this object through the same bridge. The bridge's TransactionEndUIListener callbacks are
 * reduced to a single Listener.onResponse call.
 */
package com.nearme.play.account.auth;

import android.text.TextUtils;
import android.util.Log;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.common.ResponseCode;
import com.heytap.instant.game.web.proto.realName.RealNameDto;
import com.heytap.instant.game.web.proto.realName.RealNameReq;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.transaction.TransactionEndUIListener;

public abstract class BaseRealNameRequest extends PostRequest {

    private static final String TAG = "RealNameManager";

    public interface Listener {
        /**
         *
         * @param isOk 方法是否调用成功，如果为false表示该方法调用失败，返回码和异常信息以后面两个参数为准
         * @param code 响应码，如果方法调用成功，返回码为200
         * @param exceptionCode 异常码
         * @param exceptionMsg 异常信息
         */
        void onResponse(boolean isOk, int code, String exceptionCode, String exceptionMsg, boolean isBind, boolean isAdult, int age, boolean isCountry);
    }

    private RealNameReq mRequest = new RealNameReq();
    private Response<RealNameDto> mResponse = new Response<RealNameDto>();
    private TransactionEndUIListener mListener;

    public BaseRealNameRequest(String token, String realName, String idCard, String pkg) {
        mRequest.setToken(token);
        // Null or empty values are sent as empty strings without encryption; this is how
        // CheckRealNameRequest sends no name or ID.
        realName = TextUtils.isEmpty(realName) ? "" : RealNameManager.getInstance().getBridge().doEncrypt(realName);
        mRequest.setRealName(realName);
        idCard = TextUtils.isEmpty(idCard) ? "" : RealNameManager.getInstance().getBridge().doEncrypt(idCard);
        mRequest.setIdNum(idCard);
        mRequest.setPkg(pkg);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Returns the runtime class of Response; the RealNameDto type argument is not part of it.
        return mResponse.getClass();
    }

    public void request(final Listener listener) {
        Log.d(TAG, "request tn " + mRequest.getToken());
        // The callback is built on the first call and reused afterwards. The Listener captured
        // then keeps receiving every result, and a listener passed to a later call on the same
        // object is not used.
        if (null == mListener) {
            mListener = new TransactionEndUIListener<Response<RealNameDto>>() {
                @Override
                public void onTransactionFailedUI(int tag1, int tag2, int code, Object failedReason) {
                    Log.e(TAG, "request failed, code=" + code + ", failedReason=" + failedReason);
                    // A failure reports isOk false, exception code "-1" and the reason text, or a
                    // fixed Chinese message when the reason is null. All account flags are false
                    // and age is 0.
                    listener.onResponse(false, code, "-1", failedReason == null ? "未知错误" : failedReason.toString(), false, false, 0, false);
                }

                @Override
                public void onTransactionSuccessUI(int tag1, int tag2, int code, Response<RealNameDto> result) {
                    Log.d(TAG, "request suc code=" + code + (result == null ? "" : " ,rsp code " + result.getCode()));
                    // Only HTTP 200 with a non-null body counts as a transport success. Anything
                    // else goes to the failure path with a null reason, so it reports the fixed
                    // message.
                    if(code == 200 && result != null) {
                        // A non-success business code still reports isOk true, with the server's
                        // code and message but every flag false and age 0. For example, HTTP 200
                        // carrying an error code gives onResponse(true, 200, thatCode, msg, false,
                        // false, 0, false).
                        if(ResponseCode.SUCCESS.getCode().equals(result.getCode())) {
                            RealNameDto dto = result.getData();
                            // A null data object maps every flag to false and age to 0.
                            listener.onResponse(true, code, result.getCode(), result.getMsg(), dto != null && dto.isAuthentication(),
                                    dto != null && dto.getAdult(), dto != null ? dto.getAge() : 0,  dto != null && dto.isCountry());
                        } else {
                            listener.onResponse(true, code, result.getCode(), result.getMsg(), false, false, 0, false);
                        }
                    } else {
                        onTransactionFailedUI(tag1, tag2, code, null);
                    }
                }
            };
        }
        RealNameManager.getInstance().getBridge().doNetRequest(this, mListener);
    }

    /**
     * Returns the same RealNameReq instance the body is built from, not a copy.
     */
    public Object getRequestObj() {
        return mRequest;
    }
}
