package com.oplus.wallpaper.sdk;

/**
 * A titled, versioned group of wallpapers, read from a group folder's JSON or built for the classic
 * folder wallpapers.
 */
public class WallpaperGroup {
    public String group;
    public String title;
    public int version;
    public java.util.List<WallpaperItem> wallpaperItem;

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWallpaperItem(java.util.List<WallpaperItem> wallpaperItem) {
        this.wallpaperItem = wallpaperItem;
    }
}
