/*
 * Loads a JSON array describing an installed core bundle and checks that the files on disk match
 * it. The array is positional: index 0 holds the detail format version, 1 the core version, 2
 * relative file paths, 3 per-file MD5 hashes in path order, 4 sizes and 5 a version description.
 * Each getter reads one slot and returns null when the file was not loaded or the slot is missing.
 * checkFileConsistency hashes the detail file against an expected value, confirms the listed files
 * exist beside it and then checks each file's MD5; for ".zip" entries only the unpacked folder for
 * one ABI is considered. The file hashed is the one at the path the check is given, but the path
 * and hash lists come from the array loaded at construction.
 */
package com.nearme.instant.minigame.game;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.instant.minigame.game.utils.DeviceUtil;
import com.nearme.instant.minigame.game.utils.FileUtils;
import com.nearme.instant.minigame.game.utils.HashUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreDetail {
    private static final int CORE_VERSION_DESC_INDEX = 5;
    private static final int CORE_VERSION_INDEX = 1;
    private static final int DETAIL_JSON_VERSION_INDEX = 0;
    private static final int HASH_ARRAY_INDEX = 3;
    private static final int PATH_ARRAY_INDEX = 2;
    private static final int SIZE_ARRAY_INDEX = 4;
    private static final String TAG = "CoreDetail";
    /**
     * Stays null when the constructor gets an empty path; otherwise holds whatever
     * FileUtils.readJsonArrayFromFile returns. Every getter checks it for null first.
     */
    private JSONArray mAryJsonDetail = null;

    public CoreDetail(String detailJsonPath) {
        if (!TextUtils.isEmpty(detailJsonPath)) {
            this.mAryJsonDetail = FileUtils.readJsonArrayFromFile(detailJsonPath);
        }
    }

    /**
     * Throws FileNotFoundException for an empty or missing path, and IOException for empty
     * content. The MD5 of the text content must equal expectedHash exactly, including letter case,
     * and a null digest counts as a mismatch. An empty expectedHash skips the comparison, though
     * checkFileConsistency never passes one.
     */
    private void _checkDetailJsonHash(String expectedHash, String detailJsonPath) throws Exception {
        if (TextUtils.isEmpty(detailJsonPath)) {
            throw new FileNotFoundException("Path does not exist:" + detailJsonPath);
        } else if (new File(detailJsonPath).exists()) {
            String content = FileUtils.readStringFromFile(detailJsonPath);
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(expectedHash)) {
                    String actualHash = HashUtil.GetStringMD5(content);
                    if (actualHash == null || !actualHash.equals(expectedHash)) {
                        throw new IOException("detail.json: Hash error");
                    }
                }
            } else {
                throw new IOException("detail.json: Content is empty");
            }
        } else {
            throw new FileNotFoundException("Path does not exist:" + detailJsonPath);
        }
    }

    /**
     * Checks existence only, resolving each entry against parentPath; an empty parentPath or null
     * list throws NullPointerException.
     */
    private void _checkFileList(JSONArray pathArray, String parentPath) throws Exception {
        if (TextUtils.isEmpty(parentPath)) {
            throw new NullPointerException("parentPath is null");
        } else if (pathArray != null) {
            for (int i = 0; i < pathArray.length(); i++) {
                String string = pathArray.getString(i);
                // A ".zip" entry is checked as its unpacked folder, and only for the device's ABI
                if (string.toLowerCase(Locale.US).endsWith(".zip")) {
                    // Dropping the last four characters removes ".zip". If getCpuAbi returns
                    // "arm64-v8a", then "lib_arm64-v8a.zip" becomes folder "lib_arm64-v8a", while
                    // "lib_x86.zip" becomes null and is skipped.
                    String substring = string.substring(0, string.length() - 4);
                    if (!substring.contains(DeviceUtil.getCpuAbi())) {
                        substring = null;
                    }
                    string = substring;
                }
                if (string != null) {
                    File file = new File(parentPath, string);
                    if (!file.exists()) {
                        throw new IOException(String.format(Locale.US, "%s not exists", file.getAbsolutePath()));
                    }
                }
            }
        } else {
            throw new NullPointerException("pathArray is null");
        }
    }

    /**
     * Runs its steps in order and stops at the first failure: detail-file hash, file existence,
     * list lengths, ABI choice, then per-file MD5. Returns normally only when all of them pass.
     * Listed files are resolved against the folder that contains detailJsonPath.
     */
    public void checkFileConsistency(String coreHash, String detailJsonPath) throws Exception {
        if (!TextUtils.isEmpty(coreHash)) {
            File file = new File(detailJsonPath);
            _checkDetailJsonHash(coreHash, detailJsonPath);
            JSONArray pathArray = getPathArray();
            if (pathArray != null) {
                _checkFileList(pathArray, file.getParent());
                JSONArray hashArray = getHashArray();
                // Hashes pair with paths by index, so both lists must have the same length.
                if (hashArray == null || pathArray.length() != hashArray.length()) {
                    throw new IOException("wrong format:" + detailJsonPath);
                }
                // The existence check filters ".zip" entries by DeviceUtil.getCpuAbi, but this MD5
                // pass filters them by the ABI chosen from the path list. When no device ABI
                // matches any path, the check fails instead of skipping every archive.
                String preferAbi = getPreferAbi();
                if (preferAbi != null) {
                    for (int i = 0; i < pathArray.length(); i++) {
                        String string = pathArray.getString(i);
                        if (string.toLowerCase(Locale.US).endsWith(".zip")) {
                            String substring = string.substring(0, string.length() - 4);
                            if (!substring.contains(preferAbi)) {
                                substring = null;
                            }
                            string = substring;
                        }
                        // Empty entries, and archives for other ABIs, are not hashed.
                        if (!TextUtils.isEmpty(string)) {
                            String format = String.format(Locale.US, "%s%s%s", file.getParent(), File.separator, string);
                            if (!FileUtils.isFileMD5Correct(format, hashArray.getString(i))) {
                                throw new IOException(String.format(Locale.US, "%s hash error", format));
                            }
                        }
                    }
                    return;
                }
                throw new FileNotFoundException("can not find compatible abi");
            }
            // Reached when slot 2 is missing or is not an array.
            throw new IOException("detail.json: wrong format");
        }
        // An empty expected hash is rejected before any file is read.
        throw new InvalidParameterException("missing info: KEY_CORE_HASH");
    }

    public String getCoreVersion() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return detailArray.getString(1);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public String getCoreVersionDesc() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return detailArray.getString(5);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Returns null when slot 0 holds a value that JSONArray.getInt cannot turn into an int.
     */
    public Integer getDetailJsonVersion() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return Integer.valueOf(detailArray.getInt(0));
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public JSONArray getHashArray() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return detailArray.getJSONArray(3);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public JSONArray getPathArray() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return detailArray.getJSONArray(2);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Walks the ABIs for the current process bitness in Build's list order, most preferred first,
     * and returns the first one that appears as a substring of any path entry. For example, with
     * 64-bit ABIs ["arm64-v8a"] and a path "core_arm64-v8a.zip", it returns "arm64-v8a". It
     * returns null when no path mentions a device ABI or the path list is absent.
     */
    public String getPreferAbi() {
        JSONArray pathArray = getPathArray();
        if (pathArray == null) {
            return null;
        }
        for (String str : DeviceUtil.isProcessRunningIn64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS) {
            for (int i = 0; i < pathArray.length(); i++) {
                try {
                    if (pathArray.getString(i).contains(str)) {
                        return str;
                    }
                } catch (JSONException e) {
                    // An unreadable entry is skipped, so the search goes on with the next one.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Slot 4 holds the size list, read in the same way as the path and hash lists.
     */
    public JSONArray getSizeArray() {
        JSONArray detailArray = this.mAryJsonDetail;
        if (detailArray == null) {
            return null;
        }
        try {
            return detailArray.getJSONArray(4);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
