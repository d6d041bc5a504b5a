/*
 * Saves favorite wallpapers for another app and reads and writes that app's on/off switches. The
 * switches are integer system settings read and written through Utils helpers. Below Android N,
 * the apply switch is also mirrored in a shared text file. To save a favorite, the bitmap is
 * written as a .ppic file in the favorite directory. A path:color:lastModified line is then sent
 * to a content provider, or, when no client is available below N, added to a shared index file
 * that is pruned to a limit read from a resource. A single lazily created instance holds the
 * context used by all of these steps.
 */
package com.oplus.wallpaper.sdk;

import android.content.ContentProviderClient;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictorialHelper {
    private static final String TAG = "WS.PictorialHelper";
    private static final boolean DEBUG = LogUtils.DEBUG;
    private static final String PICTORIAL_FILE_PATH_BASE_CEODE = "Q29sb3JPUw==";
    private static final String PICTORIAL_PKG_NAME_BASE64_CODE = "Y29tLmNvbG9yb3MucGljdG9yaWFs";
    /**
     * Computed once at class load from the external storage root and a decoded segment. The
     * favorite-line regex below embeds it, so both always describe the same directory.
     */
    private static final String PICTORIAL_FAVORITE_DIR = Environment.getExternalStorageDirectory() + File.separator
            + Utils.decodeBase64(PICTORIAL_FILE_PATH_BASE_CEODE) + File.separator + "Pictorial" + File.separator
            + ".Favorite";
    /**
     * Integer resource looked up in the remote package's context. Its value caps how many entries
     * the shared index file keeps.
     */
    private static final String PICTORIAL_FAVORITE_WALLPAPER_MAX_RES_NAME = "favorite_photos_max_limit";
    private static final String PICTORIAL_PPIC_FILE_EXTENSION = ".ppic";

    private static final String PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE = "b3Bwb19waWN0b3JpYWxfYXBwbHk=";
    private static final String PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_BASE64_CODE = "b3Bwb19waWN0b3JpYWxfYXV0b19wbGF5";
    private static final String PICTORIAL_CONFIG_KEY_AUTH_SWITCH_BASE64_CODE = "b3Bwb19jdGFfdXBkYXRlX3BpY3RvcmlhbA==";
    private static final int SWITCH_STATE_OPEN = 1;
    private static final int SWITCH_STATE_CLOSED = 0;
    private static final int PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_DEFAULT_STATE = SWITCH_STATE_OPEN;
    private static final int PICTORIAL_CONFIG_KEY_AUTH_SWITCH_DEFAULT_STATE = SWITCH_STATE_OPEN;
    private static final int PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE = SWITCH_STATE_OPEN;
    /**
     * Decoded into a file path. Below Android N this file holds the apply switch as the text true
     * or false.
     */
    private static final String PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE = "L2RhdGEvZGF0YS9jb20uY29sb3Jvcy5waWN0b3JpYWwvZmlsZXMvc3dpdGNo"
            + "LnNoYXJlZA==";

    private static final String PICTORIAL_FAVOURITE_STRING_BASE64_CODE = "Y29udGVudDovL2NvbS5jb2xvcm9zLnBpY3RvcmlhbC5kYX"
            + "RhLnByb3ZpZGVyLlBpY3RvcmlhbEZhdm9yaXRlUHJvdmlkZXIvZmF2b3JpdGU=";
    private static final String PICTORIAL_FAVOURITE_KEY = "favoriteInfo";
    private static final String PICTORIAL_FAVORITE_SHARED_PATH_BASE64_CODE = "L2RhdGEvZGF0YS9jb20uY29sb3Jvcy5waWN0b3"
            + "JpYWwvZmlsZXMvZmF2b3JpdGUuc2hhcmVk";
    /**
     * Separates path, color and modification time in each favorite line. The time is read back as
     * the third field after splitting on this separator.
     */
    private static final String PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR = ":";
    private static final String PICTORIAL_FAVORITE_ATTR_PATH = "path";
    private static final String PICTORIAL_FAVORITE_ATTR_COLOR = "color";
    /**
     * Accepts only lines of the form <favorite dir>/<name>.ppic:<optional sign and
     * digits>:<digits>. This matches the shape generateFormatString produces for files saved by
     * setPictorialFavoriteWallpaper; other lines are dropped when the index is rewritten.
     */
    private static final String REGEX_FORMAT_FAVORITE_SHARED_INFO_RULE = PICTORIAL_FAVORITE_DIR + File.separator
            + ".+\\" + PICTORIAL_PPIC_FILE_EXTENSION + PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + "[+-]?[0-9]*"
            + PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + "[0-9]*";

    private Context mContext;
    /**
     * Filled lazily by getPictorialHelper, with no locking.
     */
    private static PictorialHelper sHelper = null;

    private PictorialHelper(Context appContext) {
        mContext = appContext;
    }

    /**
     * The context from the first call is kept and later arguments are ignored, so callers should
     * pass an application context.
     */
    public static PictorialHelper getPictorialHelper(Context appContext) {
        if (sHelper == null) {
            sHelper = new PictorialHelper(appContext);
        }

        return sHelper;
    }

    /**
     * get pictorial remote app context
     *
     * @return pictorial remote app context
     */
    private Context getPictorialContext() {
        // Remote context for the package named by the decoded constant; used here only to read the
        // favorite-limit resource.
        return Utils.getRemoteContext(mContext, Utils.decodeBase64(PICTORIAL_PKG_NAME_BASE64_CODE));
    }

    /** utility method to get pictorial int config
     *
     * @param key config key
     * @return config value, 0 for an unknown key
     */
    public int getPictorialIntConfig(String key) {
        // Stays 0 when key matches none of the three constants. Keys are compared with the encoded
        // constants as stored, and those same encoded strings are used as the setting names.
        int value = 0;
        if (key.equals(PICTORIAL_CONFIG_KEY_AUTH_SWITCH_BASE64_CODE)) {
            String authKey = PICTORIAL_CONFIG_KEY_AUTH_SWITCH_BASE64_CODE;
            value = Utils.getSystemIntSettings(mContext, authKey, PICTORIAL_CONFIG_KEY_AUTH_SWITCH_DEFAULT_STATE);
        } else if (key.equals(PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE)) {
            // Below Android N the shared file wins. Exactly "false" gives 0 and exactly "true"
            // gives 1. Any other content, or a null read, falls back to the system setting, which
            // defaults to open (1).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // If os version is smaller than 7.0, get apply switch state in {@code
                // PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE}
                String appliedSwitchString =
                        Utils.readFile(Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE));
                if (appliedSwitchString != null) {
                    // convert the switch state in shared file to system config.
                    if (appliedSwitchString.equals("false")) {
                        value = SWITCH_STATE_CLOSED;
                    } else if (appliedSwitchString.equals("true")) {
                        value = SWITCH_STATE_OPEN;
                    } else {
                        String applySwitchKey = PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE;
                        value = Utils.getSystemIntSettings(mContext, applySwitchKey,
                                PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
                    }
                } else {
                    String applySwitchKey = PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE;
                    value = Utils.getSystemIntSettings(mContext, applySwitchKey,
                            PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
                }
            } else {
                String applySwitchKey = PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE;
                value = Utils.getSystemIntSettings(mContext, applySwitchKey,
                        PICTORIAL_CONFIG_KEY_APPLY_SWITCH_DEFAULT_STATE);
            }
        } else if (key.equals(PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_BASE64_CODE)) {
            String autoPlayKey = PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_BASE64_CODE;
            value = Utils.getSystemIntSettings(mContext, autoPlayKey, PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_DEFAULT_STATE);
        }

        return value;
    }

    /** utility method to put pictorial int config
     *
     * @param key config key
     * @param value config value
     */
    public void putPictorialIntConfig(String key, int value) {
        // The auth branch matches the encoded constant. The apply and auto-play branches match the
        // decoded text and store the setting under the decoded name.
        if (key.equals(PICTORIAL_CONFIG_KEY_AUTH_SWITCH_BASE64_CODE)) {
            String authKey = PICTORIAL_CONFIG_KEY_AUTH_SWITCH_BASE64_CODE;
            Utils.putSystemIntSettings(mContext, authKey, value);
            // Below Android N the switch file is written back with the content just read from it,
            // so the apply state it holds is left as it was.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // If os version is smaller than 7.0, rewrite the shared file with its current content
                String appliedSwitchString =
                        Utils.readFile(Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE));
                String sharedPath = Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE);
                Utils.writeFile(sharedPath, appliedSwitchString);
            }
        } else if (key.equals(Utils.decodeBase64(PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE))) {
            Utils.putSystemIntSettings(mContext, Utils.decodeBase64(PICTORIAL_CONFIG_KEY_APPLY_SWITCH_BASE64_CODE),
                    value);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Mirrors the value into the file as "true" only when it equals 1. Any other
                // value, for example 2 or -1, is written as "false".
                Utils.writeFile(Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE),
                        String.valueOf(value == SWITCH_STATE_OPEN));
            }
        } else if (key.equals(Utils.decodeBase64(PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_BASE64_CODE))) {
            Utils.putSystemIntSettings(mContext, Utils.decodeBase64(PICTORIAL_CONFIG_KEY_AUTO_PLAY_SWITCH_BASE64_CODE)
                    , value);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String appliedSwitchString =
                        Utils.readFile(Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE));
                String sharedPath = Utils.decodeBase64(PICTORIAL_SWITCH_SHARED_PATH_BASE64_CODE);
                Utils.writeFile(sharedPath, appliedSwitchString);
            }
        }
    }

    /**
     * add favorite wallpaper info in ContentProvider
     */
    private void addFavoriteWallpaperToCP(ContentProviderClient client, Map<String, String> favoriteInfo) {
        if (favoriteInfo == null || favoriteInfo.isEmpty()) {
            Log.w(TAG, "addFavoriteWallpaperToCP, favoriteInfo is null or has noting, so just return.");
            return;
        }

        if (client == null) {
            Log.w(TAG, "addFavoriteWallpaperToCP, client is null, so just return.");
            return;
        }

        // Null when path or color is missing or empty; the provider is then not called.
        String favoriteInfoStrings = generateFormatString(favoriteInfo);
        if (TextUtils.isEmpty(favoriteInfoStrings)) {
            Log.w(TAG, "addFavoriteWallpaperToCP, can't generate favoriteInfoStrings, so just return.");
            return;
        }

        Bundle params = new Bundle();
        params.putString(PICTORIAL_FAVOURITE_KEY, favoriteInfoStrings);
        try {
            // Sends the formatted line under the favoriteInfo key to the provider method
            // writeFavoriteWallpaper. A RemoteException is only logged, so the .ppic file already
            // saved stays on disk.
            client.call("writeFavoriteWallpaper", null, params);
        } catch (RemoteException ex) {
            Log.e(TAG, "addFavoriteWallpaperToCP, exception ex = " + ex);
        }
    }

    /**
     * add favorite wallpaper info in {@code PICTORIAL_FAVORITE_SHARED_PATH_BASE64_CODE}.
     *
     * @param favoriteInfo favorite wallpaper attributes
     */
    private void addFavoriteWallpaperToFile(Map<String, String> favoriteInfo) {

        // Reached only below Android N when no provider client could be acquired.
        File sharedFile = new File(Utils.decodeBase64(PICTORIAL_FAVORITE_SHARED_PATH_BASE64_CODE));
        int max = Utils.getRemoteIntegerRes(getPictorialContext(), PICTORIAL_FAVORITE_WALLPAPER_MAX_RES_NAME);

        BufferedReader reader = null;
        FileOutputStream writer = null;

        try {
            // step one, read all info from shared file and filter invalid info
            // step two, add new wallpaper info and remove outdated info
            // step three, write final info to shared file
            List<String> validLines = new ArrayList<>();
            // If the shared file does not exist, this constructor throws FileNotFoundException,
            // the catch logs it, and no line is written.
            reader = new BufferedReader(new FileReader(sharedFile));
            String line = reader.readLine();
            while (line != null) {
                // Lines that do not match the expected format are dropped without logging.
                if (line.matches(REGEX_FORMAT_FAVORITE_SHARED_INFO_RULE)) {
                    String[] infos = line.split(PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR);
                    File file = new File(infos[0]);
                    long lastModifiedTime = Long.valueOf(infos[2]);
                    // An entry survives only if its .ppic file still exists, is non-empty and has
                    // the same modification time as recorded. A replaced or emptied file therefore
                    // loses its entry.
                    if (file.exists() && file.length() != 0 && file.lastModified() == lastModifiedTime) {
                        validLines.add(line + "\n");
                        // Keeps at most max-1 old entries, deleting the oldest one's file as it
                        // goes, so the new line brings the total to max. Example with max 3 and
                        // valid lines A, B, C: after C the list is A, B, C; A's file is deleted
                        // and A removed, leaving B, C; adding the new line gives B, C, new.
                        if (validLines.size() > max - 1) {
                            String[] invalidInfos = validLines.get(0).split(PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR);
                            new File(invalidInfos[0]).delete();
                            validLines.remove(0);
                        }
                    }
                }

                line = reader.readLine();
            }

            String favoriteInfoStrings = generateFormatString(favoriteInfo);
            // If the new info lacks path or color, the index is not rewritten. Files evicted in
            // the loop above have already been deleted by then.
            if (!TextUtils.isEmpty(favoriteInfoStrings)) {
                validLines.add(favoriteInfoStrings + "\n");

                // Opening without append truncates the file, which is then replaced by the kept
                // old lines plus the new one.
                writer = new FileOutputStream(sharedFile);
                for (String line1 : validLines) {
                    writer.write(line1.getBytes());
                }
            }
        } catch (IOException ex) {
            Log.e(TAG, "addFavoriteWallpaperToFile Exception = " + ex);
            if (DEBUG) {
                ex.printStackTrace();
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    Log.e(TAG, "addFavoriteWallpaperToFile close writer Exception = " + ex);
                    if (DEBUG) {
                        ex.printStackTrace();
                    }
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.e(TAG, "addFavoriteWallpaperToFile close reader Exception = " + ex);
                    if (DEBUG) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * generate formatted favorite info string.
     * @param favoriteInfo favorite wallpaper attributes
     * @return formatted favorite info string.
     */
    private String generateFormatString(Map<String, String> favoriteInfo) {
        String path = null;
        String color = null;
        if (favoriteInfo.containsKey(PICTORIAL_FAVORITE_ATTR_PATH)) {
            path = favoriteInfo.get(PICTORIAL_FAVORITE_ATTR_PATH);
        }

        if (favoriteInfo.containsKey(PICTORIAL_FAVORITE_ATTR_COLOR)) {
            color = favoriteInfo.get(PICTORIAL_FAVORITE_ATTR_COLOR);
        }

        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(color)) {
            File file = new File(path);
            long lastModifiedTime = file.lastModified();
            // Example: path /d/5.ppic, color -256 and a file last modified at 1234 ms give
            // /d/5.ppic:-256:1234. File.lastModified returns 0 for a missing file.
            return path + PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + color
                    + PICTORIAL_FAVORITE_SHARED_INFO_CONNECTOR + lastModifiedTime;
        } else {
            Log.w(TAG, "generateFormatString, color or path can't be null");
            return null;
        }
    }

    /**
     * set Pictorial favorite wallpaper.
     *
     * @param wallpaperPath not used
     * @param favoriteWallpaper bitmap to save
     * @param favoriteInfo favorite wallpaper attributes, the saved path is put into it
     */
    public void setPictorialFavoriteWallpaper(String wallpaperPath, Bitmap favoriteWallpaper, Map<String, String> favoriteInfo) {
        if (favoriteWallpaper == null) {
            Log.w(TAG, "setPictorialFavoriteWallpaper, bmp is null, just return");
            return;
        }

        if (favoriteInfo == null || favoriteInfo.isEmpty()) {
            Log.w(TAG, "setPictorialFavoriteWallpaper, favoriteInfo is null or has noting, so just return.");
            return;
        }

        // The file name is the current time in milliseconds, so two saves in the same millisecond
        // target the same path.
        String wallPaperPath = PICTORIAL_FAVORITE_DIR + File.separator + System.currentTimeMillis()
                + PICTORIAL_PPIC_FILE_EXTENSION;
        // Changes the caller's map: any path it held is replaced, so the recorded line always
        // points at the newly saved file.
        favoriteInfo.put(PICTORIAL_FAVORITE_ATTR_PATH, wallPaperPath);

        File file = new File(PICTORIAL_FAVORITE_DIR);
        if (!file.exists()) {
            // Creates the favorite directory and any missing parents before the bitmap is written
            // into it.
            file.mkdirs();
        }
        ContentProviderClient client = null;
        try {
            // Nothing is recorded when saveBitmap returns false.
            if (ImageProcess.saveBitmap(favoriteWallpaper, wallPaperPath)) {
                // The provider is looked up by the decoded content URI; a null client means it is
                // unavailable.
                client = mContext.getContentResolver().acquireContentProviderClient(Uri.parse(
                        Utils.decodeBase64(PICTORIAL_FAVOURITE_STRING_BASE64_CODE)));

                if (client != null) {
                    // record the favorite info to ContentProvider when client is not null.
                    if (DEBUG) {
                        Log.d(TAG, "setPictorialFavoriteWallpaper, use addFavoriteWallpaperToCP");
                    }
                    addFavoriteWallpaperToCP(client, favoriteInfo);
                } else {
                    // add favorite wallpaper info in file only when api level is small than Android N
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (DEBUG) {
                            Log.d(TAG, "setPictorialFavoriteWallpaper, use addFavoriteWallpaperToFile");
                        }
                        addFavoriteWallpaperToFile(favoriteInfo);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "setPictorialFavoriteWallpaper Exception = " + ex);
            if (DEBUG) {
                ex.printStackTrace();
            }
        } finally {
            // Releases the acquired client on both the normal and the exception path.
            if (client != null) {
                client.release();
            }
        }
    }
}
