/*
 * Lists the live wallpaper services offered by a fixed set of packages and turns each into a
 * LiveWallpaper entry with its thumbnails. It also resolves a thumbnail for a given Wallpaper.
 * Each lookup queries PackageManager for the WallpaperService action with metadata and parses each
 * result into a WallpaperInfo. It drops services whose isVisible metadata is false or that match
 * the hide list, then loads an optional small thumbnail from the service's own resources plus the
 * standard thumbnail. getThumbnailDrawable uses the wallpaper's type code to choose between a
 * component lookup and decoding a static image file. One instance is shared through getInstance
 * and keeps only the application context.
 */
package com.oplus.wallpaper.sdk.dao;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class BuiltInLiveWallpaperDao {
    /**
     * Type codes compared against Wallpaper.getType() in getThumbnailDrawable; any code not listed
     * here, including 2, yields no thumbnail.
     */
    private static final int CUSTOM_LIVE_WALLPAPER = 3;

    private static final int CUTE_PET_WALLPAPER = 5;

    private static final String IS_PAIR_WALLPAPER = "is_pair_wallpaper";

    private static final String IS_VISIBLE = "isVisible";

    private static final int SYSTEM_LIVE_WALLPAPER = 1;
    private static final String THUMBNAIL_SMALL_URI = "thumbnail_small_uri";
    private static final int WEATHER_WALLPAPER = 4;

    /**
     * Set once from getInstance and used for package queries, resources and creating package
     * contexts.
     */
    private Context mAppContext;

    /**
     * Packages searched by default. Arrays.asList gives a fixed-size list, which is why
     * getWallpapers copies it before adding COLOR_FUL_ENGINE_PKG.
     */
    private List<String> mApkPackageName = Arrays.asList(
            new String[]{"com.oneplus.wallpaper", "com.android.wallpaper.livepicker"});

    /**
     * Each entry is compared exactly against both a wallpaper's package name and its full service
     * class name, so one list can hide a whole package or a single service.
     */
    private List<String> mHidePackageAndClassList = Arrays.asList(
            new String[]{"com.google.android.apps.maps", "com.heytap.colorfulengine", "com.android.wallpaper.livepicker.service.video.OnLineFoldWallpaperService"});
    private static BuiltInLiveWallpaperDao sBuiltInLiveWallpaperDao;
    private static final String TAG = "BuiltInLiveWallpaperDao";
    private static final String COLOR_FUL_ENGINE_PKG = "com.heytap.colorfulengine";

    private BuiltInLiveWallpaperDao(Context context) {
        this.mAppContext = context;
    }

    /**
     * Returns null for an empty string, a malformed or non-file URI (the File constructor throws
     * and the catch handles it), a missing file, or bytes BitmapFactory cannot decode.
     */
    private Drawable createDrawable(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            Log.e(TAG, "createDrawable: uriStr isEmpty ");
            return null;
        }
        Bitmap bitmap = null;
        try {
            File file = new File(new URI(uriStr));
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                bitmap = null;
                Log.e(TAG, "createDrawable: file ! exists uriStr: " + uriStr);
            }
        } catch (Exception e) {
            bitmap = null;
            Log.e(TAG, "createDrawable: e = " + e);
        }
        if (bitmap != null) {
            return new BitmapDrawable(this.mAppContext.getResources(), bitmap);
        }
        Log.e(TAG, "createDrawable: bitmap is null ");
        return null;
    }

    /**
     * Creates the shared instance lazily under the class lock. It stores the application context
     * so the singleton does not hold the caller's shorter-lived context, and later calls ignore
     * their argument.
     */
    public static BuiltInLiveWallpaperDao getInstance(Context context) {
        BuiltInLiveWallpaperDao builtInLiveWallpaperDao;
        synchronized (BuiltInLiveWallpaperDao.class) {
            if (sBuiltInLiveWallpaperDao == null) {
                sBuiltInLiveWallpaperDao = new BuiltInLiveWallpaperDao(context.getApplicationContext());
            }
            builtInLiveWallpaperDao = sBuiltInLiveWallpaperDao;
        }
        return builtInLiveWallpaperDao;
    }

    /**
     * GET_META_DATA is needed so serviceInfo.metaData carries isVisible,
     * thumbnail_small_uri and is_pair_wallpaper. One Intent is reused; setPackage replaces the
     * target on each pass.
     */
    private List<ResolveInfo> getResolveInfo(List<String> list) {
        ArrayList arrayList = new ArrayList();
        PackageManager packageManager = this.mAppContext.getPackageManager();
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        for (String packageName : list) {
            intent.setPackage(packageName);
            arrayList.addAll(packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA));
        }
        return arrayList;
    }

    /**
     * Parses the service's wallpaper metadata; when that metadata cannot be read this returns null
     * and both callers skip the service.
     */
    private WallpaperInfo getWallpaperInfo(ResolveInfo resolveInfo) {
        try {
            return new WallpaperInfo(this.mAppContext, resolveInfo);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false for a null or empty list; otherwise true when either name appears in it. For
     * example, the service-class entry hides only that service while other services in its package
     * still pass.
     */
    private boolean isLiveWallpaperBlackList(String packageName, String serviceName, List<String> list) {
        return list != null && list.size() > 0 && (list.contains(packageName) || list.contains(serviceName));
    }

    /**
     * Scans every wallpaper service in the component's package and returns the entry whose
     * component equals the argument. Returns null if none matches, if the match is marked
     * invisible, or if it is on the hide list. The loop does not stop at a match, so a later equal
     * match would replace an earlier one.
     */
    public LiveWallpaper getLiveWallpaperByComponentName(ComponentName componentName) {
        LiveWallpaper liveWallpaper = null;
        PackageManager packageManager = this.mAppContext.getPackageManager();
        Intent intent = new Intent("android.service.wallpaper.WallpaperService");
        intent.setPackage(componentName.getPackageName());
        Iterator it = new ArrayList(packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA)).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ResolveInfo resolveInfo = (ResolveInfo) it.next();
            WallpaperInfo wallpaperInfo = getWallpaperInfo(resolveInfo);
            if (wallpaperInfo != null && componentName.equals(wallpaperInfo.getComponent())) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                // A service is hidden only when its metadata explicitly sets isVisible to false;
                // missing service info or metadata counts as visible.
                if (serviceInfo != null && serviceInfo.metaData != null && !serviceInfo.metaData.getBoolean(IS_VISIBLE, true)) {
                    continue;
                }
                if (!isLiveWallpaperBlackList(wallpaperInfo.getPackageName(), wallpaperInfo.getServiceName(), this.mHidePackageAndClassList)) {
                    Drawable drawable = null;
                    // metaData is not null-checked here; this relies on it being loaded through
                    // GET_META_DATA. A value of 0 or -1 (missing) means no small thumbnail.
                    int smallThumbnailResId = wallpaperInfo.getServiceInfo().metaData.getInt(THUMBNAIL_SMALL_URI, -1);
                    if (smallThumbnailResId > 0) {
                        try {
                            drawable = this.mAppContext.createPackageContext(wallpaperInfo.getServiceInfo().packageName, 0).getDrawable(smallThumbnailResId);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // The standard thumbnail is loaded whether or not the small one was found, so
                    // callers can fall back to it.
                    Drawable loadThumbnail = wallpaperInfo.loadThumbnail(packageManager);
                    // Dithering smooths gradients when the bitmap is drawn at reduced colour
                    // depth.
                    if (loadThumbnail instanceof BitmapDrawable) {
                        ((BitmapDrawable) loadThumbnail).getPaint().setDither(true);
                    }
                    // The pair flag is false when service info, metadata or the is_pair_wallpaper
                    // key is absent.
                    liveWallpaper = new LiveWallpaper(drawable, loadThumbnail, wallpaperInfo.getComponent(), resolveInfo.serviceInfo != null && resolveInfo.serviceInfo.metaData != null && resolveInfo.serviceInfo.metaData.getBoolean(IS_PAIR_WALLPAPER, false));
                }
            }
        }
        return liveWallpaper;
    }

    /**
     * Filters the default listing, which leaves out COLOR_FUL_ENGINE_PKG, to pair wallpapers; each
     * call queries PackageManager again and reloads all thumbnails.
     */
    public List<LiveWallpaper> getPairWallpapers() {
        ArrayList arrayList = new ArrayList();
        for (LiveWallpaper liveWallpaper : getWallpapers()) {
            if (liveWallpaper.isPairWallpaper()) {
                arrayList.add(liveWallpaper);
            }
        }
        return arrayList;
    }

    public Drawable getThumbnailDrawable(Wallpaper wallpaper) {
        int type = wallpaper.getType();
        // Types 1, 3 and 4 resolve the flattened component name to a live wallpaper thumbnail;
        // type 5 decodes the static file URI; every other type returns null.
        return type != SYSTEM_LIVE_WALLPAPER ? (type == CUSTOM_LIVE_WALLPAPER || type == WEATHER_WALLPAPER) ? getThumbnailDrawable(wallpaper.getLiveComponentName()) : type != CUTE_PET_WALLPAPER ? null : createDrawable(wallpaper.getStaticFileUri()) : getThumbnailDrawable(wallpaper.getLiveComponentName());
    }

    public List<LiveWallpaper> getWallpapers() {
        return getWallpapers(false);
    }

    /**
     * When includeColorfulEngine is true, COLOR_FUL_ENGINE_PKG is also queried and the hide-list
     * check is skipped for all services, so hidden entries from the default packages appear too.
     * Services with isVisible false are still excluded.
     */
    public List<LiveWallpaper> getWallpapers(boolean includeColorfulEngine) {
        ArrayList arrayList = new ArrayList();
        List<String> list = mApkPackageName;
        if (includeColorfulEngine) {
            list = new ArrayList(this.mApkPackageName);
            list.add(COLOR_FUL_ENGINE_PKG);
        }

        List<ResolveInfo> resolveInfo = getResolveInfo(list);
        PackageManager packageManager = this.mAppContext.getPackageManager();
        for (ResolveInfo resolveInfo2 : resolveInfo) {
            WallpaperInfo wallpaperInfo = getWallpaperInfo(resolveInfo2);
            if (wallpaperInfo != null && (resolveInfo2.serviceInfo == null || resolveInfo2.serviceInfo.metaData == null || resolveInfo2.serviceInfo.metaData.getBoolean(IS_VISIBLE, true))) {
                if (includeColorfulEngine || !isLiveWallpaperBlackList(wallpaperInfo.getPackageName(), wallpaperInfo.getServiceName(), this.mHidePackageAndClassList)) {
                    Drawable drawable = null;
                    // Same small-thumbnail lookup as in getLiveWallpaperByComponentName; if the
                    // package context cannot be created, the entry is still added with only its
                    // standard thumbnail.
                    int smallThumbnailResId = wallpaperInfo.getServiceInfo().metaData.getInt(THUMBNAIL_SMALL_URI, -1);
                    if (smallThumbnailResId > 0) {
                        try {
                            drawable = this.mAppContext.createPackageContext(wallpaperInfo.getServiceInfo().packageName, 0).getDrawable(smallThumbnailResId);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    Drawable loadThumbnail = wallpaperInfo.loadThumbnail(packageManager);
                    // Dithering here has the same purpose as in the single-component lookup.
                    if (loadThumbnail instanceof BitmapDrawable) {
                        ((BitmapDrawable) loadThumbnail).getPaint().setDither(true);
                    }
                    arrayList.add(new LiveWallpaper(drawable, loadThumbnail, wallpaperInfo.getComponent(), resolveInfo2.serviceInfo != null && resolveInfo2.serviceInfo.metaData != null && resolveInfo2.serviceInfo.metaData.getBoolean(IS_PAIR_WALLPAPER, false)));
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null for an empty or unparsable string (unflattenFromString expects the
     * package/class form) or for a component no visible service matches. Otherwise it prefers the
     * small-screen thumbnail over the standard one.
     */
    private Drawable getThumbnailDrawable(String componentNameStr) {
        if (TextUtils.isEmpty(componentNameStr)) {
            return null;
        }
        ComponentName unflattenFromString = ComponentName.unflattenFromString(componentNameStr);
        if (unflattenFromString == null) {
            return null;
        }
        LiveWallpaper liveWallpaperByComponentName = getLiveWallpaperByComponentName(unflattenFromString);
        if (liveWallpaperByComponentName == null) {
            return null;
        }
        if (liveWallpaperByComponentName.getSmallScreenThumbnail() != null) {
            return liveWallpaperByComponentName.getSmallScreenThumbnail();
        }
        return liveWallpaperByComponentName.getThumbnail();
    }
}
