/*
 * Collects wallpaper image paths and their display order from several system partition
 * directories, and builds grouped wallpaper categories from a product folder. Each source root
 * holds a decouping_wallpaper folder: its image folder is listed for files, and its
 * wallpaper_info.xml is parsed into a map of string lists keyed by the KEY_ constants.
 * getAllDirectoryWallpaperResource walks the sources in a fixed order and can stop early when a
 * source's XML asks to load only its own wallpapers. It merges paths and names and hands them to
 * getAllDirMap, which reorders paths by the name list and attaches the summed version code. The
 * static flag sIsReadProductCustomizeWallpaper persists across calls and decides whether later XML
 * parses read region- and operator-specific name arrays.
 */
package com.oplus.wallpaper.sdk;

import android.content.Context;
import android.os.Build;
import android.os.OplusBaseEnvironment;
import android.os.OplusPropertyList;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.oplus.content.OplusFeatureConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static and the constructor sets up no state, so every call works only from the
 * file system, system properties and the one static flag.
 */
class WallpaperFileUtils {
    private static final String TAG = "FileUtils";
    /**
     * The KEY_ constants name entries in the maps that the parsing methods fill; every value is a
     * List of strings, and single values such as the version code or the only-load flag sit at
     * index 0.
     */
    protected static final String KEY_WALLPAPER_FILE_PATH = "key_wallpaper_file_path";
    protected static final String KEY_WALLPAPER_FILE_NAME_ARRAY = "key_wallpaper_file_name_array";
    private static final String KEY_WALLPAPER_FILE_NAME_ARRAY_REGION = "key_wallpaper_file_name_array_region";
    private static final String KEY_ONLY_LOAD_CURR_DIR_WALLPAPER = "key_only_load_curr_dir_wallpaper";
    private static final String KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR = "key_wallpaper_file_name_array_operator";
    protected static final String KEY_VERSION_CODE = "version_code";
    /**
     * Starts true and is cleared whenever one of the company, operator, bigball or region
     * directories yields both a path list and a name list; nothing in this class sets it back to
     * true, so from then on every parseWallpaperXml call in the process skips region and operator
     * name arrays.
     */
    private static boolean sIsReadProductCustomizeWallpaper = true;

    /**
     * Folder fragments appended to a partition root by string concatenation, which is why they
     * carry their own leading slash.
     */
    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";
    private static final String CUSTOM_WALLPAPER_FILE_DIR = "/media/wallpaper/customize";
    private static final String WALLPAPER_MY_PRODUCT = "my_product/decouping_wallpaper";
    private static final String WALLPAPER_IMG_FILE = "common";
    private static final String WALLPAPER_GROUP_FILE = "wallpaper_group";
    private static final String WALLPAPER_GROUP_JSON_FILE = "wallpaper_config.json";
    private static final String WALLPAPER_XML_FILE = "wallpaper_info.xml";
    /**
     * XML element names read by parseWallpaperXml; region and operator arrays use
     * TAG_WALLPAPER_FILE_NAME_ARRAY plus an underscore and a lowercase suffix built by
     * getTagWithSuffix.
     */
    private static final String TAG_DEFAULT_LOCK_WALLPAPER_NAME = "default_lock_wallpaper_name";
    private static final String TAG_WALLPAPER_FILE_NAME_ARRAY = "wallpaper_file_name_array";
    private static final String TAG_ITEM = "item";
    private static final String TAG_ONLY_LOAD_CURR_DIR_WALLPAPER = "only_load_curr_dir_wallpaper";
    private static final String TAG_VERSION_CODE = "versionCode";

    /**
     * Keys read from each group's wallpaper_config.json; both JSON parsers fill a WallpaperItem's
     * thumbnail path from originPath as well.
     */
    private static final String JSON_TITLE = "title";
    private static final String JSON_GROUP = "group";
    private static final String JSON_VERSION = "version";
    private static final String JSON_WALLPAPERS = "wallpapers";//json字符串的 key
    private static final String JSON_THUMBPATH = "thumbPath";
    private static final String JSON_ORIGINPATH = "originPath";

    /**
     * Title and group id of the group that addClassicGroup builds from the merged directory scan.
     */
    private static final String GROUP_CLASSIC_TITLE = "经典壁纸";
    private static final String GROUP_CLASSIC = "Classic";

    public WallpaperFileUtils() {
    }

    /**
     * 获取所有目录的壁纸名称
     */
    private static HashMap<String, List<String>> getAllDirectoryWallpaperResource(int screenWidth, int screenHeight) {

        // 公司定制目录
        HashMap<String, List<String>> companyMap = getWallpaperResource(OplusBaseEnvironment.getMyCompanyDirectory(), screenWidth, screenHeight);

        // 运营商定制目录
        HashMap<String, List<String>> carrierMap = getWallpaperResource(OplusBaseEnvironment.getMyOperatorDirectory(), screenWidth, screenHeight);

        // bigball定制目录
        HashMap<String, List<String>> bigballMap = getWallpaperResource(Utils.getBigBallDirectory(), screenWidth, screenHeight);

        // region定制
        HashMap<String, List<String>> regionMap = getWallpaperResource(Utils.getRegionDirectory(), screenWidth, screenHeight);
        // All four directory maps are parsed before any only-load flag is checked, so each of
        // those getWallpaperResource calls runs parseWallpaperXml with whatever flag value earlier
        // calls left behind.
        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource companyMap = " + companyMap
                + " carrierMap = " + carrierMap + " bigballMap = " + bigballMap + " regionMap=" + regionMap);

        // These lists are shared by every stage below: paths and names are appended in the order
        // company, operator, bigball, region, custom, product, and versionCodeList stays empty
        // until getAllDirMap adds the single summed value.
        List<String> allFileNameList = new ArrayList<String>();
        List<String> allFilePathList = new ArrayList<String>();
        List<String> versionCodeList = new ArrayList<String>();
        //分别判断该属性是否存在，若存在，则只需要属性标志的目录的壁纸资源，而其他目录的壁纸则不需要，可无需再进行其他目录壁纸的解析
        boolean onlyLoadCompanyWallpaper = false;
        boolean onlyLoadCarrierWallpaper = false;//是否只需要当前目录的壁纸资源
        boolean onlyLoadBigBallWallpaper = false;
        boolean onlyLoadRegionWallpaper = false;
        // Version codes from each directory reached are added up, e.g. company 3 and operator 2
        // with the operator's only-load flag set give 5, and the later sources are never counted.
        int allDirectoryVersionCode = 0;//所有目录壁纸资源 versionCode 总和

        if (companyMap != null) {
            List<String> wallpaperOnlyLoadArray = companyMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            // Only the first string of the only-load list counts, and only the exact text "true"
            // turns it on; "TRUE" or text with surrounding whitespace leaves it false.
            if (null != wallpaperOnlyLoadArray && wallpaperOnlyLoadArray.size() > 0) {
                onlyLoadCompanyWallpaper = TextUtils.equals(wallpaperOnlyLoadArray.get(0), "true");
            }
            List<String> compayWallpaperArray = companyMap.get(KEY_WALLPAPER_FILE_PATH);
            List<String> compayWallpaperNameArray = companyMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            // A directory contributes only when both lists exist, so a folder with images but no
            // wallpaper_file_name_array in its XML adds nothing to either list, since getAllDirMap
            // can place paths only through names.
            if (compayWallpaperArray != null && compayWallpaperNameArray != null) {
                allFilePathList.addAll(compayWallpaperArray);
                allFileNameList.addAll(compayWallpaperNameArray);
                //这里表示已读取到的非product壁纸，说明非product目录已经新增了壁纸文件
                sIsReadProductCustomizeWallpaper = false;
            }
            List<String> companyVersionList = companyMap.get(KEY_VERSION_CODE);
            if (companyVersionList != null && companyVersionList.size() > 0) {
                // A versionCode that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException, which nothing in this method catches, so the whole scan
                // ends with that exception.
                int companyVersionCode = Integer.parseInt(companyVersionList.get(0));
                allDirectoryVersionCode += companyVersionCode;
            }
        }
        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadCompanyWallpaper = " + onlyLoadCompanyWallpaper);
        // Returning here skips the operator, bigball, region, custom and product sources entirely,
        // including their version codes.
        if (onlyLoadCompanyWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeList, allDirectoryVersionCode);
        }

        // Same steps as the company block: read the only-load flag, merge paths and names when
        // both exist, clear the static flag, then add the version code.
        if (carrierMap != null) {
            List<String> phoneWallpaperOnlyLoadArray = carrierMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (phoneWallpaperOnlyLoadArray != null && phoneWallpaperOnlyLoadArray.size() > 0) {
                onlyLoadCarrierWallpaper = TextUtils.equals(phoneWallpaperOnlyLoadArray.get(0), "true");
            }
            List<String> phoneWallpaperArray = carrierMap.get(KEY_WALLPAPER_FILE_PATH);
            List<String> phoneWallpaperNameArray = carrierMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (phoneWallpaperArray != null && phoneWallpaperNameArray != null) {
                allFilePathList.addAll(phoneWallpaperArray);
                allFileNameList.addAll(phoneWallpaperNameArray);
                sIsReadProductCustomizeWallpaper = false;
            }

            List<String> phoneVersionList = carrierMap.get(KEY_VERSION_CODE);
            if (phoneVersionList != null && phoneVersionList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(phoneVersionList.get(0));
            }
        }
        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadCarrierWallpaper = " + onlyLoadCarrierWallpaper
                + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        if (onlyLoadCarrierWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeList, allDirectoryVersionCode);
        }

        // The bigball and region blocks repeat the pattern; each early return happens only after
        // the current directory's own entries and version code are merged.
        if (bigballMap != null) {
            List<String> bigBallWallpaperOnlyLoadArray = bigballMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (bigBallWallpaperOnlyLoadArray != null && bigBallWallpaperOnlyLoadArray.size() > 0) {
                onlyLoadBigBallWallpaper = TextUtils.equals(bigBallWallpaperOnlyLoadArray.get(0), "true");
            }
            List<String> bigBallWallpaperArray = bigballMap.get(KEY_WALLPAPER_FILE_PATH);
            List<String> bigBallWallpaperNameArray = bigballMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (bigBallWallpaperArray != null && bigBallWallpaperNameArray != null) {
                allFilePathList.addAll(bigBallWallpaperArray);
                allFileNameList.addAll(bigBallWallpaperNameArray);
                sIsReadProductCustomizeWallpaper = false;
            }

            List<String> bigBallVersionList = bigballMap.get(KEY_VERSION_CODE);
            if (bigBallVersionList != null && bigBallVersionList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(bigBallVersionList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadBigBallWallpaper = " + onlyLoadBigBallWallpaper
                + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        if (onlyLoadBigBallWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeList, allDirectoryVersionCode);
        }

        if (regionMap != null) {
            List<String> regionWallpaperOnlyLoadArray = regionMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (regionWallpaperOnlyLoadArray != null && regionWallpaperOnlyLoadArray.size() > 0) {
                onlyLoadRegionWallpaper = TextUtils.equals(regionWallpaperOnlyLoadArray.get(0), "true");
            }
            List<String> regionWallpaperArray = regionMap.get(KEY_WALLPAPER_FILE_PATH);
            List<String> regionWallpaperNameArray = regionMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (regionWallpaperArray != null && regionWallpaperNameArray != null) {
                allFilePathList.addAll(regionWallpaperArray);
                allFileNameList.addAll(regionWallpaperNameArray);
                sIsReadProductCustomizeWallpaper = false;
            }

            List<String> regionVersionList = regionMap.get(KEY_VERSION_CODE);
            if (regionVersionList != null && regionVersionList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(regionVersionList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadRegionWallpaper = " + onlyLoadRegionWallpaper
                + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        if (onlyLoadRegionWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeList, allDirectoryVersionCode);
        }

        // custom目录
        HashMap<String, List<String>> customMap = new HashMap<String, List<String>>();
        List<String> customFilePathList = new ArrayList<String>();

        File custonFileDir = OplusBaseEnvironment.getOplusCustomDirectory();
        // On SDK levels above R the custom source switches from the custom directory to the
        // company directory, so the customize folder is then looked up under the company root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            custonFileDir = OplusBaseEnvironment.getMyCompanyDirectory();
        }


        // Unlike the four directories above, this source does not go through getWallpaperResource:
        // images come from media/wallpaper/customize/common, no only-load flag is checked, and
        // sIsReadProductCustomizeWallpaper is left as it is.
        if (custonFileDir != null) {
            if (custonFileDir.exists()) {
                File customWallpaperDir = new File(custonFileDir.getAbsolutePath() + CUSTOM_WALLPAPER_FILE_DIR);
                if (customWallpaperDir.exists()) {
                    File customImgFile = new File(customWallpaperDir.getAbsolutePath(), WALLPAPER_IMG_FILE);
                    // traversWallpaperFile only appends, so the list stored in customMap is this
                    // same list; parseWallpaperXml then adds name and version entries to the same
                    // map.
                    traversWallpaperFile(customImgFile, customFilePathList);
                    customMap.put(KEY_WALLPAPER_FILE_PATH, customFilePathList);
                    File customXMLFile = new File(customWallpaperDir.getAbsolutePath(), WALLPAPER_XML_FILE);
                    parseWallpaperXml(customXMLFile, customMap);
                }

                // Names and paths are merged only when both exist; if the customize folder is
                // missing, customMap stays empty and none of these lookups finds anything.
                List<String> companyWallpaperArray = customMap.get(KEY_WALLPAPER_FILE_PATH);
                List<String> companyWallpaperNameArray = customMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
                if (companyWallpaperArray != null && companyWallpaperNameArray != null) {
                    allFilePathList.addAll(companyWallpaperArray);
                    allFileNameList.addAll(companyWallpaperNameArray);
                }

                List<String> companyVersionList = customMap.get(KEY_VERSION_CODE);
                if (companyVersionList != null && companyVersionList.size() > 0) {
                    int companyVersionCode = Integer.parseInt(companyVersionList.get(0));
                    allDirectoryVersionCode += companyVersionCode;
                }
            }
        }

        // 产品壁纸
        HashMap<String, List<String>> productMap = new HashMap<String, List<String>>();
        List<String> productFilePathList = new ArrayList<String>();
        File productWallpaperfileDir = OplusBaseEnvironment.getMyProductDirectory();

        // The product directory is read last and on every call that gets this far, that is, unless
        // an earlier source returned early.
        if (productWallpaperfileDir != null && productWallpaperfileDir.exists()) {
            File wallpaperFile = new File(productWallpaperfileDir.getAbsolutePath() + WALLPAPER_FILE_DIR);
            if (wallpaperFile.exists()) {
                File imgFile = new File(wallpaperFile.getAbsolutePath(), WALLPAPER_IMG_FILE);
                traversWallpaperFile(imgFile, productFilePathList);
                productMap.put(KEY_WALLPAPER_FILE_PATH, productFilePathList);
                File xmlFile = new File(wallpaperFile.getAbsolutePath(), WALLPAPER_XML_FILE);
                parseWallpaperXml(xmlFile, productMap);
            }
        }

        // Product names are merged only when the product image folder produced at least one file.
        // The name source is chosen by priority: operator array, then region array, then the
        // default array, so with all three present only the operator list is used. Region and
        // operator arrays exist in productMap only if the static flag was still true when this XML
        // was parsed.
        if (productFilePathList.size() > 0) {
            allFilePathList.addAll(productFilePathList);
            List<String> wallpaperFileNameArray = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            List<String> wallpaperFileNameArrayRegion = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_REGION);
            List<String> wallpaperFileNameArrayOperator = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR);

            if (wallpaperFileNameArrayOperator != null) {
                allFileNameList.addAll(wallpaperFileNameArrayOperator);
            } else if (wallpaperFileNameArrayRegion != null) {
                allFileNameList.addAll(wallpaperFileNameArrayRegion);
            } else if (wallpaperFileNameArray != null) {
                allFileNameList.addAll(wallpaperFileNameArray);
            }

            List<String> productVersionList = productMap.get(KEY_VERSION_CODE);
            if (productVersionList != null && productVersionList.size() > 0) {
                int productVersionCode = Integer.parseInt(productVersionList.get(0));
                allDirectoryVersionCode += productVersionCode;
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource allFileNameList size:" + allFileNameList.size()
                + ", allFilePathList size:" + allFilePathList.size() + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        return getAllDirMap(allFileNameList, allFilePathList, versionCodeList, allDirectoryVersionCode);

    }

    private static HashMap<String, List<String>> getAllDirMap(List<String> allFileNameList, List<String> allFilePathList, List<String> versionCodeList, int allDirectoryVersionCode) {
        // Either list being empty returns null, which callers read as no wallpapers at all; this
        // includes the case where directories had images but none supplied a name array.
        if (allFileNameList.size() == 0 || allFilePathList.size() == 0) {
            LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource wallpaper allFileNameList or allFilePathList null");
            return null;
        }

        // sortList keeps only paths whose base name appears in allFileNameList, in name order, so
        // the result can be shorter than either input and null is returned if nothing matched.
        List<String> sortPathList = sortList(allFilePathList, allFileNameList);
        if (sortPathList.size() == 0) {
            LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource sort sortPathList null");
            return null;
        }

        HashMap<String, List<String>> allMap = new HashMap<String, List<String>>();
        allMap.put(KEY_WALLPAPER_FILE_PATH, sortPathList);

        // When the product group folder exists, paths from each group's wallpaper_config.json are
        // appended to sortPathList, the same list already stored under KEY_WALLPAPER_FILE_PATH, so
        // the path list gains entries with no matching names; addClassicGroup drops them again by
        // filtering on wallpaper_group in the path.
        if (new File(WALLPAPER_MY_PRODUCT + "/" + WALLPAPER_IMG_FILE + "/" + WALLPAPER_GROUP_FILE).exists()) {
            parseWallpaperJSONAll(sortPathList, WALLPAPER_MY_PRODUCT + "/" + WALLPAPER_IMG_FILE + "/" + WALLPAPER_GROUP_FILE);
        }
        // The name list is stored unfiltered, so it may hold names for which no file was found and
        // need not line up index by index with the path list.
        allMap.put(KEY_WALLPAPER_FILE_NAME_ARRAY, allFileNameList);

        // The summed version code is stored as a one-element list inside the caller's
        // versionCodeList, which this method fills.
        versionCodeList.add(String.valueOf(allDirectoryVersionCode));
        LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource allDirectoryVersionCode = " + allDirectoryVersionCode);
        allMap.put(KEY_VERSION_CODE, versionCodeList);

        return allMap;
    }

    /**
     * 获取所有目录的壁纸versionCode总和
     */
    public static int getAllDirectoryWallpaperVersionCode() {
        // Reads only each directory's wallpaper_info.xml, never lists images, and adds version
        // codes in the order company, operator, country, custom, product, where the first three
        // can end the sum with their only-load flag. The directory set differs from
        // getAllDirectoryWallpaperResource: country is read here, while bigball and region are
        // read there. A missing or empty versionCode counts as zero, but a non-numeric one throws
        // NumberFormatException.
        int allDirectoryVersionCode = 0;

        // 公司定制目录
        HashMap<String, String> companyVersionCodeMap = getWallpaperVersionCode(OplusBaseEnvironment.getMyCompanyDirectory());
        if (companyVersionCodeMap != null) {
            int compayWallpaperResourceVersionCode = 0;
            String companyVersionCode = companyVersionCodeMap.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(companyVersionCode)) {
                compayWallpaperResourceVersionCode = Integer.parseInt(companyVersionCode);
            }

            allDirectoryVersionCode += compayWallpaperResourceVersionCode;

            // Returns right after adding this directory's own code, so a company flag of "true"
            // makes the result just the company code.
            if (companyVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null &&
                    TextUtils.equals("true", companyVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return allDirectoryVersionCode;
            }
        }

        // 运营商定制目录
        HashMap<String, String> carrierVersionCodeMap = getWallpaperVersionCode(OplusBaseEnvironment.getMyOperatorDirectory());
        if (carrierVersionCodeMap != null) {
            int carrierWallpaperResourceVersionCode = 0;
            String carrierVersionCode = carrierVersionCodeMap.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(carrierVersionCode)) {
                carrierWallpaperResourceVersionCode = Integer.parseInt(carrierVersionCode);
            }

            allDirectoryVersionCode += carrierWallpaperResourceVersionCode;

            if (carrierVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null &&
                    TextUtils.equals("true", carrierVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return allDirectoryVersionCode;
            }
        }

        // 国内壁纸目录
        HashMap<String, String> countryVersionCodeMap = getWallpaperVersionCode(OplusBaseEnvironment.getMyCountryDirectory());
        if (countryVersionCodeMap != null) {
            int countryWallpaperVersionCode = 0;
            String countryVersionCode = countryVersionCodeMap.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(countryVersionCode)) {
                countryWallpaperVersionCode = Integer.parseInt(countryVersionCode);
            }

            allDirectoryVersionCode += countryWallpaperVersionCode;

            if (countryVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null &&
                    TextUtils.equals("true", countryVersionCodeMap.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return allDirectoryVersionCode;
            }
        }

        // 联名壁纸目录
        HashMap<String, String> customVersionCodeMap = getWallpaperVersionCode(OplusBaseEnvironment.getOplusCustomDirectory());
        // The custom and product sources have no only-load check; the custom source can find its
        // XML under media/wallpaper/customize through the fallback in getWallpaperVersionCode.
        if (customVersionCodeMap != null) {
            int compayWallpaperResourceVersionCode = 0;
            String companyVersionCode = customVersionCodeMap.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(companyVersionCode)) {
                compayWallpaperResourceVersionCode = Integer.parseInt(companyVersionCode);
            }

            allDirectoryVersionCode += compayWallpaperResourceVersionCode;
        }

        // 产品默认壁纸目录
        HashMap<String, String> productVersionCodeMap = getWallpaperVersionCode(OplusBaseEnvironment.getMyProductDirectory());
        if (productVersionCodeMap != null) {
            int productWallpaperResourceVersionCode = 0;
            String prodcutVersionCode = productVersionCodeMap.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(prodcutVersionCode)) {
                productWallpaperResourceVersionCode = Integer.parseInt(prodcutVersionCode);
            }

            allDirectoryVersionCode += productWallpaperResourceVersionCode;
        }

        return allDirectoryVersionCode;
    }

    /**
     * 读取 my_product 下的壁纸分类信息，经典壁纸分组固定放在最前面
     */
    public static List<WallpaperGroup> getCategoryWallpaper() {
        // Returns null when the product root, its decouping_wallpaper folder or its
        // common/wallpaper_group folder is missing; otherwise it returns the list from
        // parseWallpaperJSON, which begins with the classic group whenever one could be built.
        File productWallpaperfileDir = OplusBaseEnvironment.getMyProductDirectory();
        if (productWallpaperfileDir != null && productWallpaperfileDir.exists()) {
            File wallpaperFile = new File(productWallpaperfileDir.getAbsolutePath() + WALLPAPER_FILE_DIR);
            if (wallpaperFile.exists()) {
                File wallpaperGroup = new File(wallpaperFile, WALLPAPER_IMG_FILE + "/" + WALLPAPER_GROUP_FILE);
                if (wallpaperGroup.exists()) {
                    return parseWallpaperJSON(wallpaperGroup);
                }
            }
        }
        return null;
    }

    private static void addClassicGroup(List<WallpaperGroup> groupList) {
        // Runs the full directory scan with width and height 0, so getWallpaperResource looks for
        // a res_0x0 folder and, when it is absent, lists common instead; the scan runs before the
        // null check on groupList and can clear the static flag like any other scan.
        HashMap<String, List<String>> classicPathList = getAllDirectoryWallpaperResource(0, 0);
        List<String> wallpaperFileArray = classicPathList == null ? null : classicPathList.get(KEY_WALLPAPER_FILE_PATH);
        if (groupList == null) {
            return;
        }
        // The classic group gets a fixed group id, title and version 1; when the scan returned
        // null, no classic group is added at all.
        WallpaperGroup wallpaperGroup = new WallpaperGroup();
        List<WallpaperItem> wallpaperItemList = new ArrayList<>();
        wallpaperGroup.setGroup(GROUP_CLASSIC);
        wallpaperGroup.setTitle(GROUP_CLASSIC_TITLE);
        wallpaperGroup.setVersion(1);
        if (wallpaperFileArray != null) {
            for (int i = 0; i < wallpaperFileArray.size(); i++) {
                String item = wallpaperFileArray.get(i);
                // Paths containing wallpaper_group come from the JSON group folders that
                // getAllDirMap appended, so skipping them keeps grouped wallpapers out of the
                // classic list; each kept path serves as both thumbnail and original.
                if (!item.contains(WALLPAPER_GROUP_FILE)) {
                    WallpaperItem wallpaperItem = new WallpaperItem();
                    wallpaperItem.setThumbPath(item);
                    wallpaperItem.setOriginPath(item);
                    wallpaperItemList.add(wallpaperItem);
                    LogUtils.debugD(TAG, "parseWallpaperJSON JSON thumb " + item);
                }
            }
            wallpaperGroup.setWallpaperItem(wallpaperItemList);
            groupList.add(wallpaperGroup);
        }
    }

    /**
     * 解析分类目录下各子目录的 json 文件
     */
    private static List<WallpaperGroup> parseWallpaperJSON(File file) {
        // The classic group is added first, so when present it is at index 0, and the group
        // folders follow in sortDir order.
        List<WallpaperGroup> groupList = new ArrayList<>();
        addClassicGroup(groupList);

        File[] sortWallpaperDir = sortDir(file);

        if (sortWallpaperDir == null) {
            return groupList;
        }

        for (File subDir : sortWallpaperDir) {
            LogUtils.debugD(TAG, "parseWallpaperJSON subDir " + subDir.getAbsolutePath());
            File wallPaperConfig = new File(subDir, WALLPAPER_GROUP_JSON_FILE);
            // A subfolder without wallpaper_config.json is skipped and adds no group.
            if (!wallPaperConfig.exists()) {
                continue;
            }
            try {
                String jsonString = getJSONString(wallPaperConfig);
                // getJSONString returns an empty string on a read failure, which JSONObject
                // rejects with an exception, so the catch below skips that folder. A missing
                // title, group, version or wallpapers key also throws and drops the whole group,
                // while groups added earlier are kept.
                JSONObject object = new JSONObject(jsonString);

                WallpaperGroup group = new WallpaperGroup();
                String title = object.getString(JSON_TITLE);
                group.setTitle(title);
                String groupStr = object.getString(JSON_GROUP);
                group.setGroup(groupStr);
                int version = object.getInt(JSON_VERSION);
                group.setVersion(version);
                JSONArray array = object.getJSONArray(JSON_WALLPAPERS);
                List<WallpaperItem> wallpaperItemList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject wallpaper = array.getJSONObject(i);
                    WallpaperItem wallpaperItem = new WallpaperItem();
                    // Entries without a non-empty originPath are skipped; substring(1) drops the
                    // first character before joining to the folder path, e.g. folder /x/1_sea with
                    // originPath "./a.jpg" gives /x/1_sea/a.jpg.
                    if (wallpaper != null && wallpaper.has(JSON_ORIGINPATH)
                            && !wallpaper.getString(JSON_ORIGINPATH).isEmpty()) {
                        wallpaperItem.setThumbPath(subDir.getAbsolutePath() + wallpaper.getString(JSON_ORIGINPATH).substring(1));
                        String originPath = subDir.getAbsolutePath() + wallpaper.getString(JSON_ORIGINPATH).substring(1);
                        wallpaperItem.setOriginPath(originPath);
                        LogUtils.debugD(TAG, "parseWallpaperJSON thumb " + originPath);
                        wallpaperItemList.add(wallpaperItem);
                    }
                }
                group.setWallpaperItem(wallpaperItemList);
                groupList.add(group);
            } catch (Exception e) {
                LogUtils.debugE(TAG, "parseWallpaperJSON e = " + e);
            }
        }
        return groupList;
    }

    /**
     * 解析 json 文件，将其中的壁纸路径加入列表
     *
     * @param wallpaperFileNameList 壁纸路径列表
     * @param filePath 文件路径
     */
    private static void parseWallpaperJSONAll(List<String> wallpaperFileNameList, String filePath) {
        // Walks the same folders with the same path rule as parseWallpaperJSON but only collects
        // originPath values into the caller's list; if a folder's JSON fails midway, paths already
        // appended from its earlier entries stay.
        File[] sortWallpaperDir = sortDir(new File(filePath));

        if (sortWallpaperDir == null) {
            return;
        }
        for (File subDir : sortWallpaperDir) {
            File wallPaperConfig = new File(subDir, WALLPAPER_GROUP_JSON_FILE);
            if (!wallPaperConfig.exists()) {
                continue;
            }
            try {
                String jsonString = getJSONString(wallPaperConfig);
                JSONObject object = new JSONObject(jsonString);
                JSONArray array = object.getJSONArray(JSON_WALLPAPERS);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject wallpaper = array.getJSONObject(i);
                    if (wallpaper != null && wallpaper.has(JSON_ORIGINPATH)
                            && !wallpaper.getString(JSON_ORIGINPATH).isEmpty()) {
                        String originPath = subDir.getAbsolutePath() + wallpaper.getString(JSON_ORIGINPATH).substring(1);
                        wallpaperFileNameList.add(originPath);
                        LogUtils.debugD(TAG, "parseWallpaperJSONAll origin " + originPath);
                    }
                }
            } catch (Exception e) {
                LogUtils.debugE(TAG, "parseWallpaperJSONAll e = " + e);
            }
        }
    }

    /**
     * Reads the file as UTF-8 line by line and ends each line with a newline; try-with-resources
     * closes the streams, and any error is logged and turned into an empty string instead of being
     * thrown.
     */
    private static String getJSONString(File file) {
        StringBuilder sb = new StringBuilder();
        String s;
        try (InputStream is = new FileInputStream(file);
             InputStreamReader inputStreamReader = new InputStreamReader(is,"UTF-8");
             BufferedReader br = new BufferedReader(inputStreamReader)) {
            while ((s = br.readLine()) != null) {
                sb.append(s);
                sb.append("\n");
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseWallpaperJSONAll save error:" + e.getMessage());
            return "";
        }
        return sb.toString();
    }

    private static File[] sortDir(File groupFile) {
        // Only subdirectories are kept before they are ordered.
        File[] wallpaperDir = groupFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        //对文件进行排序
        Arrays.sort(wallpaperDir, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                String name1 = file1.getName();
                String name2 = file2.getName();
                int index1 = name1.indexOf("_");
                int index2 = name2.indexOf("_");
                int x = 0;
                int y = 0;
                if (!TextUtils.isEmpty(name1) && index1 != -1
                        && !TextUtils.isEmpty(name2) && index2 != -1) {
                    try {
                        x = Integer.parseInt(name1.substring(0, index1));
                        y = Integer.parseInt(name2.substring(0, index2));
                        return Integer.compare(x, y);
                    } catch (NumberFormatException e) {
                        LogUtils.debugE(TAG, "parseWallpaperJSON sortDir e = " + e);
                    }
                }
                return name1.compareTo(name2);
            }
        });
        return wallpaperDir;
    }


    /**
     * @param filePathList     目标文件路径列表
     * @param wallpaperNameArr 目标文件名列表（目标：需要文件路径list按照文件名list进行排序）
     * @return 排序后的文件路径列表
     */
    private static List<String> sortList(List<String> filePathList, List<String> wallpaperNameArr) {
        // Builds a map from base file name to path, then walks the name list so the output follows
        // the name order, not the order the directories were listed in.
        List<String> sortPathList = new ArrayList<>();
        //以不含扩展名的文件名为 key 建立到文件路径的映射
        HashMap<String, String> map = new HashMap<>(50);

        for (int n = 0; n < filePathList.size(); ++n) {
            String filePath = filePathList.get(n);
            if (!TextUtils.isEmpty(filePath)) {
                // The key is the text between the last slash and the last dot, e.g.
                // /a/common/sea.jpg gives sea; paths without a slash or a dot are left out, and a
                // later path with the same base name replaces the earlier one.
                if (filePath.lastIndexOf("/") != -1 && filePath.lastIndexOf(".") != -1) {
                    map.put(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")), filePath);
                }
            }
        }

        for (int k = 0; k < wallpaperNameArr.size(); ++k) {
            String fileName = wallpaperNameArr.get(k);
            // A name with no matching path is logged and skipped; a name listed twice adds its
            // path twice.
            String filePath = map.get(fileName);

            if (!TextUtils.isEmpty(filePath)) {
                sortPathList.add(filePath);
            } else {
                LogUtils.debugD(TAG, "sortList filePath is null");
            }
        }
        return sortPathList;
    }

    /**
     * 遍历文件夹获取当前文件夹下的全部文件（跳过 preview 和 thumb 文件）
     *
     * @param file     文件
     * @param fileList 文件列表
     */
    private static void traversWallpaperFile(File file, List<String> fileList) {
        // Adds only the direct children of file, including child folders, and leaves out any name
        // containing preview or thumb; the order is whatever listFiles returns, which is why
        // sortList reorders the paths later.
        if (file == null || !file.exists()) {
            LogUtils.debugE(TAG, "traversWallpaperFile target not exist");
            return;
        }

        // listFiles returns null when file is not a directory or cannot be read, and the list is
        // then left unchanged.
        File[] fileArr = file.listFiles();
        if (fileArr == null) {
            LogUtils.debugE(TAG, "traversWallpaperFile target is empty");
        } else {
            for (int i = 0; i < fileArr.length; i++) {
                File f = fileArr[i];
                if (!f.getName().contains("preview") && !f.getName().contains("thumb")) {
                    fileList.add(f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 解析wallpaper_info.xml文件
     */
    private static void parseWallpaperXml(File file, HashMap<String, List<String>> map) {

        if (file == null || !file.exists()) {
            LogUtils.debugE(TAG, "parseWallpaperXml wallpaper xml file not exist!!");
            return;
        }

        // Entries are written into the caller's map as parsing goes on, so on a parse error the
        // entries read before it stay and the rest are lost; the exception is only logged.
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");  //为Pull解析器设置要解析的XML数据
            int type = pullParser.getEventType();
            // The region and operator tag names are computed once per file; each is empty when its
            // property and, for the operator, its feature fallbacks give nothing.
            String regionMark = getRegionMark();
            String operator = getOperatorName();
            LogUtils.debugD(TAG, "parseWallpaperXml. regionMark = " + regionMark + " , operator = " + operator);
            String wallpaperArrayRegion = getTagWithSuffix(regionMark);
            String wallpaperArrayOperator = getTagWithSuffix(operator);

            while (type != XmlPullParser.END_DOCUMENT) {
                String name;
                switch (type) {
                    case XmlPullParser.START_TAG:
                        name = pullParser.getName();
                        // The default lock wallpaper name is only logged; nextText still consumes
                        // its text.
                        if (TAG_DEFAULT_LOCK_WALLPAPER_NAME.equals(name)) {
                            Log.i(TAG, "name: " + name + "," + "text: " + pullParser.nextText());
                        } else if (TAG_ONLY_LOAD_CURR_DIR_WALLPAPER.equals(name)) {
                            List<String> wallpaperOnlyLoadArray = new ArrayList<>();
                            wallpaperOnlyLoadArray.add(pullParser.nextText());
                            map.put(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER, wallpaperOnlyLoadArray);
                        } else if (TAG_VERSION_CODE.equals(name)) {
                            List<String> wallpaperVersionCodeArray = new ArrayList<>();
                            wallpaperVersionCodeArray.add(pullParser.nextText());
                            map.put(KEY_VERSION_CODE, wallpaperVersionCodeArray);
                        } else if (TAG_WALLPAPER_FILE_NAME_ARRAY.equals(name)) {
                            parseWallpaperXmlArray(map, pullParser, TAG_WALLPAPER_FILE_NAME_ARRAY, KEY_WALLPAPER_FILE_NAME_ARRAY);
                        } else if (wallpaperArrayRegion.equals(name) && sIsReadProductCustomizeWallpaper) {
                            Log.i(TAG, "name: " + name + "," + "wallpaperArrayRegion: " + wallpaperArrayRegion);
                            parseWallpaperXmlArray(map, pullParser, wallpaperArrayRegion, KEY_WALLPAPER_FILE_NAME_ARRAY_REGION);
                        }

                        // The operator check is a separate if after the chain, so it runs for
                        // every start tag; it needs the static flag still true and
                        // Utils.isAboveOS121() returning false.
                        if (wallpaperArrayOperator.equals(name) && sIsReadProductCustomizeWallpaper
                                && !Utils.isAboveOS121()) {
                            Log.i(TAG, "name: " + name + "," + "wallpaperArrayOperator: " + wallpaperArrayOperator);
                            parseWallpaperXmlArray(map, pullParser, wallpaperArrayOperator, KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // next() steps past the end tag on which nextText or parseWallpaperXmlArray left
                // the parser.
                type = pullParser.next();
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getWallpaperFileArray e = " + e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }

    }

    /**
     * Reads the events after the array's start tag, collecting the text of each item start tag,
     * and stops at the first END_TAG this loop sees or at any event named key. After nextText the
     * parser sits on the item's end tag, but that event is never the one tested, so the loop goes
     * on to the next sibling. An empty result leaves the map untouched, keeping any value from an
     * earlier tag, and parser errors propagate to parseWallpaperXml.
     */
    public static void parseWallpaperXmlArray(HashMap<String, List<String>> map, XmlPullParser pullParser, String key, String key1) throws XmlPullParserException, IOException {
        List<String> wallpaperStrName = new ArrayList<>();
        String name;
        for (; ; ) {
            int innerType = pullParser.next();
            name = pullParser.getName();
            if (innerType == XmlPullParser.START_TAG && TAG_ITEM.equals(name)) {
                wallpaperStrName.add(pullParser.nextText());
            }
            if (innerType == XmlPullParser.END_TAG || key.equals(name)) {
                break;
            }
        }
        if (wallpaperStrName.size() > 0) {
            map.put(key1, wallpaperStrName);
        } else {
            LogUtils.debugW(TAG, "parseWallpaperXmlArray list.size = 0.");
        }
    }

    /**
     * 根据定制路径动态获取具体壁纸资源列表
     */
    private static HashMap<String, List<String>> getWallpaperResource(File rootDir, int screenWidth, int height) {

        // 获取壁纸目录
        if (rootDir == null || !rootDir.exists()) {
            LogUtils.debugE(TAG, "getWallpaperResource. wallpaperDecoupingDirFile = " + rootDir);
            return null;
        }

        // 获取decoupingDir文件
        File wallpaperDecoupingDir = new File(rootDir.getAbsolutePath() + WALLPAPER_FILE_DIR);
        if (!wallpaperDecoupingDir.exists()) {
            LogUtils.debugE(TAG, "getWallpaperResource wallpaperDecoupingDir is not exist ");
            return null;
        }

        // Returns null when the root or its decouping_wallpaper folder is missing, and an empty
        // map when no image folder exists; the caller treats both as contributing nothing.
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> imgPathList = new ArrayList<>();

        // The folder name puts height before width, e.g. width 1080 and height 2400 give
        // common/res_2400x1080; when that folder is missing, common itself is listed.
        String wallpaperImgFieDirStr = "/" + WALLPAPER_IMG_FILE + "/" + "res" + "_" + height + "x" + screenWidth;

        LogUtils.debugD(TAG, "getWallpaperResource. screenHeight = " + height + " screenWidth =" + screenWidth + " wallpaperImgFieDirStr =" + wallpaperImgFieDirStr);


        File wallpaperImgFieDir = new File(wallpaperDecoupingDir.getAbsolutePath() + wallpaperImgFieDirStr);

        if (!wallpaperImgFieDir.exists()) {
            wallpaperImgFieDir = new File(wallpaperDecoupingDir.getAbsolutePath() + "/" + WALLPAPER_IMG_FILE);
        }

        LogUtils.debugD(TAG, "getWallpaperResource. wallpaperImgFieDir path = " + wallpaperImgFieDir.getAbsolutePath() + " wallpaperImgFieDirStr exist" + wallpaperImgFieDir.exists());

        if (wallpaperImgFieDir.exists()) {
            traversWallpaperFile(wallpaperImgFieDir, imgPathList);
            LogUtils.debugD(TAG, "getWallpaperResource. wallpaperImgFieDir = " + imgPathList.size());
            map.put(KEY_WALLPAPER_FILE_PATH, imgPathList);
            File wallpaperXmlFile = new File(wallpaperDecoupingDir.getAbsolutePath(), WALLPAPER_XML_FILE);

            // For the company root only, a missing XML is looked for again inside common; the XML
            // is parsed only after an image folder was found.
            if (!wallpaperXmlFile.exists()
                    && rootDir.equals(OplusBaseEnvironment.getMyCompanyDirectory())) {
                wallpaperXmlFile = new File(wallpaperDecoupingDir.getAbsolutePath(), "common/" + WALLPAPER_XML_FILE);
            }
            parseWallpaperXml(wallpaperXmlFile, map);
        }
        return map;
    }

    private static HashMap<String, String> getWallpaperVersionCode(File rootDir) {
        // 获取壁纸目录
        if (rootDir == null || !rootDir.exists()) {
            return null;
        }

        // 获取decoupingDir文件
        File wallpaperDecoupingDir = new File(rootDir.getAbsolutePath() + WALLPAPER_FILE_DIR);
        // The custom root goes on even without decouping_wallpaper, because its XML may sit under
        // media/wallpaper/customize; the checks below then try decouping_wallpaper, the common
        // fallback for the company root and the customize fallback for the custom root, in that
        // order.
        if (!wallpaperDecoupingDir.exists() && !rootDir.equals(OplusBaseEnvironment.getOplusCustomDirectory())) {
            return null;
        }
        File wallpaperXmlFile = new File(wallpaperDecoupingDir.getAbsolutePath(), WALLPAPER_XML_FILE);
        if (!wallpaperXmlFile.exists() && rootDir.equals(OplusBaseEnvironment.getMyCompanyDirectory())) {
            // This fallback resolves from the decouping folder, as getWallpaperResource does, so
            // the two methods read the same file for the company directory.
            wallpaperXmlFile = new File(wallpaperDecoupingDir.getAbsolutePath(), "common/" + WALLPAPER_XML_FILE);
        }
        if (!wallpaperXmlFile.exists() && rootDir.equals(OplusBaseEnvironment.getOplusCustomDirectory())) {
            wallpaperXmlFile = new File(rootDir.getAbsolutePath(), "/media/wallpaper/customize/" + WALLPAPER_XML_FILE);
        }
        if (!wallpaperXmlFile.exists()) {
            return null;
        }

        // Flattens the parsed lists to single strings by taking index 0, and returns an empty map
        // rather than null when the XML held neither tag.
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, List<String>> map1 = new HashMap<>();
        parseWallpaperXml(wallpaperXmlFile, map1);

        List<String> wallpaperOnlyLoadArray = map1.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
        if (null != wallpaperOnlyLoadArray && wallpaperOnlyLoadArray.size() > 0) {
            map.put(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER, wallpaperOnlyLoadArray.get(0));
            LogUtils.debugD(TAG, "getWallpaperVersionCode wallpaperRootDirectory = " + rootDir + "wallpaperVersionCode " + wallpaperOnlyLoadArray.get(0));
        }
        List<String> wallpaperVersionCodeArray = map1.get(KEY_VERSION_CODE);
        if (wallpaperVersionCodeArray != null && wallpaperVersionCodeArray.size() > 0) {
            map.put(KEY_VERSION_CODE, wallpaperVersionCodeArray.get(0));
        }

        return map;
    }

    private static String getOperatorName(){
        // Objects.toString turns a null property into an empty string; when it is empty the tim,
        // claro and telcel features are checked in that order and the first present one wins,
        // otherwise the result stays empty.
        String sysOperatorName = Objects.toString(OplusPropertyList.OPLUS_OPERATOR, "");
        if (TextUtils.isEmpty(sysOperatorName)) {//系统属性为空时根据运营商特性确定名称
            if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_tim")) {
                sysOperatorName = "tim";
            } else if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_claro")) {
                sysOperatorName = "claro";
            } else if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_telcel")) {
                sysOperatorName = "telcel";
            }
            LogUtils.debugD(TAG, "sysOperatorName is " + sysOperatorName);
        }
        return sysOperatorName;
    }

    private static String getRegionMark(){
        return Objects.toString(OplusPropertyList.OPLUS_REGIONMARK, "");
    }

    /**
     * 拼接 TAG
     * 例如：sysOperatorName = tim, operatorWallpaperArrayName = wallpaper_file_name_array_tim
     */
    private static String getTagWithSuffix(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Trims and lowercases the suffix, e.g. " TIM " gives wallpaper_file_name_array_tim;
            // null or empty input returns an empty string.
            String wallpaperArrayName = TAG_WALLPAPER_FILE_NAME_ARRAY + "_" + name.trim().toLowerCase();
            LogUtils.debugD(TAG, "getTagWithSuffix wallpaperArrayName= " + wallpaperArrayName);
            return wallpaperArrayName;
        }
        return "";
    }

    /**
     * Public entry point that passes the width and height straight to the full directory scan; the
     * returned map is null when no wallpaper path matched a name.
     */
    public static HashMap<String, List<String>> getWallpaperResource(Context context, int screenWidth, int height) {
        return getAllDirectoryWallpaperResource(screenWidth, height);
    }
}
