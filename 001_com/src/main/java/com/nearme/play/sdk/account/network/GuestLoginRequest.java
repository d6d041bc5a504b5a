/*
 * Runs a guest login. doRequest first gets device identifiers from XGameAccountManager and
 * encrypts both with the native guest key. It builds the TouristLoginReq from them, then submits
 * this request through QgNetWorkManager. getRequestBody serialises mReq, so the request body
 * exists only after the device-ID callback has run. The server reply is turned into a success
 * flag, a parsed error code and a message for the Listener.
 */
package com.nearme.play.sdk.account.network;

import android.content.Context;
import android.os.Build;

import com.heytap.game.instant.platform.proto.request.TouristLoginReq;
import com.heytap.instant.game.web.proto.login.LoginRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.AccountErrCode;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.XGameAccountManager;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.utils.NativeUtil;
import com.nearme.transaction.TransactionEndListener;

@Deprecated
public class GuestLoginRequest extends PostRequest {
    private static final String TAG = "Account.Guest";

    private Context mContext;
    /**
     * Null until the two-argument device-ID callback builds it. Only then does getRequestBody wrap
     * a real message.
     */
    private TouristLoginReq mReq;
    private String mPkgName;

    public interface Listener{
        void onResponse(boolean success, int code, String msg, LoginRsp data);
    }

    public GuestLoginRequest(Context context, String packageName) {
        this.mContext = context;
        this.mPkgName = packageName;
    }

    /**
     * The listener is called once per outcome and must not be null. The device-ID step runs on the
     * account manager's thread.
     */
    public void doRequest(final Listener listener){
        XGameAccountManager.getInstance(mContext).getDeviceIdAsync(new XGameAccountManager.XGameDeviceIdCallBack() {
            @Override
            public void onGetDeviceIdCallBack(String deviceId) {

            }

            @Override
            public void onGetDeviceIdCallBack(String deviceId, String deviceId2) {
                // 设备标识使用native层提供的游客密钥加密后上传
                mReq = new TouristLoginReq();
                mReq.setPackageName(mPkgName);
                // Before Android 10 the first slot holds the IMEI and the second is "". From
                // Android 10 the first is "" and the second holds the OpenId.
                mReq.setFirstDevId(AccountUtil.doEncrypt(deviceId,NativeUtil.getGuestKey()));
                mReq.setSecondDevId(AccountUtil.doEncrypt(deviceId2,NativeUtil.getGuestKey()));
                // The priority marks which slot holds the value: 1 means the second slot (OpenId)
                // from Android 10, 0 means the first slot (IMEI) below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mReq.setPriorityId(1);
                }else{
                    mReq.setPriorityId(0);
                }
                QGLog.d(TAG, "GuestLoginRequest url=" + getUrl());
                QGLog.d(TAG, "GuestLoginRequest:" + mReq);
                // This object is passed as the request, so getUrl and getRequestBody supply the
                // target and the body.
                QgNetWorkManager.getInstance().request(GuestLoginRequest.this, null, new TransactionEndListener<LoginRsp>() {
                    @Override
                    public void onTransactionSuccess(int type, int id, int statusCode, LoginRsp result) {
                        QGLog.d(TAG, "Resp onTransactionSuccessUI " + "type=" + type + ", id=" + id + ", code=" + statusCode
                                + ", result=" + result);
                        // Stays -1 when the result is null or its error code is not a number.
                        int code = -1 ;
                        if (result != null) {
                            try {
                                code = Integer.parseInt(result.getErrCode());
                            } catch (Exception e) { }
                        }
                        // "0" counts as success with an empty message. "1001" fails with the
                        // server's message. A null result fails with code -1 and the default guest
                        // message.
                        if (result != null && code == 0) {
                            listener.onResponse(true, code, "", result);
                        } else if (result != null) {
                            listener.onResponse(false, code, result.getErrMsg(), result);
                        } else {
                            listener.onResponse(false, code, AccountErrCode.GUEST_FAIL_DEFAULT.getErrMsg(), null);
                        }
                    }

                    @Override
                    public void onTransactionFailed(int type, int id, int statusCode, Object failedReason) {
                        QGLog.e(TAG, "Resp onTransactionFailedUI " + "type=" + type + ", id=" + id + ", code=" + statusCode
                                + ", failedReason=" + failedReason);
                        // Transport failures always report -1 and the default guest message.
                        listener.onResponse(false,-1, AccountErrCode.GUEST_FAIL_DEFAULT.getErrMsg(), null);
                    }

                });
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        mReq = null;
        mContext = null;
        mPkgName = null;
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mReq);
    }

    @Override
    public String getUrl() {
        return URLConfig.getGuestLoginServerUrl();
    }

    @Override
    public Class<?> getResultDtoClass() {
        return LoginRsp.class;
    }
}
