/*
 * Reads launch flags from the host manifest's meta-data and inspects game package archives.
 * getRpksPackageName and unzipRpkS both walk a zip stream entry by entry and stop at the first
 * match, while getGameInfo opens the archive by path and parses its manifest.json. The game-launch
 * flag is read from meta-data once and then served from a static cache. I/O, missing-package and
 * JSON failures are logged and turned into a null result or an early stop, not thrown.
 */
package com.nearme.instant.game.debugservice.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.game.debugservice.provider.GameBackdrResMgr;
import com.nearme.play.game.GameInfo;
import org.brivirel.common.utils.FileUtils;
import com.nearme.play.log.QGLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePackageUtils {
    private static final String TAG = "PackageUtils";
    /**
     * Null until the first isGameLaunchApk call, then holds the parsed flag for the rest of the
     * process.
     */
    private static Boolean mIsGameLaunchApk = null;

    private GamePackageUtils() {
        throw new UnsupportedOperationException("forbid instantiate");
    }

    /**
     * get custom props from host AndroidManifest.xml
     * @param pkgContext package context
     * @param name name of the prop
     * @return null if not found specified prop
     * */
    @Nullable
    static private Object getCustomProp(@NonNull Context pkgContext, @NonNull String name) {
        // Stays null when the prop is absent or the lookup fails. Callers pass it through
        // String.valueOf, which turns null into "null".
        Object value = null;

        try {
            PackageManager packageManager = pkgContext.getPackageManager();
            String packageName = pkgContext.getPackageName();
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            // A manifest with no meta-data block leaves metaData null; the NullPointerException is
            // caught below, so the method returns null.
            value = info.applicationInfo.metaData.get(name);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            QGLog.e(TAG, "Fail to getCustomProp", e);
        }

        return value;
    }

    public static boolean haveGameBackdrReview(@NonNull Context context) {
        // String.valueOf(null) gives "null", which parses to false. A missing prop therefore means
        // false, and a Boolean true meta-data value gives "true".
        return Boolean.parseBoolean(String.valueOf(getCustomProp(context, "game_backdoor_review")));
    }

    public static boolean isGameLaunchApk(@NonNull Context context) {
        if (mIsGameLaunchApk != null) {
            return mIsGameLaunchApk;
        }
        // The first context decides the cached answer; later calls, with any context, return it
        // without reading the manifest.
        mIsGameLaunchApk = Boolean.parseBoolean(String.valueOf(getCustomProp(context,"game_launch_apk")));
        return mIsGameLaunchApk;
    }

    /**
     * Returns the archive entry name minus its suffix for the first file ending in ".rpk" or
     * ".base.srpk". Returns null if neither is found or the file cannot be read.
     */
    public static String getRpksPackageName(File packageFile){
        String pkgName = null;
        boolean success = false;
        try (
                FileInputStream fileStream = new FileInputStream(packageFile);
                ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fileStream))
        ){
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                if (entryName.endsWith(GameConstant.RPK_FILE_EXTENSION)) {
                    // The ".rpk" suffix is 4 characters, so "com.demo.game.rpk" becomes
                    // "com.demo.game".
                    pkgName = entryName.substring(0, entryName.length() - 4);
                    success = true;
                    break;
                } else if(entryName.endsWith(".base"+GameConstant.SRPK_FILE_EXTENSION)){
                    // The ".base.srpk" suffix is 10 characters, so "com.demo.game.base.srpk" also
                    // becomes "com.demo.game".
                    pkgName = entryName.substring(0, entryName.length() - 10);
                    success = true;
                    break;
                }
            }

        } catch (IOException e) {
            QGLog.e(TAG, "Fail to read packageFile", e);
        }
        if(!success){
            QGLog.w(TAG, "Fail to get package name");
        }
        return pkgName;
    }

    /**
     * Copies the first ".rpk" entry of the archive into the cache folder, replacing any file of
     * the same name. Errors are logged and end the extraction.
     */
    public static void unzipRpkS(File packageFile){
        try (
                ZipInputStream zipStream = new ZipInputStream(new FileInputStream(packageFile))
        ) {
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                if (!entryName.endsWith(GameConstant.RPK_FILE_EXTENSION)) {
                    continue;
                }

                File folder = GameBackdrResMgr.getCacheFolder();
                if(!folder.exists()){
                    // The folder is created only once an .rpk entry is found, so an archive with
                    // no such entry leaves the filesystem untouched.
                    folder.mkdirs();
                }
                File outFile = new File(folder, entryName);
                // An entry name containing ".." path parts can resolve outside the cache folder;
                // such entries are skipped. If this check throws IOException, the outer catch ends
                // the whole extraction.
                if (!isInsideFolder(folder, outFile)) {
                    QGLog.w(TAG, "skip entry outside cache folder: " + entryName);
                    continue;
                }
                if(outFile.exists()){
                    boolean del = outFile.delete();
                    QGLog.d(TAG, "delete existing file:" + del + ", " + entryName);
                }
                try (
                        FileOutputStream fileOut = new FileOutputStream(outFile)
                ){
                    byte[] buffer = new byte[4096];
                    int len;
                    // ZipInputStream.read returns -1 at the end of the current entry, so the loop
                    // copies exactly this entry's bytes.
                    while ((len = zipStream.read(buffer)) != -1) {
                        fileOut.write(buffer, 0, len);
                    }
                }
                zipStream.closeEntry();
                // only the first .rpk entry is extracted
                break;
            }
        } catch (IOException e) {
            QGLog.e(TAG, "Fail to unzip rpks", e);
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String basePath = folder.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        // The trailing separator stops sibling names from matching. With base "/data/cache", the
        // target "/data/cacheX/a.rpk" would pass a bare startsWith but fails against
        // "/data/cache/".
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Returns the result of GameInfo.parse on the archive's manifest.json. Returns null when the
     * entry is absent, the archive cannot be read, or the JSON is invalid.
     */
    @Nullable
    public static GameInfo getGameInfo(String path) {
        ZipFile file = null;
        InputStream is = null;
        GameInfo gameInfo = null;
        try {
            file = new ZipFile(path);
            ZipEntry entry = file.getEntry("manifest.json");
            if (entry == null) {
                // The finally block still runs on this early return and closes the open ZipFile.
                return null;
            }
            is = file.getInputStream(entry);
            String json = FileUtils.readStreamAsString(is, true);
            JSONObject jsonObject = new JSONObject(json);
            gameInfo = GameInfo.parse(jsonObject);
        } catch (IOException e) {
            QGLog.e(TAG, "Fail to read manifest.json", e);
        } catch (JSONException e) {
            QGLog.e(TAG, "Fail to parse manifest.json", e);
        } finally {
            FileUtils.closeQuietly(file);
            FileUtils.closeQuietly(is);
        }
        return gameInfo;
    }

}
