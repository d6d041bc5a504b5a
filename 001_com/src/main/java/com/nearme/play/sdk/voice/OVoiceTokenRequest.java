/*
 * POST request that sends the voice token parameters, as a protobuf OVoiceByCpReq body, to the URL
 * from URLConfig.getOVoiceTokenOutsideUrl; the reply is decoded as a Response.
 */
package com.nearme.play.sdk.voice;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.ovoice.OVoiceByCpReq;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.URLConfig;

public class OVoiceTokenRequest extends PostRequest {
    private final String TAG = "OVoiceTokenRequest";
    private OVoiceByCpReq mRequest;

    public OVoiceTokenRequest(String pkg, String appId, String token,
                       String channelName, String nonceStr,
                       long timeStamp, String signature) {
        // If any string parameter is null or empty, the request object is not built and mRequest
        // stays null; timeStamp is not checked.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(token) || TextUtils.isEmpty(channelName) ||
                TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(signature)) {
            QGLog.e(TAG, "input params has null");
            return;
        }
        mRequest= new OVoiceByCpReq();
        mRequest.setPkg(pkg);
        mRequest.setAppId(appId);
        mRequest.setToken(token);
        mRequest.setChannelName(channelName);
        mRequest.setNonceStr(nonceStr);
        mRequest.setTimeStamp(timeStamp);
        mRequest.setSignature(signature);
    }

    @Override
    public String getUrl() {
        return URLConfig.getOVoiceTokenOutsideUrl();
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Creates a throwaway Response only to obtain its class.
        return new Response().getClass();
    }

    @Override
    public NetRequestBody getRequestBody() {
        // Returns null for a request rejected in the constructor; otherwise the proto message is
        // wrapped in a ProtoBody.
        if (mRequest == null) {
            return null;
        }
        return new ProtoBody(mRequest);
    }
}
