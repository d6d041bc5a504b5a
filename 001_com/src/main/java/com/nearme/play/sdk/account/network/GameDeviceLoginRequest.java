/*
 * Builds a POST request to the device login URL. It has the same proto body as the game center
 * request: package, channel, extension and an MD5 signature. The reply is parsed as
 * UserInfoForStandAloneGRsp.
 */
package com.nearme.play.sdk.account.network;

import com.heytap.instant.game.web.proto.login.UserInfoForStandAloneGReq;
import com.heytap.instant.game.web.proto.login.UserInfoForStandAloneGRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.Md5Util;
import com.nearme.play.sdk.common.URLConfig;

/**
 * 设备登录请求
 */
public class GameDeviceLoginRequest extends PostRequest {

    private final UserInfoForStandAloneGReq mParams;

    public GameDeviceLoginRequest(String pkg, String channelId , String extension) {
        this.mParams = new UserInfoForStandAloneGReq();
        try {
            mParams.setPackageName(pkg);
            mParams.setChannelId(channelId);
            mParams.setExtension(extension);
            // The signed text is the plain concatenation. Package "p" with extension "x" gives
            // "packageName=pextension=x20181". Java string joining turns nulls into "null".
            String sign = Md5Util.getMD5("packageName=" + pkg + "extension=" + extension + "20181");
            mParams.setSign(sign);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(this.mParams);
    }

    @Override
    public String getUrl() {
        return URLConfig.getGameDeviceLoginServerUrl();
    }

    @Override
    public Class<UserInfoForStandAloneGRsp> getResultDtoClass() {
        return UserInfoForStandAloneGRsp.class;
    }
}
