/*
 * Builds a protobuf POST carrying a package name, two user ids, a battle id and a token, sent to
 * URLConfig.getOVoiceTokenInsideUrl. The constructor fills the OVoiceByTokenReq only when all five
 * values are present, and getRequestBody wraps it as the body. The response is read as a plain
 * Response.
 */
package com.nearme.play.sdk.voice.battlevoice1v1;

import android.text.TextUtils;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.ovoice.OVoiceByTokenReq;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.URLConfig;

public class OVoiceTokenBattleRequest extends PostRequest {

    private final String TAG = "OVoiceTokenBattleRequest";
    private OVoiceByTokenReq mRequest;

    /**
     * If any of the five values is null or empty, the constructor logs and returns early, leaving
     * mRequest null.
     */
    public OVoiceTokenBattleRequest(String pkg, String myUid, String otherUid, String battleId, String token) {
        super();
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(myUid) || TextUtils.isEmpty(otherUid)
                || TextUtils.isEmpty(battleId) || TextUtils.isEmpty(token)) {

            QGLog.e(TAG, "input params has null");
            return;
        }

        mRequest = new OVoiceByTokenReq();
        mRequest.setPkg(pkg);
        mRequest.setMyUid(myUid);
        mRequest.setOtherUid(otherUid);
        mRequest.setBattleId(battleId);
        mRequest.setToken(token);
    }

    @Override
    public NetRequestBody getRequestBody() {
        // When the constructor rejected its input, mRequest is null, so no body is built and null
        // goes back to the caller.
        if (mRequest == null) {
            return null;
        }
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Gets Response's runtime class through a throwaway instance; erasure makes this the same
        // as Response.class.
        Response<?> res = new Response<>();
        return res.getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getOVoiceTokenInsideUrl();
    }

}
