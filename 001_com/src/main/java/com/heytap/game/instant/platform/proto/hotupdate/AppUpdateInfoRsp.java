/*
 * Response bean for an update check holding a download url, hash, patch version, release id and
 * newest flag. Protostuff serializes it through the tags on each field, and the accessors are
 * plain get/set pairs.
 */
package com.heytap.game.instant.platform.proto.hotupdate;

import io.protostuff.Tag;

public class AppUpdateInfoRsp {
    /**
     * Fields are declared alphabetically but tagged url=1, hash=2, patchVersion=3, releaseId=4,
     * newest=5. The tags decide identity in the encoded form, and toString follows that tag order
     * rather than declaration order.
     */
    @Tag(2)
    private String hash;
    /**
     * Being primitives, newest and releaseId read as 0 until set.
     */
    @Tag(5)
    private int newest;
    @Tag(3)
    private String patchVersion;
    @Tag(4)
    private int releaseId;
    @Tag(1)
    private String url;

    public String getHash() {
        return this.hash;
    }

    public int getNewest() {
        return this.newest;
    }

    public String getPatchVersion() {
        return this.patchVersion;
    }

    public int getReleaseId() {
        return this.releaseId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setNewest(int newest) {
        this.newest = newest;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setReleaseId(int releaseId) {
        this.releaseId = releaseId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppUpdateInfoRsp{url='");
        sb.append(this.url);
        sb.append('\'');
        sb.append(", hash='");
        sb.append(this.hash);
        sb.append('\'');
        sb.append(", patchVersion='");
        sb.append(this.patchVersion);
        sb.append('\'');
        sb.append(", releaseId=");
        sb.append(this.releaseId);
        sb.append(", newest=");
        sb.append(this.newest);
        sb.append('}');
        return sb.toString();
    }
}
