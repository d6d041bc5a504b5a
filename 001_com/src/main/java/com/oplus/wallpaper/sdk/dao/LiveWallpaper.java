/*
 * Mutable holder for one live wallpaper service, built by BuiltInLiveWallpaperDao from
 * PackageManager results: its component, an optional small-screen thumbnail, the standard
 * thumbnail, and whether it is a pair wallpaper.
 */
package com.oplus.wallpaper.sdk.dao;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class LiveWallpaper {
    /**
     * Null when the service metadata has no positive thumbnail_small_uri resource id or its
     * package context could not be created; the DAO then falls back to thumbnail.
     */
    private Drawable smallScreenThumbnail;
    private Drawable thumbnail;
    private ComponentName wallpaperComponentName;
    /**
     * Read from the is_pair_wallpaper metadata with false as default; getPairWallpapers filters on
     * it.
     */
    private boolean isPairWallpaper;

    public LiveWallpaper(Drawable smallScreenThumbnail, Drawable thumbnail, ComponentName wallpaperComponentName,boolean isPairWallpaper) {
        this.smallScreenThumbnail = smallScreenThumbnail;
        this.thumbnail = thumbnail;
        this.wallpaperComponentName = wallpaperComponentName;
        this.isPairWallpaper = isPairWallpaper;
    }

    public Drawable getSmallScreenThumbnail() {
        return this.smallScreenThumbnail;
    }

    public Drawable getThumbnail() {
        return this.thumbnail;
    }

    public ComponentName getWallpaperComponentName() {
        return this.wallpaperComponentName;
    }

    public boolean isPairWallpaper() {
        return this.isPairWallpaper;
    }

    public void setPairWallpaper(boolean pairWallpaper) {
        this.isPairWallpaper = pairWallpaper;
    }

    public void setSmallScreenThumbnail(Drawable drawable) {
        this.smallScreenThumbnail = drawable;
    }

    public void setThumbnail(Drawable drawable) {
        this.thumbnail = drawable;
    }

    public void setWallpaperComponentName(ComponentName componentName) {
        this.wallpaperComponentName = componentName;
    }

}
