/*
 * Builds a POST request to the user center login URL. Its proto body carries the package, channel,
 * extension and an MD5 signature, plus the client package name, device ID and version code. The
 * reply is parsed as UserInfoForStandAloneGRsp.
 */
package com.nearme.play.sdk.account.network;

import com.heytap.instant.game.web.proto.login.UserInfoForStandAloneGReq;
import com.heytap.instant.game.web.proto.login.UserInfoForStandAloneGRsp;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.Md5Util;
import com.nearme.play.sdk.common.URLConfig;

import java.security.NoSuchAlgorithmException;

/**
 * 有用户中心账号登录请求
 */
public class UserCenterLoginRequest extends PostRequest {
    private static final String TAG = "Account.UserCenterLoginRequest";

    private final UserInfoForStandAloneGReq mParams;

    public UserCenterLoginRequest(String pkgName, String channelId , String extension, String apkPkgName, String deviceId, int versionCode) {
        this.mParams = new UserInfoForStandAloneGReq();
        mParams.setPackageName(pkgName);
        mParams.setChannelId(channelId);
        mParams.setExtension(extension);
        // Starts as "" so the field is still set, to an empty string, if MD5 is unavailable.
        String sign = "";
        try {
            // Signs the text with no separators. Package "g" with extension "e" gives
            // "packageName=gextension=e20181".
            sign = Md5Util.getMD5(new StringBuffer().append("packageName=").append(pkgName).append("extension=").append(extension).append("20181").toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mParams.setSign(sign);
        mParams.setClientPkgName(apkPkgName);
        mParams.setClientDeviceId(deviceId);
        mParams.setClientVersion(versionCode);
        // The log line includes the client device ID along with the other parameters.
        QGLog.d(TAG, "param=" + mParams);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(this.mParams);
    }

    @Override
    public String getUrl() {
        return URLConfig.getUserCenterLoginServerUrl();
    }

    @Override
    public Class<UserInfoForStandAloneGRsp> getResultDtoClass() {
        return UserInfoForStandAloneGRsp.class;
    }
}
