/*
 * Carries the details of an available APK update as a protostuff message: a size, a description
 * text, and the newest version's code and name, each with a plain getter and setter. The tag
 * numbers, not the field order, fix the wire layout, so a tag must stay the same for every reader
 * built against it.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class ApkUpdateInfo {
    /**
     * Declared first but tagged 4; the fields are boxed Longs or Strings, so each stays null until
     * set.
     */
    @Tag(4)
    private Long size;

    @Tag(1)
    private String updateDesc;

    /**
     * 最新版本versionCode
     */
    @Tag(2)
    private Long versionCode;

    @Tag(3)
    private String versionName;

    public Long getSize() {
        return size;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints fields in tag order 1 to 4, and a null field shows as the text null.
        return "ApkUpdateInfo{" +
                "updateDesc='" + updateDesc + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", size=" + size +
                '}';
    }
}
