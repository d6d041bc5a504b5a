/*
 * Adds appId and token, tagged 11 and 12, to the timestamp and sign inherited from BaseRequest,
 * whose tags 1 and 2 they avoid.
 */
package com.heytap.cdo.jits.open.domain.auth;

import com.heytap.cdo.jits.open.domain.base.BaseRequest;

import io.protostuff.Tag;

/**
 *
 * 获取用户信息请求
 *
 */
public class GetUserInfoRequest extends BaseRequest {

    @Tag(11)
    private String appId;
    @Tag(12)
    private String token;

    /**
     * Appends super.toString(), so the output also shows the inherited timestamp and sign.
     */
    @Override
    public String toString() {
        return "GetUserInfoRequest{" +
                "appId='" + appId + '\'' +
                ", token='" + token + '\'' +
                "} " + super.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
