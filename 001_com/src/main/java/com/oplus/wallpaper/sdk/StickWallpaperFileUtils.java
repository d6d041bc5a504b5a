/*
 * Finds the preinstalled "stick" wallpapers in a folder under the product directory, reads their
 * names from an XML index, finds each wallpaper's preview images and its resource folder or zip,
 * and reads a manifest.xml inside that resource for a background colour and a list of repeat
 * counts. Every lookup starts from a name: the name's folder holds preview.jpg or preview.png, and
 * all other files, including the "wallpaper" folder or "wallpaper.zip", are found as siblings of
 * that preview. The name of the current wallpaper comes from Settings.System, and only when the
 * active WallpaperInfo marks itself as a stick wallpaper. Every method is static and checks the
 * file system again on each call, so nothing is cached between calls.
 */
package com.oplus.wallpaper.sdk;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.OplusBaseEnvironment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * Only static members and constants, so callers use the class without creating an instance.
 */
public class StickWallpaperFileUtils {
    /**
     * Map keys used when parsing the index XML; they are separate from the XML tag names below, so
     * the stored key differs from the tag it came from.
     */
    protected static final String KEY_STICK_WALLPAPER_FILE_PATH = "key_stick_wallpaper_file_path";
    protected static final String KEY_STICK_WALLPAPER_FILE_NAME_ARRAY = "key_stick_wallpaper_file_name_array";
    protected static final String KEY_VERSION_CODE = "version_code";
    private static final String TAG = "StickWallpaperFileUtils";
    /**
     * Tag names read from stick_wallpaper_info.xml by parseStickWallpaperXml.
     */
    private static final String TAG_VERSION_CODE = "versionCode";
    private static final String TAG_STICK_WALLPAPER_FILE_NAME_ARRAY = "stick_wallpaper_file_name_array";
    /**
     * Joined to the product directory to give <product>/decouping_wallpaper/stick_wallpaper; the
     * leading slash is needed because that join is a plain string concatenation.
     */
    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";
    private static final String STICK_WALLPAPER_IMG_FILE = "stick_wallpaper";
    /**
     * Sibling file names looked up in each wallpaper's own folder, next to its static preview.
     */
    private static final String NAME_PREVIEW_JPG = "preview.jpg";
    private static final String NAME_PREVIEW_PNG = "preview.png";
    private static final String NAME_LIST_PREVIEW_JPG = "list_preview.jpg";
    private static final String NAME_AOD_PREVIEW_WEBP = "stick_aod_preview.webp";
    private static final String NAME_LOCK_PREVIEW_WEBP = "stick_lock_preview.webp";
    private static final String NAME_PREVIEW_LIVE_WEBP = "preview_live.webp";
    private static final String NAME_PREVIEW_LIVE_GIF = "preview_live.gif";
    private static final String FILE_SUFFIX_WEBP = ".webp";
    private static final String FILE_SUFFIX_PAG = ".pag";
    /**
     * The resource folder is checked before the zip of the same base name, so if both exist the
     * folder wins.
     */
    private static final String NAME_STICK_WALLPAPER_RES_DIR = "wallpaper";
    private static final String NAME_STICK_WALLPAPER_RES_ZIP = "wallpaper.zip";
    private static final String FILE_MANIFEST_XML = "manifest.xml";
    private static final String STICK_WALLPAPER_XML_FILE = "stick_wallpaper_info.xml";
    /**
     * Settings.System key that holds the name of the stick wallpaper now in use.
     */
    private static final String STICK_WALLPAPER_NAME = "oplus_stick_wallpaper_name";
    /**
     * A WallpaperInfo counts as a stick wallpaper only if its component is in this package and its
     * service meta-data has KEY_IS_STICK_WALLPAPER set to true.
     */
    private static final String LIVE_WALLPAPER_PKG_NAME = "com.heytap.colorfulengine";
    private static final String KEY_IS_STICK_WALLPAPER = "isStickWallpaper";
    private static final String KEY_STICK_BACKGROUND = "background";
    /**
     * Var name in manifest.xml whose following Item tags hold the repeat counts.
     */
    private static final String KEY_REPEAT_COUNT_MAP = "repeatCountMap";
    private static final String MANIFEST_XML_ATTR_NAME = "name";
    private static final String MANIFEST_XML_ATTR_EXPRESSION = "expression";
    private static final String MANIFEST_XML_TAG_ITEM = "Item";
    private static final String MANIFEST_XML_TAG_VAR = "Var";
    private static final String MANIFEST_XML_ATTR_VALUE = "value";


    /**
     * isValid is false with Color.TRANSPARENT when the resource or manifest cannot be opened; it
     * can also be true with TRANSPARENT when the manifest has no usable background Var or fails to
     * parse.
     */
    public interface OnLoadStickBackgroundColorListener {
        void onFinish(boolean isValid, int backgroundColor);
    }

    /**
     * isValid is false with a null list when the resource or manifest cannot be opened.
     */
    public interface OnLoadStickRepeatCountListener {
        void onFinish(boolean isValid, ArrayList<Float> repeatCountList);
    }

    /**
     * Returns null, not an empty list, when the folder, the index XML or the name array is
     * missing; getRandomStickWallpaperName depends on this null check.
     */
    public static List<String> getAllDefaultStickWallpaperNames() {
        LogUtils.debugD(TAG, "getAllDefaultStickWallpaperNames()");
        // parseStickWallpaperXml fills this map in place and catches its own errors, so a partly
        // parsed file can still yield a name array.
        final HashMap<String, List<String>> map = new HashMap<>();
        final String stickWallpaperDirPath = getStickWallpaperDirPath();
        if (TextUtils.isEmpty(stickWallpaperDirPath)) {
            return null;
        }
        final File file = new File(stickWallpaperDirPath,
                STICK_WALLPAPER_XML_FILE);
        if (!isFileExists(file)) {
            LogUtils.debugE(TAG, "getAllDefaultStickWallpaperNames() fail. File[" + STICK_WALLPAPER_XML_FILE + "] does not exist.");
            return null;
        }
        parseStickWallpaperXml(file, map);
        List<String> stickWallpaperNames = map.get(KEY_STICK_WALLPAPER_FILE_NAME_ARRAY);
        if (stickWallpaperNames == null) {
            LogUtils.debugE(TAG, "getAllDefaultStickWallpaperNames() fail because stickWallpaperNames are null. Please check stick_wallpaper_info.xml");
        }
        return stickWallpaperNames;

    }

    /**
     * Returns 0 when the wallpaper's resource cannot be located; otherwise ZipUtils counts the
     * entries with the chosen suffix, using "video" as the search path.
     */
    private static int getAnimFileCount(String name, StickAnimFileType type) {
        String wallpaperFile = getWallpaperFilePathFromName(name);
        if (TextUtils.isEmpty(wallpaperFile)) {
            LogUtils.debugE(TAG, "getAnimFileCount() fail. Cannot find WallpaperFile[" + wallpaperFile + "].");
            return 0;
        }
        String suffix;
        // Only WEBP picks .webp; PAG and a null type both count .pag files.
        if (type == StickAnimFileType.WEBP) {
            suffix = FILE_SUFFIX_WEBP;
        } else {
            suffix = FILE_SUFFIX_PAG;
        }
        return ZipUtils.calculateFileCount(wallpaperFile, "video", suffix);
    }

    /**
     * When no stick wallpaper is showing, the name is null, and getStickBackgroundColor then
     * reports false with Color.TRANSPARENT through the listener.
     */
    public static void getCurrentStickBackgroundColor(Context context, WallpaperInfo wallpaperInfo, @NonNull OnLoadStickBackgroundColorListener listener) {
        String currentWallpaperName = getCurrentStickWallpaperName(context, wallpaperInfo);
        getStickBackgroundColor(currentWallpaperName, listener);
    }

    /**
     * Null when no stick wallpaper is showing, the setting is empty, or the named folder has no
     * preview image.
     */
    public static String getCurrentStickPreviewFilePath(Context context, WallpaperInfo wallpaperInfo) {
        return getStaticPreviewFilePath(getCurrentStickWallpaperName(context, wallpaperInfo));
    }

    /**
     * Two gates apply: the active wallpaper must be flagged as a stick wallpaper, and the settings
     * value must be non-empty; an empty string is returned as null.
     */
    public static String getCurrentStickWallpaperName(Context context, WallpaperInfo wallpaperInfo) {
        if (!isStickWallpaperShowing(wallpaperInfo)) {
            return null;
        }
        String stickWallpaperName = Settings.System.getString(context.getContentResolver(), STICK_WALLPAPER_NAME);
        if (TextUtils.isEmpty(stickWallpaperName)) {
            return null;
        }
        return stickWallpaperName;
    }

    /**
     * Resolves the static preview first, then looks for preview_live.gif beside it; null if either
     * step fails.
     */
    public static String getLivePreviewFilePath(String name) {
        String staticPreviewPath = getStaticPreviewFilePath(name);
        if (TextUtils.isEmpty(staticPreviewPath)) {
            return null;
        }
        return getRelativeLivePreviewFilePath(staticPreviewPath);
    }

    /**
     * Same as getLivePreviewFilePath but looks for preview_live.webp.
     */
    public static String getLivePreviewWebpFilePath(String name) {
        String staticPreviewPath = getStaticPreviewFilePath(name);
        if (TextUtils.isEmpty(staticPreviewPath)) {
            return null;
        }
        return getRelativeLivePreviewWebpFilePath(staticPreviewPath);
    }

    public static int getPagAnimFileCount(String name) {
        return getAnimFileCount(name, StickAnimFileType.PAG);
    }

    /**
     * 获取任一缺省壁纸
     */
    public static String getRandomStickWallpaperName() {
        // The name list is read from disk again on every call.
        final List<String> stickWallpaperNames = getAllDefaultStickWallpaperNames();
        // An empty list is rejected here because nextInt(0) would throw.
        if (stickWallpaperNames == null || stickWallpaperNames.size() == 0) {
            LogUtils.debugE(TAG, "getRandomStickWallpaperName() fail because stickWallpaperNames are null. Please check stick_wallpaper_info.xml");
            return null;
        }
        Random rand = new Random();
        // nextInt(size) returns a value in [0, size), so with 3 names the index is 0, 1 or 2, each
        // with equal chance.
        return stickWallpaperNames.get(rand.nextInt(stickWallpaperNames.size()));
    }

    /**
     * The String overloads turn a null or empty path into null, then call the File overload, which
     * looks for a sibling of that path in its parent folder.
     */
    public static String getRelativeAodPreviewFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeAodPreviewFilePath(new File(path));
    }

    public static String getRelativeListPreviewFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeListPreviewFilePath(new File(path));
    }

    public static String getRelativeLivePreviewFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeLivePreviewFilePath(new File(path));
    }

    public static String getRelativeLivePreviewWebpFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeLivePreviewWebpFilePath(new File(path));
    }

    public static String getRelativeLockPreviewFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeLockPreviewFilePath(new File(path));
    }

    /**
     * Gives the path of the "wallpaper" folder or "wallpaper.zip" next to the given preview path.
     */
    public static String getRelativeStickWallpaperFilePtah(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getRelativeStickWallpaperFilePtah(new File(path));
    }

    /**
     * Passes a null folder so the private overload works out the stick wallpaper folder itself.
     */
    public static String getStaticPreviewFilePath(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return getStaticPreviewFilePath(null, name);
    }

    /**
     * Unlike getAllDefaultStickWallpaperNames, every failure gives an empty list rather than null.
     */
    public static List<String> getStaticPreviewFilePaths() {
        LogUtils.debugD(TAG, "getStaticPreviewFilePaths()");
        final HashMap<String, List<String>> map = new HashMap<>();
        final List<String> list = new ArrayList<>();
        // The folder is found once and passed to each lookup below, so the product-directory
        // checks are not repeated for every name.
        final String stickWallpaperDirPath = getStickWallpaperDirPath();
        if (TextUtils.isEmpty(stickWallpaperDirPath)) {
            return list;
        }
        final File file = new File(stickWallpaperDirPath,
                STICK_WALLPAPER_XML_FILE);
        if (!isFileExists(file)) {
            LogUtils.debugE(TAG, "getStaticPreviewFilePaths() fail. File[" + STICK_WALLPAPER_XML_FILE + "] does not exist.");
            return list;
        }
        parseStickWallpaperXml(file, map);
        List<String> stickWallpaperNames = map.get(KEY_STICK_WALLPAPER_FILE_NAME_ARRAY);
        if (stickWallpaperNames == null) {
            LogUtils.debugE(TAG, "getStaticPreviewFilePaths() fail because stickWallpaperNames are null. Please check stick_wallpaper_info.xml");
            return list;
        }
        // Names with no folder or no preview image are skipped, so the result can be shorter than
        // the name list, and its order follows the index XML.
        for (String name : stickWallpaperNames) {
            String filePath = getStaticPreviewFilePath(stickWallpaperDirPath, name);
            if (!TextUtils.isEmpty(filePath)) {
                list.add(filePath);
            }
        }
        return list;
    }

    /**
     * Reads manifest.xml from the wallpaper's folder or zip and parses the repeat counts before
     * the listener is called; the listener never sees the stream.
     */
    public static void getStickAnimRepeatCount(String name, @NonNull OnLoadStickRepeatCountListener listener) {
        String wallpaperFilePath = getWallpaperFilePathFromName(name);
        if (TextUtils.isEmpty(wallpaperFilePath)) {
            LogUtils.debugE(TAG, "getStickAnimRepeatCount() fail. WallpaperFilePath must not be null.");
            listener.onFinish(false, null);
            return;
        }
        // Asks ZipUtils for the manifest.xml entry of the resolved path; the result comes back
        // through the callback.
        ZipUtils.getZipFileStream(wallpaperFilePath,
                FILE_MANIFEST_XML,
                new ZipUtils.OnGetZipWebpDataListener() {

                    @Override
                    public void onGetWebpDataSuccess(ZipFile zipFile, InputStream webpFileInputStream) {
                        // A null stream means the manifest could not be opened, which is reported
                        // as invalid.
                        if (webpFileInputStream == null) {
                            listener.onFinish(false, null);
                        } else {
                            // The listener may still get isValid true with a null list, because
                            // the parser returns null on errors or when no map Var exists.
                            // Callers must null-check the list.
                            listener.onFinish(true, parseStickManifestXmlToGetRepeatCountList(webpFileInputStream));
                        }
                        // The zip is closed only after the listener returns, and the parser has
                        // already closed the entry stream, so the listener must not keep either.
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (Exception e) {
                                LogUtils.debugE(TAG, "getStickBackgroundColor e = " + e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as getStickAnimRepeatCount, but the manifest is parsed for the background colour.
     */
    public static void getStickBackgroundColor(String name, @NonNull OnLoadStickBackgroundColorListener listener) {
        String wallpaperFilePath = getWallpaperFilePathFromName(name);
        if (TextUtils.isEmpty(wallpaperFilePath)) {
            LogUtils.debugE(TAG, "getStickBackgroundColor() fail. WallpaperFilePath must not be null.");
            listener.onFinish(false, Color.TRANSPARENT);
            return;
        }
        ZipUtils.getZipFileStream(wallpaperFilePath,
                FILE_MANIFEST_XML,
                new ZipUtils.OnGetZipWebpDataListener() {

                    @Override
                    public void onGetWebpDataSuccess(ZipFile zipFile, InputStream webpFileInputStream) {
                        if (webpFileInputStream == null) {
                            listener.onFinish(false, Color.TRANSPARENT);
                        } else {
                            // The parser returns Color.TRANSPARENT on failure, so isValid true
                            // does not prove a colour was found.
                            listener.onFinish(true, parseStickManifestXmlToGetBackgroundValue(webpFileInputStream));
                        }
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (Exception e) {
                                LogUtils.debugE(TAG, "getStickBackgroundColor e = " + e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Checks the product directory, then decouping_wallpaper, then stick_wallpaper, each in turn,
     * and logs which level is missing before returning null.
     */
    private static String getStickWallpaperDirPath() {
        File directory = OplusBaseEnvironment.getMyProductDirectory();
        if (!isFileExists(directory)) {
            LogUtils.debugE(TAG, "getStickWallpaperDirPath() fail. Folder[my_product] does not exist.");
            return null;
        }
        File wallpaperParentDir = new File(directory.getAbsolutePath() + WALLPAPER_FILE_DIR);
        if (isFileExists(wallpaperParentDir)) {
            File wallpaperDir = new File(wallpaperParentDir.getAbsolutePath(), STICK_WALLPAPER_IMG_FILE);
            if (isFileExists(wallpaperDir)) {
                return wallpaperDir.getAbsolutePath();
            }
            LogUtils.debugE(TAG, "getStickWallpaperDirPath() fail. Folder[" + STICK_WALLPAPER_IMG_FILE + "] does not exist.");
        } else {
            LogUtils.debugE(TAG, "getStickWallpaperDirPath() fail. Folder[" + wallpaperParentDir.getName() + "] does not exist.");
        }
        return null;
    }

    /**
     * The resource can only be found through the static preview: a wallpaper folder with resources
     * but no preview.jpg or preview.png gives null here.
     */
    private static String getWallpaperFilePathFromName(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtils.debugE(TAG, "getZipFilePathFromName() fail. Name must not be null.");
            return null;
        }
        String previewFilePath = getStaticPreviewFilePath(name);
        if (TextUtils.isEmpty(previewFilePath)) {
            LogUtils.debugE(TAG, "getZipFilePathFromName() fail. Cannot find preview file[" + previewFilePath + "].");
            return null;
        }
        String wallpaperFilePath = getRelativeStickWallpaperFilePtah(previewFilePath);
        if (TextUtils.isEmpty(wallpaperFilePath)) {
            LogUtils.debugE(TAG, "getZipFilePathFromName() fail. Cannot find zip[" + wallpaperFilePath + "].");
            return null;
        }
        return wallpaperFilePath;
    }

    public static int getWebpAnimFileCount(String name) {
        return getAnimFileCount(name, StickAnimFileType.WEBP);
    }

    /**
     * Treats null as absent, so callers can pass the result of getParentFile or an OS call without
     * a separate null check.
     */
    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The checks run in a fixed order, each returning false on failure: non-null info, non-null
     * component, matching package, non-null ServiceInfo, non-null meta-data, and finally the
     * boolean flag, which defaults to false.
     */
    public static boolean isStickWallpaperShowing(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            LogUtils.debugE(TAG, "isStickWallpaperShowing: WallpaperInfo is null.");
            return false;
        }
        ComponentName componentName = wallpaperInfo.getComponent();
        LogUtils.debugD(TAG, "isStickWallpaperShowing: componentName = " + componentName);
        if (componentName == null) {
            return false;
        }
        if (!TextUtils.equals(componentName.getPackageName(), LIVE_WALLPAPER_PKG_NAME)) {
            return false;
        }
        ServiceInfo serviceInfo = wallpaperInfo.getServiceInfo();
        if (serviceInfo == null) {
            LogUtils.debugD(TAG, "isStickWallpaperShowing: ServiceInfo is null.");
            return false;
        }
        Bundle metaData = serviceInfo.metaData;
        if (metaData == null) {
            LogUtils.debugD(TAG, "isStickWallpaperShowing: metaData is null.");
            return false;
        }
        return metaData.getBoolean(KEY_IS_STICK_WALLPAPER, false);
    }

    /**
     * The early returns here only log and never call the listener, unlike the colour and
     * repeat-count methods, which always report a result; an index of 0 is accepted.
     */
    public static void loadAnimFileInputStream(String name, int index, StickAnimFileType type, ZipUtils.OnGetZipWebpDataListener listener) {
        if (index < 0) {
            LogUtils.debugE(TAG, "loadWebpFileInputStream() fail. Index must be greater than 0.");
            return;
        }
        if (listener == null) {
            LogUtils.debugE(TAG, "loadWebpFileInputStream() fail. OnGetZipWebpDataListener must not be null.");
            return;
        }
        String wallpaperFile = getWallpaperFilePathFromName(name);
        if (TextUtils.isEmpty(wallpaperFile)) {
            LogUtils.debugE(TAG, "loadWebpFileInputStream() fail. Cannot find wallpaper[" + wallpaperFile + "].");
            return;
        }
        // Any type other than WEBP, including null, loads a .pag entry.
        if (type == StickAnimFileType.WEBP) {
            ZipUtils.getZipFileInputStream(wallpaperFile, index, FILE_SUFFIX_WEBP, listener);
        } else {
            ZipUtils.getZipFileInputStream(wallpaperFile, index, FILE_SUFFIX_PAG, listener);
        }
    }

    /**
     * Shortcut that fixes the type to PAG.
     */
    public static void loadPagFileInputStream(String name, int index, ZipUtils.OnGetZipWebpDataListener listener) {
        loadAnimFileInputStream(name, index, StickAnimFileType.PAG, listener);
    }

    /**
     * Shortcut that fixes the type to WEBP.
     */
    public static void loadWebpFileInputStream(String name, int index, ZipUtils.OnGetZipWebpDataListener listener) {
        loadAnimFileInputStream(name, index, StickAnimFileType.WEBP, listener);
    }


    /**
     * 解析canvrsBackground
     */
    private static int parseStickManifestXmlToGetBackgroundValue(@NonNull InputStream inputStream) {
        // Scans START_TAG events and returns at the first Var named "background" that has a
        // non-empty expression; a background Var with an empty expression is skipped and scanning
        // goes on.
        try {
            // Any parse error, including an invalid colour string from Color.parseColor, is caught
            // below and gives Color.TRANSPARENT.
            final XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int currentEvent = xmlPullParser.getEventType();
            // 文档未结束，则一直循环
            while (currentEvent != XmlPullParser.END_DOCUMENT) {
                switch (currentEvent) {
                    case XmlPullParser.START_TAG: {
                        String nodeName = xmlPullParser.getName();
                        // A Var whose name does not match falls through to default and just
                        // breaks; the result is the same as breaking directly.
                        switch (nodeName) {
                            case MANIFEST_XML_TAG_VAR:
                                String name = xmlPullParser.getAttributeValue(null, MANIFEST_XML_ATTR_NAME);
                                if (KEY_STICK_BACKGROUND.equals(name)) {
                                    String expression = xmlPullParser.getAttributeValue(null, MANIFEST_XML_ATTR_EXPRESSION);
                                    if (!TextUtils.isEmpty(expression)) {
                                        // Single quotes are removed before parsing, e.g.
                                        // "'#FF0000'" becomes "#FF0000", which Color.parseColor
                                        // turns into the opaque red 0xFFFF0000.
                                        expression = expression.replaceAll("'", "");
                                        LogUtils.debugD(TAG, "parseStickManifestXmlToGetBackground: " + expression);
                                        // Returning from inside the try still runs the finally
                                        // block, so the stream is closed on this path too.
                                        return Color.parseColor(expression);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                currentEvent = xmlPullParser.next();
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseStickManifestXmlToGetBackgroundValue e = " + e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        // Reached when the document has no usable background Var or parsing failed; callers cannot
        // tell this apart from a manifest whose colour really is transparent.
        return Color.TRANSPARENT;
    }

    /**
     * 读取repeatList
     */
    private static ArrayList<Float> parseStickManifestXmlToGetRepeatCountList(@NonNull InputStream inputStream) {
        // Any Item tag met after the repeatCountMap Var and before the next Var counts, whatever
        // its nesting; Items before that Var are ignored. For example, Var repeatCountMap, Item 1,
        // Item 2.5, then Var x gives [1.0, 2.5].
        try {
            final XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int currentEvent = xmlPullParser.getEventType();
            // Set once the repeatCountMap Var is seen and never cleared; it decides both whether
            // Items are collected and whether a list is returned at the end.
            boolean isMapList = false;
            final ArrayList<Float> repeatCountList = new ArrayList<Float>();
            // 文档未结束，则一直循环
            while (currentEvent != XmlPullParser.END_DOCUMENT) {
                switch (currentEvent) {
                    case XmlPullParser.START_TAG: {
                        String nodeName = xmlPullParser.getName();
                        String name;
                        switch (nodeName) {
                            case MANIFEST_XML_TAG_VAR:
                                name = xmlPullParser.getAttributeValue(null, MANIFEST_XML_ATTR_NAME);
                                if (KEY_REPEAT_COUNT_MAP.equals(name)) {
                                    isMapList = true;
                                } else if (isMapList) {
                                    // The next Var ends the repeat count map
                                    return repeatCountList;
                                }
                                break;
                            case MANIFEST_XML_TAG_ITEM:
                                if (isMapList) {
                                    String repeatCount = xmlPullParser.getAttributeValue(null, MANIFEST_XML_ATTR_VALUE);
                                    LogUtils.debugD(TAG, "parseRepeatCountList: " + repeatCount);
                                    // A missing value attribute or a non-numeric value throws
                                    // here; the catch then returns null and drops any counts
                                    // already collected.
                                    repeatCountList.add(Float.parseFloat(repeatCount));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                currentEvent = xmlPullParser.next();
            }
            // Handles a map Var that is the last Var in the document, where no following Var
            // triggers the early return.
            if (isMapList) {
                return repeatCountList;
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseStickManifestXmlToGetRepeatCountList e = " + e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        // Null is returned on a parse failure, and also when the document has no repeatCountMap
        // Var. An empty list is returned when the map Var has no Items.
        return null;
    }

    /**
     * Fills the caller's map rather than returning one; on an exception it logs, and entries
     * stored before the failure stay in the map.
     */
    private static void parseStickWallpaperXml(File file, HashMap<String, List<String>> map) {
        InputStream inputStream = null;
        try {
            // The stream is declared outside the try so the finally block can close it; it stays
            // null if opening the file fails.
            inputStream = new FileInputStream(file);
            final XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (TAG_VERSION_CODE.equals(nodeName)) {
                            final ArrayList<String> list = new ArrayList<String>();
                            // nextText moves the parser to the closing tag, so the following
                            // next() resumes after this element; a later versionCode tag replaces
                            // the earlier entry.
                            list.add(xmlPullParser.nextText());
                            map.put(KEY_VERSION_CODE, list);
                        } else if (TAG_STICK_WALLPAPER_FILE_NAME_ARRAY.equals(nodeName)) {
                            // The whole name array is read by WallpaperFileUtils using the same
                            // parser, which moves the parser forward before the loop continues.
                            WallpaperFileUtils.parseWallpaperXmlArray(map, xmlPullParser, TAG_STICK_WALLPAPER_FILE_NAME_ARRAY, KEY_STICK_WALLPAPER_FILE_NAME_ARRAY);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getWallpaperFileArray e = " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The File overloads first require the given file to exist, then look for a fixed file name in
     * its parent folder, and return the absolute path only if that sibling exists.
     */
    public static String getRelativeAodPreviewFilePath(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File previewFile = new File(wallpaperDir, NAME_AOD_PREVIEW_WEBP);
        return isFileExists(previewFile) ? previewFile.getAbsolutePath() : null;
    }

    public static String getRelativeListPreviewFilePath(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File previewFile = new File(wallpaperDir, NAME_LIST_PREVIEW_JPG);
        return isFileExists(previewFile) ? previewFile.getAbsolutePath() : null;
    }

    public static String getRelativeLockPreviewFilePath(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File previewFile = new File(wallpaperDir, NAME_LOCK_PREVIEW_WEBP);
        return isFileExists(previewFile) ? previewFile.getAbsolutePath() : null;
    }

    public static String getRelativeLivePreviewFilePath(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File previewFile = new File(wallpaperDir, NAME_PREVIEW_LIVE_GIF);
        return isFileExists(previewFile) ? previewFile.getAbsolutePath() : null;
    }

    public static String getRelativeLivePreviewWebpFilePath(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File previewFile = new File(wallpaperDir, NAME_PREVIEW_LIVE_WEBP);
        return isFileExists(previewFile) ? previewFile.getAbsolutePath() : null;
    }

    /**
     * A folder named "wallpaper" is preferred; if "wallpaper" is missing or is a plain file,
     * "wallpaper.zip" is tried instead, so the result may be either a folder or a zip path.
     */
    public static String getRelativeStickWallpaperFilePtah(File file) {
        if (!isFileExists(file)) {
            return null;
        }
        File wallpaperDir = file.getParentFile();
        File stickWallpaperFile = new File(wallpaperDir, NAME_STICK_WALLPAPER_RES_DIR);
        if (stickWallpaperFile.isDirectory()) {
            return stickWallpaperFile.getAbsolutePath();
        } else {
            stickWallpaperFile = new File(wallpaperDir, NAME_STICK_WALLPAPER_RES_ZIP);
            return isFileExists(stickWallpaperFile) ? stickWallpaperFile.getAbsolutePath() : null;
        }
    }

    /**
     * The folder argument may be null or empty, in which case it is worked out here. For name "a"
     * the method checks <dir>/a/preview.jpg and then <dir>/a/preview.png, so the jpg wins if both
     * exist.
     */
    private static String getStaticPreviewFilePath(@Nullable String stickWallpaperDirPath, @NonNull String name) {
        if (TextUtils.isEmpty(stickWallpaperDirPath)) {
            stickWallpaperDirPath = getStickWallpaperDirPath();
        }
        if (TextUtils.isEmpty(stickWallpaperDirPath)) {
            return null;
        }
        File wallpaperDir = new File(stickWallpaperDirPath, name);
        // The name must be a folder; a plain file with that name is reported as a missing folder.
        if (isFileExists(wallpaperDir) && wallpaperDir.isDirectory()) {
            File file = new File(wallpaperDir.getAbsolutePath(), NAME_PREVIEW_JPG);
            File file2 = new File(wallpaperDir.getAbsolutePath(), NAME_PREVIEW_PNG);
            if (isFileExists(file)) {
                return file.getAbsolutePath();
            } else if (isFileExists(file2)) {
                return file2.getAbsolutePath();
            } else {
                LogUtils.debugE(TAG, "getStaticPreviewFilePath[" + name + "] fail. No image resources found for " + name);
            }
        } else {
            LogUtils.debugE(TAG, "getStaticPreviewFilePath[" + name + "] fail. Folder does not exist.");
        }
        return null;
    }

    /**
     * Chooses the entry suffix for counting and loading animation frames from the wallpaper
     * resource.
     */
    public enum StickAnimFileType {
        WEBP,
        PAG;
    }

}
