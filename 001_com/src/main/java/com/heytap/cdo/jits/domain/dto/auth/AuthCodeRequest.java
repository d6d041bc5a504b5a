/*
 * Bundles what an authorization-code request needs: a user token, a developer signature, the quick
 * app's package and appId, and the requested scope. Protostuff tags 1 to 5 fix each field's slot
 * on the wire, so renumbering a tag breaks data already serialized. Unlike several sibling DTOs it
 * does not implement Serializable, so Java object streams cannot write it.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

public class AuthCodeRequest {

    /**
     * 用户标识
     */
    @Tag(1)
    private String authenticationToken;

    /**
     * 开发者标识
     */
    @Tag(2)
    private String packageSign;

    /**
     * 快应用包名
     */
    @Tag(3)
    private String appPackage;

    /**
     * 快应用appId
     */
    @Tag(4)
    private String appId;

    /**
     * 授权范围
     */
    @Tag(5)
    private String scope;

    /**
     * Wraps every field in single quotes, and string concatenation turns a null field into the
     * text null, so an unset appId prints as appId='null'.
     */
    @Override
    public String toString() {
        return "AuthCodeRequest{" +
                "authenticationToken='" + authenticationToken + '\'' +
                ", packageSign='" + packageSign + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", appId='" + appId + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public String getScope() {
        return scope;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
