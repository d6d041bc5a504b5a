/*
 * Plain mutable description of a wallpaper. Its type code decides which field
 * BuiltInLiveWallpaperDao reads for a thumbnail: codes 1, 3 and 4 read liveComponentName in
 * flattened package/class form, and code 5 reads staticFileUri as a file URI.
 */
package com.oplus.wallpaper.sdk.dao;

public class Wallpaper {
    private String liveComponentName;
    private String staticFileUri;
    private String subType;
    private int type;

    public String getLiveComponentName() {
        return this.liveComponentName;
    }

    public String getStaticFileUri() {
        return this.staticFileUri;
    }

    public String getSubType() {
        return this.subType;
    }

    public int getType() {
        return this.type;
    }

    public void setLiveComponentName(String liveComponentName) {
        this.liveComponentName = liveComponentName;
    }

    public void setStaticFileUri(String staticFileUri) {
        this.staticFileUri = staticFileUri;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

}
