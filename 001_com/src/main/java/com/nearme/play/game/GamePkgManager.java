/*
 * Singleton that lays out and hands out the on-disk directories for installed games, downloaded
 * packages, plugin libraries, signatures, core files and user data, and verifies package
 * signatures. init must run first because it derives every storage root from the Context; until
 * then the root getters return null. Several directory getters call validateDirectory, which
 * creates the directory on demand and logs rather than throws when that fails. A JSON status file
 * for each version records which sub-packages have been installed, and verifySignature pins each
 * package's certificate in a fingerprint file.
 */
package com.nearme.play.game;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.FileUtils;
import com.nearme.play.utils.SLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.json.JSONObject;

public class GamePkgManager {
    private static final String TAG = "GamePkgManager";

    public static final String STORAGE_PATH_CACHE = "game";
    public static final String STORAGE_PATH_GAME_BASE = "game";
    public static final String STORAGE_PATH_APP = "app";
    public static final String STORAGE_PATH_USER = "user";
    public static final String STORAGE_PATH_LIBRARY = "library";
    public static final String STORAGE_PATH_SIGNATURE = "signature";
    public static final String STORAGE_PATH_CORE = "core";

    /**
     * Not final, so it can be reassigned; every status-file path is built from its current value.
     */
    public static String SUB_STATUS_FILE = "opos_sub_status.json";

    /**
     * These storage roots stay null until init sets them.
     */
    private File mStoragePathApp;
    private File mStoragePathCache;
    private File mStorageSignature;
    private File mStoragePathLibrary;
    private File mStoragePathCore;
    private File mStoragePathUser;


    private GamePkgManager() {
    }

    /**
     * The nested Holder class creates the instance on first access, and JVM class initialisation
     * makes that thread-safe without locking.
     */
    public static GamePkgManager getInstance() {
        return Holder.mInstance;
    }

    /**
     * The path is <app dir>/<pkg>/<versionCode>/opos_sub_status.json. It uses getAppDirPath, so
     * nothing is created here.
     */
    private File getSubPkgStatusFile(String pkg, long versionCode) {
        return new File(getAppDirPath(pkg),versionCode + File.separator + SUB_STATUS_FILE);
    }

    /**
     * Looks up a boolean resource named disable_verifier in the host app's package. getIdentifier
     * returns 0 when the resource is absent, which counts as not disabled.
     */
    private boolean isVerifierDisabled(Context context) {
        final Resources resources = context.getResources();
        final int id = resources.getIdentifier(
                "disable_verifier", "bool", context.getPackageName());
        boolean disabled = (id != 0) && resources.getBoolean(id);
        SLogger.d("PackageUtils", "isVerifierDisabled:" + disabled);
        return disabled;
    }

    /**
     * Passes only when the path exists or can be created and is a writable directory. A regular
     * file at the path, or failed creation, raises FileNotFoundException carrying the path.
     */
    public static void validateDirectory(File dir) throws FileNotFoundException {
        if (dir.exists() || dir.mkdirs()) {
            if (dir.isDirectory() && dir.canWrite()) {
                return;
            }
        }
        throw new FileNotFoundException(dir.getPath());
    }

    /**
     * A null context falls back to the application context; if that is also null, init logs and
     * leaves every root unset. Every root except the cache sits under the private "game" directory
     * from getDir; the cache root sits under the cache directory.
     */
    public void init(Context context) {
        context = context == null ? AppUtil.getAppContext() : context;
        if (context == null) {
            SLogger.e(TAG, "init context is null");
            return;
        }
        mStoragePathApp = new File(context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE), STORAGE_PATH_APP);
        mStoragePathCache = new File(context.getCacheDir(), STORAGE_PATH_CACHE);
        mStorageSignature = new File(context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE), STORAGE_PATH_SIGNATURE);
        mStoragePathLibrary = new File(context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE), STORAGE_PATH_LIBRARY);
        mStoragePathCore = new File(context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE), STORAGE_PATH_CORE);
        mStoragePathUser = new File(context.getDir(STORAGE_PATH_GAME_BASE, Context.MODE_PRIVATE), STORAGE_PATH_USER);
    }

    public void checkPackage(Context ctx, File source, File signature) throws SignatureVerifier.CacheException {
        this.verifySignature(ctx, source, signature);
    }

    /**
     * A creation failure is only logged, so the returned directory may not exist.
     */
    public File getAppDir(String key) {
        File appDir = getAppDirPath(key);
        try {
            validateDirectory(appDir);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return appDir;
    }

    public File getAppDirPath(String key) {
        return new File(getStoragePathApp(), key);
    }


    /**
     * Points to the unversioned manifest at <app dir>/<key>/manifest.json, which getInfo and
     * hasCache read. The overload that takes a version points into the version subdirectory
     * instead.
     */
    public File getAppManifestFile(String key) {
        return new File(getAppDir(key), "manifest.json");
    }

    public File getAppPackageCache() {
        File packageCache = new File(getStoragePathCache(), "package");
        try {
            validateDirectory(packageCache);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return packageCache;
    }

    public File getAppPackageDir(String pkg, long version) {
        File appPackage = new File(getAppDir(pkg), "" + version);
        try {
            validateDirectory(appPackage);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return appPackage;
    }

    /**
     * Example: pkg "com.a" with version 3 gives com.a.3.rpk inside <cache>/game/package.
     */
    public File getAppPackageDownloadPath(String pkg, long version) {
        String filename = String.format(Locale.US, "%s.%d.rpk", pkg, version);
        return new File(getAppPackageCache(), filename);
    }

    public GameInfo getInfo(String pkg) {
        Log.d(TAG, "app manifest file: " + getAppManifestFile(pkg));
        return GameInfo.fromFile(getAppManifestFile(pkg));
    }

    /**
     * Built directly from the field with no validation, so the directory is neither created nor
     * checked. Example: name "lib" with version "1.0" gives lib-1.0.
     */
    public File getPluginLibraryPath(String name, String version) {
        return new File(mStoragePathLibrary, name + "-" + version);
    }

    public File getSignatureFile(String name) {
        return new File(getStorageSignature(), name);
    }

    public File getStorageSignature() {
        File dir = mStorageSignature;
        try {
            validateDirectory(dir);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return dir;
    }

    public File getStoragePathApp() {
        return mStoragePathApp;
    }

    public File getStoragePathCache() {
        return mStoragePathCache;
    }

    public File getStoragePathCore() {
        return mStoragePathCore;
    }

    public File getStoragePathUser() {
        return mStoragePathUser;
    }

    /**
     * Example: game "g", sub-package "s" and version 3 give g.3_s.rpk in the package cache.
     */
    public File getSubPackageDownloadPath(String gameName, String pkgName, long gameVersion) {
        String filename = String.format(Locale.US, "%s.%d_%s.rpk", gameName, gameVersion, pkgName);
        return new File(getAppPackageCache(), filename);
    }

    //获取分包的安装路径
    public File getSubPkgInstallDir(String pkg, String subPkgName, long gameVersion) {
        // Unlike getAppPackageDir, this does not validate the version directory separately. mkdirs
        // on the sub-package directory creates it along the way.
        File appPackage = new File(getAppDir(pkg), "" + gameVersion);
        File subDir = new File(appPackage, subPkgName);
        try {
            validateDirectory(subDir);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return subDir;
    }

    /**
     * True only when the unversioned manifest exists. Through getAppDir it also creates the app
     * directory for pkg.
     */
    public boolean hasCache(String pkg) {
        return getAppManifestFile(pkg).exists();
    }

    /**
     * Never returns null: a missing or empty file, a read error or invalid JSON all give an empty
     * object.
     */
    public JSONObject loadSubPkgStatus(String gamePkg, long versionCode) {
        try {
            File file = getSubPkgStatusFile(gamePkg, versionCode);
            if (file.exists()) {
                String content = FileUtils.readFileAsString(file.getAbsolutePath());
                if (!TextUtils.isEmpty(content)) {
                    return new JSONObject(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    /**
     * Read-modify-write: it loads the current map, marks subPkgName true and rewrites the whole
     * file, so earlier entries are kept. When versionCode is 1 or less, nothing is written and no
     * error is raised. Write failures are only printed.
     */
    public void saveSubPkgStatus(String gamePkg, String subPkgName, long versionCode) {
        JSONObject jsonObject = loadSubPkgStatus(gamePkg, versionCode);
        if (versionCode > 1) {
            try {
                jsonObject.put(subPkgName, true);
                File file = getSubPkgStatusFile(gamePkg, versionCode);
                FileUtils.saveToFile(jsonObject.toString(), file);
                SLogger.d(TAG, "install subPackage=" + subPkgName + ", save " + jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns without any check when the disable_verifier resource is set. Otherwise it verifies
     * the package, takes the encoding of the first certificate in the first chain as the
     * fingerprint, and compares it with the one stored in fingerprintFile. If no stored file
     * exists, the fingerprint is saved, so the first verified package fixes the certificate that
     * later packages must match. Failures map to CacheException codes: 106 unsigned, 107
     * verification error, 108 unencodable certificate, 109 mismatch, 201 read error, 202 save
     * failure.
     */
    public void verifySignature(Context context, File sourceFile, File fingerprintFile) throws SignatureVerifier.CacheException {
        if (!isVerifierDisabled(context)) {
            X509Certificate[][] chains;
            try {
                chains = SignatureVerifier.verify(sourceFile.getAbsolutePath());
            } catch (SignatureVerifier.SignatureNotFoundException ex) {
                SLogger.w("PackageUtils", "no signature", ex);
                throw new SignatureVerifier.CacheException(106, "Package file has no signature", ex);
            } catch (Exception ex) {
                SLogger.w("PackageUtils", "verify signature failed", ex);
                throw new SignatureVerifier.CacheException(107, "Failed to verify the package file signature", ex);
            }

            byte[] fingerprint;
            try {
                fingerprint = chains[0][0].getEncoded();
            } catch (CertificateEncodingException ex) {
                SLogger.w("PackageUtils", "verify signature failed", ex);
                throw new SignatureVerifier.CacheException(108, "Failed to parse the package file certificate", ex);
            }

            try {
                if (SignatureStore.exist(fingerprintFile)) {
                    byte[] expectedFingerprint = SignatureStore.load(fingerprintFile);
                    if (!SignatureStore.match(expectedFingerprint, fingerprint)) {
                        // This exception is not an IOException, so it passes the catch below and
                        // reaches the caller with code 109 unchanged.
                        throw new SignatureVerifier.CacheException(109, "Package file certificate changed");
                    }

                } else if (!SignatureStore.save(fingerprint, fingerprintFile)) {
                    throw new SignatureVerifier.CacheException(202, "Save package file certificate failed");
                }
            } catch (IOException ex) {
                SLogger.w("PackageUtils", "verify signature failed", ex);
                throw new SignatureVerifier.CacheException(201, "Load existed package file certificate failed", ex);
            }
        }
    }

    /**
     * Through getAppPackageDir, this creates <app dir>/<key>/<version> as a side effect.
     */
    public File getAppManifestFile(String key, long version) {
        return new File(getAppPackageDir(key, version), "manifest.json");
    }

    public static final class Holder {

        private static final GamePkgManager mInstance = new GamePkgManager();

        private Holder() {
        }
    }
}
