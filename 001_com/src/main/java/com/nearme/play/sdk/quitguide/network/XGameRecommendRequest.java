/*
 * Builds the POST request for quit-guide game recommendations: the constructor copies package
 * name, token, list size, source channel, search version and platform token into a QuitGuideReq.
 * That object is sent as a protobuf body to the recommendation card-server URL, and the reply is
 * decoded as a generic Response.
 */
package com.nearme.play.sdk.quitguide.network;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.quitguide.QuitGuideReq;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.URLConfig;

public class XGameRecommendRequest extends PostRequest {

    private QuitGuideReq mQuitGuideReq = new QuitGuideReq();

    public XGameRecommendRequest(int appId, String pkgName, String token, int size, String source, String gsVersion, String platToken) {
        mQuitGuideReq.setPkgName(pkgName);
        mQuitGuideReq.setToken(token);
        mQuitGuideReq.setSize(size);
        // The caller's source string is sent as the open channel id.
        mQuitGuideReq.setOpenChannelId(source);
        mQuitGuideReq.setSearchVersion(gsVersion);
        mQuitGuideReq.setPlatToken(platToken);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mQuitGuideReq);
    }

    @Override
    public String getUrl() {
        return URLConfig.getXGameRecommendGameCardSvrUrl();
    }

    @Override
    public Class<Response> getResultDtoClass() {
        return Response.class;
    }
}
