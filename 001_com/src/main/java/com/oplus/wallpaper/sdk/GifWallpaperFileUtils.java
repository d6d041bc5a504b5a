/*
 * Finds the GIF wallpaper files shipped under the product partition. getGifFilePaths first
 * resolves the folder my_product/decouping_wallpaper/gif_wallpaper through getGifWallpaperDirPath.
 * It then parses gif_wallpaper_info.xml in that folder into a map of key to string list. Each
 * listed name becomes the absolute path of an existing name.gif file in the same folder. A missing
 * folder, a missing XML file or a missing name list yields an empty list instead of an exception,
 * and names whose .gif file is absent are logged and dropped.
 */
package com.oplus.wallpaper.sdk;

import android.os.OplusBaseEnvironment;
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

import org.xmlpull.v1.XmlPullParser;

public class GifWallpaperFileUtils {
    /**
     * Keys under which parseGifWallpaperXml stores values in the data map; each value is a list,
     * even the single version code.
     */
    protected static final String KEY_VERSION_CODE = "version_code";
    protected static final String KEY_GIF_WALLPAPER_FILE_NAME_ARRAY = "key_gif_wallpaper_file_name_array";
    private static final String GIF_WALLPAPER_FILE = "gif_wallpaper";
    /**
     * Starts with a slash because it is joined to the product path by string concatenation rather
     * than passed as a File child.
     */
    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";
    private static final String GIF_WALLPAPER_XML_FILE = "gif_wallpaper_info.xml";
    private static final String TAG = "GifWallpaperFileUtils";
    /**
     * XML element names matched during parsing; they differ from the map keys above.
     */
    private static final String TAG_VERSION_CODE = "versionCode";
    private static final String TAG_GIF_WALLPAPER_FILE_NAME_ARRAY = "gif_wallpaper_file_name_array";
    private static final String TAG_GIF = ".gif";

    /**
     * Returns null when no folder can be resolved or the file is missing. A null or empty folder
     * falls back to the product folder lookup. Names carry no extension: folder "/p/gif_wallpaper"
     * and name "sun" give "/p/gif_wallpaper/sun.gif", but only if that file exists.
     */
    private static String getGifFilePath(@Nullable String gifWallpaperDirPath, @NonNull String gifWallpaperFileName) {
        if (TextUtils.isEmpty(gifWallpaperDirPath)) {
            gifWallpaperDirPath = getGifWallpaperDirPath();
        }
        if (TextUtils.isEmpty(gifWallpaperDirPath)) {
            return null;
        }
        File gifWallpaperFile = new File(gifWallpaperDirPath, gifWallpaperFileName + TAG_GIF);
        if (isFileExists(gifWallpaperFile)) {
            return gifWallpaperFile.getAbsolutePath();
        }

        LogUtils.debugE(TAG, "getGifFilePath[" + gifWallpaperFileName + "] fail. file does not exist.");
        return null;
    }

    /**
     * 获取系统GIF动态壁纸文件路径
     *
     * @return 文件路径列表
     */
    public static List<String> getGifFilePaths() {
        LogUtils.debugD(TAG, "getGifFilePaths()");
        // Filled by parseGifWallpaperXml. The version code is stored there too, but only the name
        // list is read here.
        HashMap<String, List<String>> dataMap = new HashMap<>();
        // Returned on every path, so callers get an empty list, never null, on failure.
        List<String> gifWallpaperFileArray = new ArrayList<>();
        String gifWallpaperDirPath = getGifWallpaperDirPath();
        if (TextUtils.isEmpty(gifWallpaperDirPath)) {
            return gifWallpaperFileArray;
        }
        File gifWallpaperXmlFile = new File(gifWallpaperDirPath, GIF_WALLPAPER_XML_FILE);
        if (!isFileExists(gifWallpaperXmlFile)) {
            LogUtils.debugE(TAG, "getGifFilePaths() fail. File[" + GIF_WALLPAPER_XML_FILE + "] does not exist.");
            return gifWallpaperFileArray;
        }
        // A parse error is only logged inside the parser, so any names read before it are still
        // used below.
        parseGifWallpaperXml(gifWallpaperXmlFile, dataMap);
        List<String> gifWallpaperNames = dataMap.get(KEY_GIF_WALLPAPER_FILE_NAME_ARRAY);
        if (gifWallpaperNames == null) {
            LogUtils.debugE(TAG, "getGifFilePaths() fail because gifWallpaperNames are null. Please check " + GIF_WALLPAPER_XML_FILE);
            return gifWallpaperFileArray;
        }

        // Keeps the XML order and any duplicate names; the folder is passed in so it is not
        // resolved again for each name.
        for (String gifWallpaperName : gifWallpaperNames) {
            String gifFilePath = getGifFilePath(gifWallpaperDirPath, gifWallpaperName);
            if (!TextUtils.isEmpty(gifFilePath)) {
                gifWallpaperFileArray.add(gifFilePath);
            }
        }
        return gifWallpaperFileArray;
    }

    /**
     * Checks each of the three nested folders in turn and returns null at the first one that does
     * not exist, logging which level failed.
     */
    private static String getGifWallpaperDirPath() {
        File myProductFile = OplusBaseEnvironment.getMyProductDirectory();
        if (!isFileExists(myProductFile)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail. Folder[my_product] does not exist.");
            return null;
        }
        File wallpaperDirFile = new File(myProductFile.getAbsolutePath() + WALLPAPER_FILE_DIR);
        if (!isFileExists(wallpaperDirFile)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail. Folder[decouping_wallpaper] does not exist.");
            return null;
        }
        File gifWallpaperDirFile = new File(wallpaperDirFile.getAbsolutePath(), GIF_WALLPAPER_FILE);
        if (!isFileExists(gifWallpaperDirFile)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail. Folder[gif_wallpaper] does not exist.");
            return null;
        }
        return gifWallpaperDirFile.getAbsolutePath();
    }

    /**
     * Null-safe, so callers can pass the result of getMyProductDirectory directly.
     */
    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 解析动态壁纸xml文件
     *
     * @param file    gif_wallpaper_info.xml文件
     * @param dataMap hashmap对象，用于返回数据
     */
    private static void parseGifWallpaperXml(File file,
                                             HashMap<String, List<String>> dataMap) {
        // Declared outside the try so the finally block can close it even when opening or parsing
        // throws.
        InputStream stream = null;

        try {
            stream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "utf-8");
            int eType = parser.getEventType();

            // Standard pull loop: tags other than the two known ones are skipped, and
            // parser.next() advances until the document ends.
            while (eType != XmlPullParser.END_DOCUMENT) {
                if (eType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (TAG_VERSION_CODE.equals(tag)) {
                        List<String> versionCodeList = new ArrayList<>();
                        // nextText reads the element's text and moves to its end tag; a repeated
                        // versionCode element replaces the earlier entry.
                        versionCodeList.add(parser.nextText());
                        dataMap.put(KEY_VERSION_CODE, versionCodeList);
                    } else if (TAG_GIF_WALLPAPER_FILE_NAME_ARRAY.equals(tag)) {
                        // Hands reading of the array's items to WallpaperFileUtils, which stores
                        // them in dataMap under the given key.
                        WallpaperFileUtils.parseWallpaperXmlArray(dataMap, parser, TAG_GIF_WALLPAPER_FILE_NAME_ARRAY, KEY_GIF_WALLPAPER_FILE_NAME_ARRAY);
                    }
                }
                eType = parser.next();
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getWallpaperFileArray e = " + e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
