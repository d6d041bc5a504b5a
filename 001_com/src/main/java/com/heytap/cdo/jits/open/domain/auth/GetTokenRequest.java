/*
 * Extends BaseRequest with the fields of a token request, so a serialized instance carries the
 * inherited timestamp and sign alongside appId, code, refreshToken, scope and secretId.
 */
package com.heytap.cdo.jits.open.domain.auth;

import com.heytap.cdo.jits.open.domain.base.BaseRequest;

import io.protostuff.Tag;

/**
 *
 * 获取用户授权信息请求
 *
 */
public class GetTokenRequest extends BaseRequest {

    /**
     * Tags start at 11 so they cannot clash with BaseRequest's tags 1 and 2; a new field here
     * needs a number not used in either class.
     */
    @Tag(11)
    private String appId;
    @Tag(12)
    private String code;
    @Tag(13)
    private String refreshToken;
    @Tag(14)
    private String scope;
    @Tag(15)
    private String secretId;

    /**
     * Prints only this class's five fields; unlike GetUserInfoRequest it does not append
     * super.toString(), so timestamp and sign are absent.
     */
    @Override
    public String toString() {
        return "GetTokenRequest{" +
                "appId='" + appId + '\'' +
                ", code='" + code + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", scope='" + scope + '\'' +
                ", secretId='" + secretId + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }
}
