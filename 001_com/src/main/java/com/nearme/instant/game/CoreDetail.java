/*
 * Reads a core package manifest.json as a positional JSON array and checks the files it lists.
 * Index 0 holds the manifest format version, 1 the core version, 2 the relative file paths, 3
 * their hashes in the same order, 4 sizes and 5 a version description. Each getter returns null
 * when nothing was read or the slot cannot be read as the wanted type, and logs the JSON error.
 * checkFileConsistency combines these getters to check the manifest, its version and each
 * applicable listed file.
 */
package com.nearme.instant.game;

import android.text.TextUtils;

import com.nearme.instant.game.utils.CoreFileUtils;
import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 管理核心包的 manifest.json 描述信息
 */
class CoreDetail {
    private static final String TAG = "CoreDetail";
    private static final int DETAIL_JSON_VERSION_INDEX = 0;
    private static final int CORE_VERSION_INDEX = 1;
    private static final int PATH_ARRAY_INDEX = 2;
    private static final int HASH_ARRAY_INDEX = 3;
    private static final int SIZE_ARRAY_INDEX = 4;
    private static final int CORE_VERSION_DESC_INDEX = 5;
    /**
     * Stays null when the constructor gets an empty path, which makes every getter return null.
     */
    private JSONArray mAryJsonDetail = null;

    public CoreDetail(String detailPath) {
        if (TextUtils.isEmpty(detailPath)) {
            return;
        }
        mAryJsonDetail = FileUtils.readJsonArrayFromFile(detailPath);
    }

    /**
     * Returns null when all checks pass, otherwise the first problem as an exception rather than
     * throwing it. Order: checkDetailJsonHash, version match, path list present, checkFileList
     * against the manifest's directory, a hash list of equal length, then isFileMD5Correct for
     * each applicable path.
     */
    public Exception checkFileConsistency(String version, String detailJsonPath) {
        if (TextUtils.isEmpty(detailJsonPath) || TextUtils.isEmpty(version)) {
            return new InvalidParameterException("missing info: KEY_CORE_PACKAGE_VERSION");
        }
        File detailJsonFile = new File(detailJsonPath);
        Exception exception = CoreFileUtils.checkDetailJsonHash(null, detailJsonPath);
        if (exception != null) {
            return exception;
        }
        try {
            String coreVersion = getCoreVersion();
            // A null stored version never matches, so a manifest without slot 1 fails here.
            if (!version.equalsIgnoreCase(coreVersion)) {
                return new InvalidObjectException(
                        "manifest.json: Inconsistent version number");
            }
            JSONArray pathArray = getPathArray();
            if (null == pathArray) {
                return new IOException("manifest.json: wrong format");
            }
            // 分别判断每个核心文件是否存在
            exception = CoreFileUtils.checkFileList(pathArray, detailJsonFile.getParent());
            if (exception != null) {
                return exception;
            }

            // 根据列表，分别判断每个核心文件是否匹配
            JSONArray hashArray = getHashArray();
            // Hashes are paired with paths by index, so the two arrays must have the same length.
            if (null == hashArray || pathArray.length() != hashArray.length()) {
                return new IOException("manifest.json: wrong format");
            }
            IOException errorIo = null;
            for (int i = 0; i < pathArray.length(); ++i) {
                String path = pathArray.getString(i);
                // Example: "lib/arm64-v8a.zip" gives the suffix ".zip" and is cut to
                // "lib/arm64-v8a", which is kept only if it contains the device CPU ABI string. A
                // path with no dot gets an empty suffix and is checked as it is.
                int dotIndex = path.lastIndexOf(".");
                String fileSuffix = dotIndex < 0 ? "" : path.substring(dotIndex);
                if (!".zip".equalsIgnoreCase(fileSuffix)) {
                    // 单文件直接校验
                } else {
                    // zip包只校验与当前CPU架构匹配的项
                    path = path.substring(0, path.length() - 4);
                    if (!path.contains(DeviceUtil.getCpuAbi())) {
                        path = null;
                    }
                }
                // Skips zip entries for other ABIs and any empty path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String currentPath = String.format(Locale.US, "%s%s%s",
                        detailJsonFile.getParent(), File.separator, path);
                // The hash comes from the same index as the path, even when the path was cut, and
                // the first mismatch stops the loop.
                if (!FileUtils.isFileMD5Correct(currentPath, hashArray.getString(i))) {
                    errorIo = new IOException(
                            String.format(Locale.US, "%s hash error", currentPath));
                    break;
                }
            }
            if (errorIo != null) {
                return errorIo;
            }

        } catch (JSONException e) {
            // JSON解析错误，返回该异常
            return e;
        }
        return null;
    }

    public String getCoreVersion() {
        if (mAryJsonDetail == null) {
            return null;
        }
        String ret = null;
        try {
            ret = mAryJsonDetail.getString(CORE_VERSION_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }

    /**
     * A manifest with fewer than six elements gives null here.
     */
    public String getCoreVersionDesc() {
        if (mAryJsonDetail == null) {
            return null;
        }
        String ret = null;
        try {
            ret = mAryJsonDetail.getString(CORE_VERSION_DESC_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }

    /**
     * A slot 0 value that cannot be read as an int gives null.
     */
    public Integer getDetailJsonVersion() {
        if (mAryJsonDetail == null) {
            return null;
        }
        Integer ret = null;
        try {
            ret = mAryJsonDetail.getInt(DETAIL_JSON_VERSION_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }

    public JSONArray getHashArray() {
        if (mAryJsonDetail == null) {
            return null;
        }
        JSONArray ret = null;
        try {
            ret = mAryJsonDetail.getJSONArray(HASH_ARRAY_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }

    public JSONArray getPathArray() {
        if (mAryJsonDetail == null) {
            return null;
        }
        JSONArray ret = null;
        try {
            ret = mAryJsonDetail.getJSONArray(PATH_ARRAY_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }

    public JSONArray getSizeArray() {
        if (mAryJsonDetail == null) {
            return null;
        }
        JSONArray ret = null;
        try {
            ret = mAryJsonDetail.getJSONArray(SIZE_ARRAY_INDEX);
        } catch (JSONException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return ret;
    }
}
