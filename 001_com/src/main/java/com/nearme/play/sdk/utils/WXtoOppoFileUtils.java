/*
 * Resolves per-app storage locations under the app's private "game" directory and reads small text
 * and JSON files kept there. Paths nest as game/app/<appId>/<version>/. getAppDir and
 * getAppPackageDir try to create each directory and only log a failure, so callers still get a
 * File that may not exist. The privacy and user policy readers build the path for a given version
 * and return the file's whole text, or null when reading throws IOException. The manifest readers
 * parse a JSON file and pull out one field, returning null or -1 when the file can't be read or
 * parsed.
 */
package com.nearme.play.sdk.utils;

import android.content.Context;

import com.nearme.play.utils.FileUtils;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXtoOppoFileUtils {
    /**
     * Directory names joined by getStoragePathApp: "game" is passed to Context.getDir, and "app"
     * is a subfolder beneath it.
     */
    public static final String STORAGE_PATH_APP = "app";
    public static final String STORAGE_PATH_GAME_BASE = "game";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_PRIVACY_POLICY = "privacyPolicy";
    private static final String TAG = "FileUtils";

        /**
         * 从文件中获取隐私协议内容  privacyPolicy.txt
         *
         * @param fileCache 文件
         * @return 隐私协议内容文本
         */
        public static String fromFilePP(File fileCache) {
            // Reads the whole file as text; an IOException, such as a missing file, is logged and
            // becomes a null result.
            try {
                String privacyPolicyContent = FileUtils.readFileAsString(fileCache.getPath());
                QGLog.d(TAG, "privacyPolicyContent = " + privacyPolicyContent);
                return FileUtils.readFileAsString(fileCache.getPath());
            } catch (IOException e) {
                QGLog.e(TAG, "get privacyPolicy info error " + e.getMessage());
                QGLog.e(TAG, "缺少privacyPolicy.txt文件, return null");
                return null;
            }
        }

        /**
         * Same read-and-log pattern as fromFilePP, used for userPolicy.txt; returns null on
         * IOException.
         */
        public static String fromFilePPUser(File fileCache) {
            try {
                String userContent = FileUtils.readFileAsString(fileCache.getPath());
                QGLog.d(TAG, "userContent = " + userContent);
                return userContent;
            } catch (IOException e) {
                QGLog.e(TAG, "get privacyPolicy user info error " + e.getMessage());
                QGLog.e(TAG, "缺少privacyPolicy.txt文件, return null");
                return null;
            }
        }

        /**
         * Resolves game/app/<appId> and asks validateDirectory to create it; a
         * FileNotFoundException is only logged, so the returned File may not exist on disk.
         */
        public static File getAppDir(Context context, String appId) {
            File appDir = getAppDirPath(appId, context);

            // try to create and validate appDir
            try {
                com.nearme.instant.game.utils.FileUtils.validateDirectory(appDir);
            } catch (FileNotFoundException e) {
                QGLog.e(TAG, e.toString());
            }
            return appDir;
        }

        public static File getAppDirPath(String appId, Context context) {
            return new File(WXtoOppoFileUtils.getStoragePathApp(context), appId);
        }

        /**
         * Goes through getAppDir, so asking for the manifest path also tries to create the app
         * directory.
         */
        public static File getAppManifestFile(String appId, Context context) {
            return new File(getAppDir(context, appId), "manifest.json");
        }

        public static File getAppPackageDir(Context context, String appId, long version) {
            // The version number becomes the folder name; for example, version 12 gives
            // .../<appId>/12. The empty-string prefix turns the long into text.
            File appPackageDir = new File(getAppDir(context, appId), "" + version);

            try {
                com.nearme.instant.game.utils.FileUtils.validateDirectory(appPackageDir);
            } catch (FileNotFoundException e) {
                QGLog.e(TAG, e.toString());
            }
            return appPackageDir;
        }


        /**
         * Builds .../<appId>/<version>/privacyPolicy.txt, creating directories along the way, and
         * returns its text or null.
         */
        public static String getContentPrivacyPolicy(Context context, String appId, long version) {

            return fromFilePP(getPrivacyPolicyFile(context, appId, version));
        }

        public static String getContentPrivacyPolicyUser(Context context, String appId, long version) {
            return fromFilePPUser(getUserPolicyFile(context, appId, version));
        }

        /**
         * 从 manifest 文件中读取 privacyPolicy 字段
         */
        public static String getPrivacyFromManiFestFile(File file) {
            // Returns the top-level privacyPolicy string; optString gives an empty string when the
            // key is absent, while read or parse failures end in null.
            try {
                String privacyPolicyStr = FileUtils.readFileAsString(file.getPath());
                JSONObject version = new JSONObject(privacyPolicyStr);
                return version.optString(KEY_PRIVACY_POLICY);
            } catch (IOException e) {
                QGLog.e(TAG, "get pp info error " + e.getMessage());
            } catch (JSONException e) {
                QGLog.e(TAG, "缺少" + KEY_PRIVACY_POLICY + "字段 " + e.getMessage());
            }
            return null;
        }

        public static File getPrivacyPolicyFile(Context context, String appId, long version) {
            return new File(getAppPackageDir(context, appId, version), "privacyPolicy.txt");
        }

        public static File getStoragePathApp(Context context) {
            // MODE_PRIVATE keeps the directory private to this app, and getDir creates it if
            // needed.
            File baseStorageDir = context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE);
            // Only the path is built here; nothing creates the "app" folder at this step.
            return new File(baseStorageDir, STORAGE_PATH_APP);
        }

        public static File getUserPolicyFile(Context context, String appId, long version) {
            return new File(getAppPackageDir(context, appId, version), "userPolicy.txt");
        }

        public static long getVersionFromManiFestFile(File file) {
            try {
                String maniFestStr = FileUtils.readFileAsString(file.getPath());
                JSONObject version = new JSONObject(maniFestStr);
                // optInt yields 0 when versionCode is missing or not numeric. So 0 means the file
                // parsed without a usable field, while -1 means a read or JSON error.
                return version.optInt(KEY_VERSION_CODE);
            } catch (IOException e) {
                QGLog.e(TAG, "get version info error " + e.getMessage());
            } catch (JSONException e) {
                QGLog.e(TAG, "get version error " + e.getMessage());
            }
            return -1;
        }
    }
