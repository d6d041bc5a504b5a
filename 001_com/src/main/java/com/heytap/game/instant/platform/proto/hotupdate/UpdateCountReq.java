/*
 * Request bean that identifies an app version, patch version and release id. It uses the same tags
 * 1 to 3 for appId, appVersion and patchVersion as AppUpdateInfoReq, with releaseId at tag 4 where
 * that class has the token. All state is set through the setters, and nothing is validated.
 */
package com.heytap.game.instant.platform.proto.hotupdate;

import io.protostuff.Tag;

public class UpdateCountReq {
    @Tag(1)
    private String appId;
    @Tag(2)
    private String appVersion;
    @Tag(3)
    private String patchVersion;
    /**
     * As a primitive int, releaseId reads 0 when never set, so an unset id cannot be told apart
     * from release 0.
     */
    @Tag(4)
    private int releaseId;

    public String getAppId() {
        return this.appId;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getPatchVersion() {
        return this.patchVersion;
    }

    public int getReleaseId() {
        return this.releaseId;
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

    public void setReleaseId(int releaseId) {
        this.releaseId = releaseId;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateCountReq{appId='");
        sb.append(this.appId);
        sb.append('\'');
        sb.append(", appVersion='");
        sb.append(this.appVersion);
        sb.append('\'');
        sb.append(", patchVersion='");
        sb.append(this.patchVersion);
        sb.append('\'');
        sb.append(", releaseId='");
        sb.append(this.releaseId);
        sb.append('}');
        return sb.toString();
    }
}
