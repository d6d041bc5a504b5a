/*
 * Computes, and creates on demand, the files and folders that hold installed game packages, their
 * per-version content, cached package archives and other per-app data, under roots set by init.
 * Most path getters call ensureDirectory on the folder they return and only log when it cannot be
 * made, so callers still get a File. Two in-memory maps keep game info parsed from each package's
 * manifest and the icon Uri found for each package. init must run before any getter, because the
 * root fields stay null until then.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.play.game.GameInfo;
import com.nearme.play.log.QGLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 存放包及相关资源的文件夹。
 * getDir("game")/
 * ├── app/
 * │   ├── {packageName}/
 * │   │   ├── {versionCode}/
 * │   │   ├── manifest.json
 * ├── signature/
 * ├── library/
 * ├── dynamic/
 * ├── user/
 * getCacheDir()/game/
 * ├── package/ 缓存的RPK包
 */
public class GameCacheManager {


    public static final String ROOT_DIR_NAME = "game";
    public static final String APP_DIR_NAME = "app";
    public static final String GAME_DIR_NAME = "game";
    public static final String CORE_DIR_NAME = "core";
    public static final String USER_DIR_NAME = "user";
    public static final String SIGNATURE_DIR_NAME = "signature";
    public static final String LIBRARY_DIR_NAME = "library";
    public static final String DYNAMIC_DIR_NAME = "dynamic";
    public static String TAG = "GamePackageManager";
    public File appDir;
    public File cacheDir;
    public File signatureDir;
    public File libraryDir;
    public File dynamicDir;
    public File userDir;
    /**
     * Keyed by package name; filled by loadGameInfo and read only when it is asked to use the
     * cache.
     */
    public final HashMap<String, GameInfo> gameInfos = new HashMap<>();
    /**
     * Holds only icons found on disk; a package without one is looked up again on every call.
     */
    public final HashMap<String, Uri> iconUris = new HashMap<>();

    public static GameCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void ensureDirectory(File dir) throws FileNotFoundException {
        // An existing plain file, or a folder that cannot be written, fails the check just as a
        // folder that cannot be created does; the exception carries the path.
        if ((dir.exists() || dir.mkdirs()) && dir.isDirectory() && dir.canWrite()) {
            return;
        }
        throw new FileNotFoundException(dir.getPath());
    }

    private GameCacheManager() {
    }

    public File getOrCreateAppDir(String pkg) {
        File appDir = getAppFile(pkg);
        try {
            // A failure is only logged, so the returned File may point at a missing folder.
            ensureDirectory(appDir);
        } catch (FileNotFoundException e) {
            QGLog.e(TAG, e.toString());
        }
        return appDir;
    }

    public File getAppFile(String name) {
        return new File(getAppDir(), name);
    }

    public File getManifestFile(String pkg) {
        // Creates the package folder as a side effect, even when only existence is checked, as in
        // hasManifest.
        return new File(getOrCreateAppDir(pkg), "manifest.json");
    }

    public File getVersionManifestFile(String pkg, long version) {
        return new File(getVersionDir(pkg, version), "manifest.json");
    }

    public File getPackageDir() {
        File rpkDir = new File(getCacheDir(), "package");
        try {
            ensureDirectory(rpkDir);
        } catch (FileNotFoundException e) {
            QGLog.e(TAG, e.toString());
        }
        return rpkDir;
    }

    public File getVersionDir(String pkg, long version) {
        File versionDir = new File(getOrCreateAppDir(pkg), version + "");
        try {
            ensureDirectory(versionDir);
        } catch (FileNotFoundException e) {
            QGLog.e(TAG, e.toString());
        }
        return versionDir;
    }


    public File getPackageRpkFile(String pkg, long version) {
        // Example: pkg "demo.game" and version 12 give "demo.game.12.rpk" inside the package cache
        // folder.
        String name = String.format(Locale.US, "%s.%d.rpk", pkg, version);
        return new File(getPackageDir(), name);
    }


    public File getDynamicFile(String name) {
        // dynamicDir is not created here, unlike the folders returned by most other getters.
        return new File(dynamicDir, name);
    }

    public Uri getIconUri(String gamePackage) {
        Uri iconUri = iconUris.get(gamePackage);
        if (iconUri != null) {
            return iconUri;
        }
        // Goes through the cache, so a manifest already parsed is not read again; the icon path in
        // it is resolved against that package's version folder.
        GameInfo gameInfo = getInstance().loadGameInfo(gamePackage, true);
        if (gameInfo == null) {
            return null;
        }
        String gameIconPath = gameInfo.getIcon();
        if (!TextUtils.isEmpty(gameIconPath)) {
            // Creates the version folder if it is missing, even when no icon is found afterwards.
            File versionDir = getInstance().getVersionDir(gameInfo.getPackage(),
                    gameInfo.getVersionCode());
            File gameIcon = new File(versionDir, gameIconPath);
            if (gameIcon.exists()) {
                Uri uri = Uri.fromFile(gameIcon);
                iconUris.put(gamePackage, uri);
                return uri;
            }
        }
        return null;
    }

    public GameInfo getGameInfo(String pkg) {
        return loadGameInfo(pkg, false);
    }

    public GameInfo loadGameInfo(String packageName, boolean useCache) {
        if (useCache) {
            GameInfo gameInfo = gameInfos.get(packageName);
            if (gameInfo != null) {
                return gameInfo;
            }
        }
        GameInfo gameInfo = GameInfo.fromFile(getManifestFile(packageName));
        // Stored even on an uncached load, so a later cached lookup sees the newest parse; a null
        // result is stored too, but get then returns null and the next cached call reads the file
        // again.
        gameInfos.put(packageName, gameInfo);
        return gameInfo;
    }


    public File getLibraryFile(String name, String version) {
        // Example: name "core" and version "1.0" give library/core-1.0; libraryDir is not created
        // here.
        return new File(libraryDir, name + "-" + version);
    }

    /**
     * Shared folder of an engine library plugin, one per provider and path under library/, for
     * example library/{provider}/{path}. Nothing here creates it.
     */
    public File getPluginDir(String path, String provider) {
        return new File(new File(libraryDir, provider), path);
    }

    public File getSignatureFile(String name) {
        return new File(getSignatureDir(), name);
    }

    public File getAppDir() {
        return appDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public File getSignatureDir() {
        File dir = signatureDir;
        try {
            ensureDirectory(dir);
        } catch (FileNotFoundException e) {
            QGLog.e(TAG, e.toString());
        }
        return dir;
    }

    public File getPackageRpkFileWithTag(String pkg, String tag, long version) {
        // Example: pkg "demo.game", tag "beta" and version 12 give "demo.game.12_beta.rpk".
        String fileName = String.format(Locale.US, "%s.%d_%s.rpk", pkg, version, tag);
        return new File(getPackageDir(), fileName);
    }

    public File getVersionFile(String pkg, String fileName, long version) {
        File versionDir = new File(getOrCreateAppDir(pkg), version + "");
        File versionFile = new File(versionDir, fileName);
        try {
            // Ensures the file's own parent, so a fileName with folders such as "res/a.png" gets
            // the version's res folder created, not just the version folder.
            ensureDirectory(versionFile.getParentFile());
        } catch (FileNotFoundException e) {
            QGLog.e(TAG, e.toString());
        }
        return versionFile;
    }

    public String getCacheFilePath(String pkg, String name) {
        // Example: pkg "demo" and name "state" give cacheDir/demo_state; the folder itself is not
        // created here.
        return cacheDir.getAbsolutePath() + File.separator + String.format("%s_%s", pkg, name);
    }

    public String getUserFilePath(String pkg, String name) {
        return userDir.getAbsolutePath() + File.separator + String.format("%s_%s", pkg, name);
    }

    public boolean hasManifest(String pkg) {
        File file = getManifestFile(pkg);
        return file.exists();
    }

    /**
     * Only builds File objects; apart from root, which getDir creates, no folder exists until a
     * getter ensures it.
     */
    public void init(Context context) {
        File root = context.getDir(ROOT_DIR_NAME, Context.MODE_PRIVATE);
        appDir = new File(root, APP_DIR_NAME);
        cacheDir = new File(context.getCacheDir(), ROOT_DIR_NAME);
        signatureDir = new File(root, SIGNATURE_DIR_NAME);
        libraryDir = new File(root, LIBRARY_DIR_NAME);
        dynamicDir = new File(root, DYNAMIC_DIR_NAME);
        userDir = new File(root, USER_DIR_NAME);
    }

    /**
     * The JVM initialises INSTANCE once, the first time getInstance touches this holder.
     */
    public static class SingletonHolder {
        public static GameCacheManager INSTANCE = new GameCacheManager();

        private SingletonHolder() {
        }
    }
}
