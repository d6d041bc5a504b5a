/*
 * Plain holder pairing a wallpaper's origin path with its thumbnail path; the fields are public,
 * so the accessors are optional.
 */
package com.oplus.wallpaper.sdk;

public class WallpaperItem {
    public String originPath;
    public String thumbPath;

    public String getOriginPath() {
        return this.originPath;
    }

    public String getThumbPath() {
        return this.thumbPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
