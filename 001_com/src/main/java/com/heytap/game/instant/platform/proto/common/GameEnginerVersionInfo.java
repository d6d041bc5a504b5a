/*
 * Reports the newest version details, split into a version code under tag 1 and a version name
 * under tag 2. Tag 3 holds the size, tag 4 the download link, tag 5 enceryMethod and tag 6 the
 * update flag. Every value except the flag is a String, so a caller must parse it before any
 * numeric comparison.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class GameEnginerVersionInfo {
    //最新版本下载地址
    @Tag(4)
    private String downLoadLink;
    @Tag(5)
    private String enceryMethod;
    //最新versionCode
    @Tag(1)
    private String latestVersonCode;
    //最新版本name
    @Tag(2)
    private String latestVersonName;
    //apk文件大小
    @Tag(3)
    private String size;
    /**
     * Primitive boolean, so an absent flag reads as false.
     */
    @Tag(6)
    private boolean isNeedUpdate;

    public String getDownLoadLink() {
        return downLoadLink;
    }

    public String getEnceryMethod() {
        return enceryMethod;
    }

    public String getLatestVersonCode() {
        return latestVersonCode;
    }

    public String getLatestVersonName() {
        return latestVersonName;
    }

    public String getSize() {
        return size;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setDownLoadLink(String downLoadLink) {
        this.downLoadLink = downLoadLink;
    }

    public void setEnceryMethod(String enceryMethod) {
        this.enceryMethod = enceryMethod;
    }

    public void setLatestVersonCode(String latestVersonCode) {
        this.latestVersonCode = latestVersonCode;
    }

    public void setLatestVersonName(String latestVersonName) {
        this.latestVersonName = latestVersonName;
    }

    public void setNeedUpdate(boolean needUpdate) {
        // Assigns without this. because the parameter name needUpdate differs from the field name
        // isNeedUpdate, so nothing is shadowed.
        isNeedUpdate = needUpdate;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Prints the fields in tag order 1 to 6.
        return "GameEnginerVersionInfo{" +
                "latestVersonCode='" + latestVersonCode + '\'' +
                ", latestVersonName='" + latestVersonName + '\'' +
                ", size='" + size + '\'' +
                ", downLoadLink='" + downLoadLink + '\'' +
                ", enceryMethod='" + enceryMethod + '\'' +
                ", isNeedUpdate=" + isNeedUpdate +
                '}';
    }
}
