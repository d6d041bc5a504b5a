/*
 * Turns the result of an AccountNameTask sign-in request into an AcApiResponse for a newer-style
 * callback. Start and loading events are only logged, with the request name and trace id.
 * onReqFinish first restores the client's original SDK configuration, then reports exactly one
 * response: remote-data-null when no account arrives, a mapped error when the token is missing, or
 * success carrying an AcAccountToken.
 */
package com.calnotec;

import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcLogUtil;

import org.jetbrains.annotations.Nullable;

public final class OldAccountCallback implements AccountNameTask.onReqAccountCallback<SignInAccount> {

    public final String requestName;
    public final String traceId;
    public final AccountClientImpl client;
    public final AcCallback<Object> callback;

    /**
     * The raw AcCallback is kept as AcCallback<Object>, so call accepts a response of any payload
     * type.
     */
    public OldAccountCallback(AccountClientImpl client, String requestName, String traceId, AcCallback callback) {
        this.requestName = requestName;
        this.traceId = traceId;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onReqLoading() {
        AcLogUtil.i("AcOldAccountClient", "request " + requestName + " loading.." + "traceId: " + traceId);
    }

    @Override
    public void onReqStart() {
        AcLogUtil.i("AcOldAccountClient", "request "  + requestName + " start.." + "traceId: " + traceId);
    }

    @Override
    public void onReqFinish(@Nullable SignInAccount data) {
        // Reinitialising AccountAgentClient with the original config happens before any branch
        // reports, on success and failure alike; it is skipped when the client holds no original
        // config.
        AccountSDKConfig config = client.getOriginalConfig();
        if (config != null) {
            AccountAgentClient.get().init(config);
        }
        // The s-level line logs the whole account object, while the i-level line records only
        // whether it was null.
        AcLogUtil.s("AcOldAccountClient", "request " + requestName + " finish, data: " + data + "，traceId: " + traceId);
        AcLogUtil.i("AcOldAccountClient", "request " + requestName + " finish, data is null? " + (data == null) + "，traceId: " + traceId);
        if (data == null) {
            ResponseEnum responseEnum = ResponseEnum.REMOTE_DATA_NULL;
            callback.call(new AcApiResponse<>(responseEnum.getCode(), responseEnum.getRemark(), null));
        } else {
            String token = data.token;
            String deviceId = data.deviceId;
            // Device id, user id (the ssoid) and country fall back to "" when missing, so the
            // token built on success has no null in these three slots; they are computed before
            // the token check but used only on success.
            if (deviceId == null) {
                deviceId = "";
            }
            BasicUserInfo userInfo = data.userInfo;
            String userId = userInfo == null ? null : userInfo.ssoid;
            if (userId == null) {
                userId = "";
            }
            String country = userInfo == null ? null : userInfo.country;
            if (country == null) {
                country = "";
            }
            if (token == null) {
                // The old result code is translated by ResponseCodeMapper, and a missing message
                // becomes "", so the failure response never carries a null message.
                int code = ResponseCodeMapper.INSTANCE.transferToNewCode(data.resultCode);
                String msg = data.resultMsg;
                if (msg == null) {
                    msg = "";
                }
                AcLogUtil.e("AcOldAccountClient", "request " + requestName + " fail, code: " + code + ", msg: " + msg + "，traceId: " + traceId);
                callback.call(new AcApiResponse<>(code, msg, null));
            } else {
                AcLogUtil.i("AcOldAccountClient", "request " + requestName + " success，traceId: " + traceId);
                AcAccountToken acResult = new AcAccountToken(token, deviceId, userId, null, country, null);
                // Success carries no message.
                callback.call(new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), null, acResult));
            }
        }
    }
}
