/*
 * Keeps a static registry of locally loaded debug games and card configs, plus snapshots of the
 * .rpk and .rpks files last seen in three rpks folders: one under external storage, one under the
 * app's external files dir and one under its internal files dir. isNeedRefresh compares each
 * folder's current listing with its snapshot and updates the snapshot. loadFiles clears the maps
 * and refills the game map, first from GameDebugHelper and then from an optional helper class
 * reached by reflection. Copying getters use tryLock and return empty results while a load holds
 * the lock. Separate helpers copy a sub-package or base rpk out of an archive into a temp file.
 */
package com.nearme.instant.game.debugservice.provider;

import android.app.ActivityManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.debugservice.game.GameItem;
import com.nearme.instant.game.debugservice.uniondebug.GameDebugHelper;
import com.nearme.play.utils.ZipUtils;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GameBackdrResMgr {

    public static final String APP_FOLDER_NAME = "rpks";
    public static final String FILE_NAME_SUFFIX = ".rpk";
    public static final String SRPK_FILE_SUFFIX = ".srpk";
    public static final String SPLIT_FILE_NAME_SUFFIX = ".rpks";
    public static final String TAG = "BackdoorResourceManager";
    /**
     * Snapshot of the sdcard folder's listing; isRpkNeedRefresh replaces it whenever the listing
     * changes.
     */
    private static Set<File> sSdcardFileSet = new HashSet<>();
    private static Set<File> sFileSet = new HashSet<>();
    private static Set<File> sCacheFileSet = new HashSet<>();
    /**
     * Package name to GameItem, cleared and refilled by loadFiles and read by contains, getGame
     * and getGames.
     */
    private static Map<String, GameItem> sGameMap = new ArrayMap<>();

    private static Map<String, GameItem> sCachedGameMap = new ArrayMap<>();
    /**
     * Cleared by loadFiles and copied out by getCardConfig.
     */
    private static ArrayMap<String, ArrayList<String>> sCardConfigMap = new ArrayMap<>();

    /**
     * Serializes loadFiles and isNeedRefresh; getCardConfig and getGames only try it and never
     * wait.
     */
    private static Lock sLock = new ReentrantLock();

    public static boolean contains(String pkg) {
        return sGameMap.containsKey(pkg);
    }

    /**
     * Returns filesDir/rpks, or null when the files dir is missing; the rpks folder itself is not
     * created here.
     */
    public static File getCacheFolder() {
        File filesDir = AppUtil.getAppContext().getFilesDir();
        File r = null;
        if (filesDir != null && filesDir.exists()) {
            r = new File(filesDir, APP_FOLDER_NAME);
        }
        return r;
    }

    public static Map<String, ArrayList<String>> getCardConfig() {
        // tryLock returns at once when a load is running; otherwise the copy is made under the lock.
        if (sLock.tryLock()) {
            try {
                return new ArrayMap<>(sCardConfigMap);
            } finally {
                sLock.unlock();
            }
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Same as getCacheFolder but under the external files dir, which may be null when external
     * storage is unavailable.
     */
    private static File getFolder(String folder) {
        File externalFilesDir = AppUtil.getAppContext().getExternalFilesDir(null);
        File r = null;
        if (externalFilesDir != null && externalFilesDir.exists()) {
            r = new File(externalFilesDir, folder);
        }
        return r;
    }

    public static GameItem getGame(String pkg) {
        return sGameMap.get(pkg);
    }

    public static Collection<GameItem> getGames() {
        if (sLock.tryLock()) {
            try {
                // A copy of the values is returned, so a later loadFiles does not change what the
                // caller sees.
                return new ArrayList<>(sGameMap.values());
            } finally {
                sLock.unlock();
            }
        } else {
            // An empty collection is returned while a load holds the lock.
            return Collections.<String, GameItem>emptyMap().values();
        }
    }

    /**
     * A null or empty subName returns packageFile unchanged. For name "game" and subName "s1", the
     * entry "game.s1.srpk" is copied into a temp file whose name starts with "game.s1" and ends
     * with ".srpk".
     */
    public static File getPackageFile(File packageFile, String name, String subName) {

        if (TextUtils.isEmpty(subName)) {
            return packageFile;
        }
        String retrivename = name + "." + subName + SRPK_FILE_SUFFIX;
        try {
            // A failed extraction deletes the temp file; on success the caller owns its cleanup.
            File temp = File.createTempFile(name + "." + subName, SRPK_FILE_SUFFIX);
            if (ZipUtils.retrive(packageFile, retrivename, temp)) {
                return temp;
            } else {
                temp.delete();
                QGLog.e(TAG, "failed to retrieve base subpackage");
            }
        } catch (IOException e) {
            QGLog.e(TAG, "failed to getSubpackageInfo", e);
        }
        return null;
    }

    /**
     * For name "game", the entry "game.rpk" is copied into a temp file; null is returned on any
     * failure, and on success the caller owns the temp file.
     */
    public static File getRpkFileFromSrpk(File packageFile, String name) {

        String retrivename = name + FILE_NAME_SUFFIX;
        try {
            File temp = File.createTempFile(name, FILE_NAME_SUFFIX);
            if (ZipUtils.retrive(packageFile, retrivename, temp)) {
                return temp;
            } else {
                temp.delete();
                QGLog.e(TAG, "failed to retrieve base subpackage");
            }
        } catch (IOException e) {
            QGLog.e(TAG, "failed to getSubpackageInfo", e);
        }
        return null;
    }

    /**
     * Resolves against the external storage root; an ArrayIndexOutOfBoundsException from that
     * lookup is printed and null is returned.
     */
    private static File getSdcardFolder(String folder) {
        File r = null;
        try {
            File externalStorage = Environment.getExternalStorageDirectory();
            if (externalStorage != null && externalStorage.exists()) {
                r = new File(externalStorage, folder);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static boolean isGameFromCache(String pkg) {
        return sCachedGameMap.containsKey(pkg);
    }

    public static boolean isNeedRefresh() {
        try {
            sLock.lock();

            boolean result = isRpkNeedRefresh(getSdcardFolder(APP_FOLDER_NAME), sSdcardFileSet);
            // |= is used instead of || so every snapshot is still compared and updated after an
            // earlier one has already changed.
            result |= isRpkNeedRefresh(getFolder(APP_FOLDER_NAME), sFileSet);
            result |= isRpkNeedRefresh(getCacheFolder(), sCacheFileSet);
            result |= GameDebugHelper.isNeedRefresh();
            return result;
        } finally {
            sLock.unlock();
        }
    }

    /**
     * Returns true when dir's .rpk/.rpks listing differs from refList, and then makes refList a
     * copy of the new listing.
     */
    private static boolean isRpkNeedRefresh(File dir, Set<File> refList) {
        if (dir == null || !dir.isDirectory()) {
            // A missing folder counts as a change only if files were recorded before; refList is
            // left as it is.
            return !refList.isEmpty();
        }
        File[] files = dir.listFiles((dir1, name) -> {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            // Lowercasing makes "A.RPK" match too; .rpks needs its own check because ".rpks" does
            // not end with ".rpk".
            if (name.toLowerCase().endsWith(FILE_NAME_SUFFIX)
                    || name.toLowerCase().endsWith(SPLIT_FILE_NAME_SUFFIX)) {
                return true;
            }
            return false;
        });
        // A listing that fails (null) is reported as no change and keeps the old snapshot.
        if (files == null) {
            return false;
        }

        Set<File> temp = new HashSet<>();
        Collections.addAll(temp, files);
        // Set equality ignores order: a snapshot {a.rpk} against a folder holding a.rpk and b.rpks
        // differs, so the snapshot becomes both files and true is returned.
        boolean result = temp.equals(refList);
        if (!result) {
            refList.clear();
            refList.addAll(temp);
        }
        return !result;
    }

    private static void loadCachedAppsOnMonkeyMode() {
        ActivityManager.isUserAMonkey();
    }

    /**
     * This clears the maps and reloads them under the lock. The lock is released in a finally
     * block, even if a loader throws.
     */
    public static void loadFiles() {
        sLock.lock();
        try {
        sGameMap.clear();
        sCardConfigMap.clear();
        loadCachedAppsOnMonkeyMode();
        Set<File> allFiles = new HashSet<>();
        allFiles.addAll(sSdcardFileSet);
        allFiles.addAll(sFileSet);
        allFiles.addAll(sCacheFileSet);
        // 1. 首先从 UnionDebugger 加载（私有目录）
        GameDebugHelper.loadFiles(sGameMap);
        QGLog.i(TAG, "Loaded games from UnionDebugger (private dir), count: " + sGameMap.size());
        // 2. 然后从 GameBackdoorHelper 加载器继续加载（包括 sdcard 目录）
        loadGamesFromBackdoorHelper(sGameMap);
        QGLog.i(TAG, "Loaded games from Backdoor (including sdcard), total count: " + sGameMap.size());
        } finally {
            sLock.unlock();
        }
    }

    /**
     * 通过反射调用 GameBackdoorHelper.loadFiles()
     * 
     * @param gameMap 游戏映射表
     */
    private static void loadGamesFromBackdoorHelper(Map<String, GameItem> gameMap) {
        try {
            // invoke with a null receiver needs a static loadFiles(Map). No failure here
            // propagates, so loadFiles still completes and keeps the games already loaded.
            Class<?> backdoorHelperClass = Class.forName("com.oppo.autotest.game.GameBackdoorHelper");
            java.lang.reflect.Method loadFilesMethod = backdoorHelperClass.getMethod("loadFiles", Map.class);
            loadFilesMethod.invoke(null, gameMap);
            QGLog.i(TAG, "Successfully loaded games from GameBackdoorHelper via reflection");
        } catch (ClassNotFoundException e) {
            QGLog.w(TAG, "GameBackdoorHelper class not found, qgautotest module may not be included");
        } catch (Exception e) {
            QGLog.e(TAG, "Failed to invoke GameBackdoorHelper.loadFiles() via reflection", e);
        }
    }

}
