/*
 * Reports the newest version details under tags 1 to 5: a version string, a size, a download link,
 * an enceryMethod string and whether an update is needed. The size and version are text rather
 * than numbers, so a caller must parse them to compare values.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class EnginerVersionInfo {

    @Tag(3)
    private String downLoadLink;
    @Tag(4)
    private String enceryMethod;
    /**
     * Primitive boolean, so an absent flag reads as false.
     */
    @Tag(5)
    private boolean isNeedUpdate;
    //最新版本versionCode
    @Tag(1)
    private String latestVerson;
    //apk文件大小
    @Tag(2)
    private String size;

    public String getDownLoadLink() {
        return downLoadLink;
    }

    public String getEnceryMethod() {
        return enceryMethod;
    }

    public String getLatestVerson() {
        return latestVerson;
    }

    public String getSize() {
        return size;
    }

    /**
     * Named without a get prefix because the field is a boolean, and the name keeps the field's is
     * prefix.
     */
    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setDownLoadLink(String downLoadLink) {
        this.downLoadLink = downLoadLink;
    }

    public void setEnceryMethod(String enceryMethod) {
        this.enceryMethod = enceryMethod;
    }

    public void setLatestVerson(String latestVerson) {
        this.latestVerson = latestVerson;
    }

    /**
     * Writes the isNeedUpdate field; the parameter name drops the is prefix.
     */
    public void setNeedUpdate(boolean needUpdate) {
        this.isNeedUpdate = needUpdate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "EnginerVersionInfo{" +
                "latestVerson='" + latestVerson + '\'' +
                ", size='" + size + '\'' +
                ", downLoadLink='" + downLoadLink + '\'' +
                ", enceryMethod='" + enceryMethod + '\'' +
                ", isNeedUpdate=" + isNeedUpdate +
                '}';
    }
}
