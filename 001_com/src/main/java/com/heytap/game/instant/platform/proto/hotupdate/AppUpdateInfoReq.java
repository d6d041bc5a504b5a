/*
 * Plain request bean carrying an app id, app version, patch version and token. Its protostuff tags
 * 1 to 4 fix the field numbers used when it is serialized, and toString prints every field, the
 * token included, in single quotes.
 */
package com.heytap.game.instant.platform.proto.hotupdate;

import io.protostuff.Tag;

public class AppUpdateInfoReq {
    /**
     * The tag numbers, not the field names or declaration order, identify each value in the
     * encoded form, so they must stay stable for both ends to agree.
     */
    @Tag(1)
    private String appId;
    @Tag(2)
    private String appVersion;
    @Tag(3)
    private String patchVersion;
    @Tag(4)
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppUpdateInfoReq{appId='");
        sb.append(this.appId);
        sb.append('\'');
        sb.append(", appVersion='");
        sb.append(this.appVersion);
        sb.append('\'');
        sb.append(", patchVersion='");
        sb.append(this.patchVersion);
        sb.append('\'');
        sb.append(", token='");
        sb.append(this.token);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
