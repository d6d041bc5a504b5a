/*
 * Sets up the game runtime's storage roots, loads a core package from disk into its own class
 * loader, and builds game handles from that core by reflection. The constructor picks five
 * directories, each from an optional Bundle path or a default under the app's files or cache
 * directory, and getManager passes them to the managers it creates on first request. loadCore can
 * check the core against detail.json, then copies or AES-decrypts classes.jar into a temporary
 * classes.dex and creates the core handle class through a loader that tries the core first.
 * createGameHandle must follow a successful loadCore, because it loads the game handle class from
 * the core handle's own class loader. The managers and the cleanup task all share one
 * single-thread executor, so work submitted to it runs one task at a time, in order.
 */
package com.nearme.instant.minigame.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.nearme.instant.minigame.game.utils.AESUtil;
import com.nearme.instant.minigame.game.utils.FileUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RuntimeV2Impl implements InstantGameRuntimeV2 {

    private static final String _TAG = "rt_game_runtime";

    private static final String _VERSION_DESC = "release";
    private static final int _VERSION_MAJOR = 2;
    private static final int _VERSION_MINOR = 1;
    private static final int _VERSION_PATCH = 7;

    /**
     * Fully qualified names looked up inside the loaded core; loadCore needs the first and
     * createGameHandle the second, so the core must keep these exact names.
     */
    private static final String _CLASS_NAME_CORE_HANDLE = "com.nearme.instant.minigame.game.InstantGameCoreHandleImpl";
    private static final String _CLASS_NAME_GAME_HANDLE = "com.nearme.instant.minigame.game.InstantGameHandleImpl";

    /**
     * File names used while building the core loader: the jar and detail.json are read from the
     * core root, and the dex staging file and opt directory go in the cache root.
     */
    private static final String _CLASSES_JAR = "classes.jar";
    private static final String _CLASSES_DEX = "classes.dex";
    private static final String _CLASSES_OPT = "opt";
    private static final String _DETAIL_JSON = "detail.json";

    /**
     * Value given to rt_game_http_cache_limit_storage in createGameHandle when the caller's option
     * Bundle has no value for that key.
     */
    private static final int _DEFAULT_HTTP_CACHE_SIZE = 200;

    private final File _appRootDirFile;
    private final File _userRootDirFile;
    private final File _cacheRootDirFile;
    private final File _coreRootDirFile;
    private final File _pluginRootDirFile;

    private final FileDownload _fileDownload;
    /**
     * Single worker thread shared by the cleanup task and by every manager built in getManager.
     */
    private ExecutorService _executorService = Executors.newSingleThreadExecutor();
    private InstantGameCoreManager _coreManager;
    private InstantGamePermissionManager _permissionManager;
    private InstantGamePackageManager _packageManager;
    private InstantGameUserManager _userManager;

    /**
     * State of the current cleanup run: cleanUpExpiredTemporaryFiles sets all three, and
     * cancelCleanUp clears all three while the run is still pending or active.
     */
    private Future<?> _cleanUpFeature;
    private CleanUpExpiredTemporaryFilesListener _cleanUpListener;
    private RuntimeCleanUpExpiredTempraryFilesTask _cleanUpTask;

    /**
     * A null opt counts as empty, so every root falls back to its default. For example, with no
     * rt_runtime_storage_path_app the app root becomes filesDir/app. Each root goes through
     * FileUtils.validateDirectory as soon as it is chosen, before the next one is resolved.
     */
    public RuntimeV2Impl(@NonNull Context context, Bundle opt) throws FileNotFoundException, IllegalAccessException {
        Log.v(_TAG, "InstantGameRuntimeV2Impl()");

        if (opt == null) {
            opt = new Bundle();
        }

        String path = opt.getString("rt_runtime_storage_path_app");
        if (path != null) {
            _appRootDirFile = new File(path);
        } else {
            _appRootDirFile = new File(context.getFilesDir(), "app");
        }
        FileUtils.validateDirectory(_appRootDirFile);

        path = opt.getString("rt_runtime_storage_path_user");
        if (path != null) {
            _userRootDirFile = new File(path);
        } else {
            _userRootDirFile = new File(context.getFilesDir(), "user");
        }
        FileUtils.validateDirectory(_userRootDirFile);

        path = opt.getString("rt_runtime_storage_path_cache");
        if (path != null) {
            _cacheRootDirFile = new File(path);
        } else {
            // The cache root defaults to the context's cache directory itself, not a subfolder, so
            // core staging files, downloads and per-game temp directories all sit directly in it.
            _cacheRootDirFile = context.getCacheDir();
        }
        FileUtils.validateDirectory(_cacheRootDirFile);

        // The downloader is bound to the cache root, so it shares that directory with core loading
        // and with the expired-file cleanup.
        _fileDownload = new FileDownload(_cacheRootDirFile.getAbsolutePath());

        path = opt.getString("rt_runtime_storage_path_core");
        if (path != null) {
            _coreRootDirFile = new File(path);
        } else {
            _coreRootDirFile = new File(context.getFilesDir(), "core");
        }
        FileUtils.validateDirectory(_coreRootDirFile);

        path = opt.getString("rt_runtime_storage_path_plugin");
        if (path != null) {
            _pluginRootDirFile = new File(path);
        } else {
            _pluginRootDirFile = new File(context.getFilesDir(), "plugin");
        }
        FileUtils.validateDirectory(_pluginRootDirFile);
        Log.i(_TAG, "Instant Runtime version " + getRuntimeVersion());
    }

    /**
     * Returns parent unchanged when coreDirPath is null or empty, so the core class is then looked
     * up in the caller's loader. Otherwise it stages classes.jar as cacheRoot/classes.dex, as a
     * plain copy when coreSecretKey is empty or by AES decryption with the key passed as both
     * arguments when it is not, and wraps the result in _OuterCoreFirstClassLoader. It throws
     * IOException when the jar is missing or the cache root can't be written.
     */
    private ClassLoader _getClassLoader(ClassLoader parent, String coreDirPath, String coreSecretKey) throws IOException {
        boolean isEncryption = !TextUtils.isEmpty(coreSecretKey);
        Log.d(_TAG, "[CoreDebug] Building ClassLoader "
                + "| coreDir: " + coreDirPath
                + " | useKey: " + isEncryption);
        if (!TextUtils.isEmpty(coreDirPath)) {
            File coreJarFile = new File(coreDirPath, _CLASSES_JAR);
            Log.d(_TAG, "[CoreDebug] Processing JAR: " + coreJarFile.getAbsolutePath());

            if (!coreJarFile.exists()) {
                throw new IOException("invalid core root path: " + coreDirPath);
            }

            // The staging file has a fixed name, so a leftover from an earlier load is deleted
            // first; a failed delete is reported as a permission problem.
            File coreJarTempFile = new File(_cacheRootDirFile, _CLASSES_DEX);
            if (coreJarTempFile.exists() && !coreJarTempFile.delete()) {
                throw new IOException("no write permission in path: " + _cacheRootDirFile.getAbsolutePath());
            }
            long timeTrack = System.currentTimeMillis();
            if(!isEncryption){
                Log.d(_TAG, "[CoreDebug] Copying plaintext JAR...");
                FileUtils.copyFile(coreJarFile.getAbsolutePath(), coreJarTempFile.getAbsolutePath());
            }else{
                Log.d(_TAG, "[CoreDebug] Decrypting JAR with AES...");
                AESUtil.decryptFile(coreSecretKey, coreSecretKey, coreJarFile.getAbsolutePath(), coreJarTempFile.getAbsolutePath());
            }
            Log.d(_TAG, "[TIME-TRACK]: [CoreDebug] Process JAR time: "+(System.currentTimeMillis()-timeTrack)+"ms");

            // Catches a copy or decrypt step that produced no output file without throwing.
            if (!coreJarTempFile.exists()) {
                throw new IOException("invalid core jar file");
            }

            // Optimized output directory handed to DexClassLoader; it is created on demand in the
            // cache root.
            File optimizedDir = new File(_cacheRootDirFile, _CLASSES_OPT);
            Log.d(_TAG, "[CoreDebug] OptDir: " + optimizedDir.getAbsolutePath());
            if (!optimizedDir.exists() && !optimizedDir.mkdir()) {
                throw new IOException("no write permission in path: " + _cacheRootDirFile.getAbsolutePath());
            }
            Log.d(_TAG, "[CoreDebug] Creating OuterCoreFirstClassLoader");
            // The dex is made read-only before it is loaded, since newer Android releases refuse
            // to load a writable dex file.
            coreJarTempFile.setReadOnly();
            ClassLoader cl = new _OuterCoreFirstClassLoader(coreJarTempFile.getAbsolutePath(), optimizedDir.getAbsolutePath(), parent);
            Log.d(_TAG, "[CoreDebug] ClassLoader created: " + cl);
            Log.d(_TAG, "[CoreDebug] Cleaning temp files");
            // Both staging paths are removed right after the loader is built, and failures are
            // only logged; the next load deletes a leftover classes.dex before reusing the name.
            if (!coreJarTempFile.delete()) {
                Log.d(_TAG, "delete " + coreJarTempFile.getAbsolutePath() + " failure");
            }
            if (!optimizedDir.delete()) {
                Log.d(_TAG, "delete " + optimizedDir.getAbsolutePath() + " failure");
            }

            return cl;
        }

        return parent;
    }

    /**
     * Does nothing unless a cleanup was submitted and has neither finished nor been cancelled. It
     * first asks the task to stop, then cancels the future with interruption. The stored listener
     * gets onFailure only if cancel(true) succeeds. All three fields are cleared either way, so a
     * later cleanup starts fresh.
     */
    @Override
    public void cancelCleanUp() {
        if (_cleanUpFeature != null && !_cleanUpFeature.isCancelled() && !_cleanUpFeature.isDone()) {
            if (_cleanUpTask != null) {
                _cleanUpTask.stop();
            }

            if (_cleanUpFeature.cancel(true)) {
                if (_cleanUpListener != null) {
                    _cleanUpListener.onFailure(new Throwable("clean up cancelled"));
                }
            }
            _cleanUpFeature = null;
            _cleanUpListener = null;
            _cleanUpTask = null;
        }
    }

    /**
     * Any earlier run is cancelled first. listFiles only checks that the cache root can be read: a
     * null result or a SecurityException goes to the listener as onFailure and nothing is
     * submitted. Otherwise the task is queued on the shared executor with expiredTime passed
     * through unchanged. The listener is also stored so cancelCleanUp can report a cancel.
     */
    @Override
    public void cleanUpExpiredTemporaryFiles(int expiredTime, CleanUpExpiredTemporaryFilesListener listener) {
        cancelCleanUp();
        try {
            File[] files = _cacheRootDirFile.listFiles();
            if (files == null) {
                if (listener != null) {
                    listener.onFailure(new IOException("IO error"));
                }
                return;
            }
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            return;
        }

        _cleanUpListener = listener;

        _cleanUpTask = new RuntimeCleanUpExpiredTempraryFilesTask(_cacheRootDirFile, expiredTime, listener);
        _cleanUpFeature = _executorService.submit(_cleanUpTask);
    }

    /**
     * The game handle class is loaded through the core handle's class loader, so it comes from the
     * same loaded core. A null loader, which Java returns for bootstrap classes, is rejected.
     * Every failure, including reflection errors and a ClassCastException from the casts, goes to
     * listener.onFailure instead of being thrown.
     */
    @Override
    public void createGameHandle(
            @NonNull Activity activity,
            @NonNull Bundle option,
            @NonNull InstantGameCoreHandle coreHandle,
            @NonNull GameHandleCreateListener listener
    ) {
        Log.v(_TAG, "createGameHandle()");

        ClassLoader clsLoader = coreHandle.getClass().getClassLoader();
        if (clsLoader == null) {
            listener.onFailure(new RuntimeException("There is no Instant Runtime Core loaded!"));
            return;
        }

        try {
            // getManager creates these on first use; they are handed to the wrapper together with
            // the new handle and its options.
            PackageManager packageManager = (PackageManager) getManager("rt_manager_game_package", null);
            UserManager userManager = (UserManager) getManager("rt_manager_user", null);
            PermissionManager permissionManager = (PermissionManager) getManager("rt_manager_permission", null);


            Class gameHandleCls = clsLoader.loadClass(_CLASS_NAME_GAME_HANDLE);
            Constructor gameHandleConstructor = gameHandleCls.getDeclaredConstructor(Activity.class, Bundle.class);
            gameHandleConstructor.setAccessible(true);
            // The caller's Bundle is copied so the injected values never change it. For example,
            // if option lacks rt_game_http_cache_limit_storage the copy gets 200, and if it lacks
            // rt_game_http_cache_path the copy gets the cache root's absolute path.
            Bundle fixedOpt = new Bundle(option);

            fixedOpt.putString("rt_core_root_path", coreHandle.getCoreRootPath());
            fixedOpt.putString("rt_core_assets_path", coreHandle.getCoreAssetsPath());
            //注入runtime填充的信息
            fixedOpt.putString("rt_runtime_storage_path_plugin", _pluginRootDirFile.getAbsolutePath());
            fixedOpt.putInt("rt_game_http_cache_limit_storage", option.getInt("rt_game_http_cache_limit_storage", _DEFAULT_HTTP_CACHE_SIZE));
            fixedOpt.putString("rt_game_http_cache_path", fixedOpt.getString("rt_game_http_cache_path", _cacheRootDirFile.getAbsolutePath()));
            InstantGameHandleV2 gameHandle = (InstantGameHandleV2) gameHandleConstructor.newInstance(activity, fixedOpt);

            listener.onSuccess(new GameHandleV2Wrapper(gameHandle, fixedOpt, packageManager, userManager, permissionManager));
        } catch (Throwable t) {
            Log.w(_TAG, "createGameHandle failed", t);
            listener.onFailure(t);
        }
    }

    @Override
    public String getRuntimeDesc() {
        return _VERSION_DESC;
    }

    @Override
    public String getRuntimeVersion() {
        return "2.1.10-v8";
    }

    /**
     * Each manager is built on first request and reused after that, with the shared executor and
     * the directories chosen in the constructor. Unknown names return null, and opt is never read.
     */
    @Override
    public Object getManager(@NonNull String managerName, Bundle opt) {
        switch (managerName) {
            case "rt_manager_permission":
                if (_permissionManager == null) {
                    _permissionManager = new PermissionManager(this, _executorService);
                }
                return _permissionManager;
            case "rt_manager_game_package":
                if (_packageManager == null) {
                    _packageManager = new PackageManager(_fileDownload, _executorService, _appRootDirFile);
                }
                return _packageManager;
            case "rt_manager_core":
                if (_coreManager == null) {
                    _coreManager = new CoreManager(_fileDownload, _executorService, _coreRootDirFile, _cacheRootDirFile);
                }
                return _coreManager;
            case "rt_manager_user":
                if (_userManager == null) {
                    _userManager = new UserManager(_executorService, _cacheRootDirFile, _userRootDirFile);
                }
                return _userManager;
            default:
                break;
        }

        return null;
    }

    /**
     * The listener gets exactly one callback. onFailure comes from a failed hash check or from the
     * catch block. onSuccess runs after the try, and only when coreHandle was assigned; because it
     * is outside the try, an exception thrown by the listener reaches the caller instead of
     * turning into onFailure.
     */
    @Override
    public void loadCore(Bundle opt, @NonNull CoreLoadListener listener) {
        Log.d(_TAG, "[CoreDebug] START loadCore");
        // Working on a copy leaves the caller's Bundle untouched; the whole copy is later passed
        // to the core handle constructor.
        Bundle fixedOpt;
        if (opt == null) {
            fixedOpt = new Bundle();
        } else {
            fixedOpt = new Bundle(opt);
        }

        // 验证核心包文件是否完整
        String coreHash = fixedOpt.getString("rt_core_hash");
        String coreRootPath = fixedOpt.getString("rt_core_root_path");
        // Validation runs only when both values are present. A hash with an empty root path, or a
        // root path with no hash, skips it.
        if (!TextUtils.isEmpty(coreRootPath) && coreHash != null) {
            String detailPath = coreRootPath + File.separator + _DETAIL_JSON;
            CoreDetail detail = new CoreDetail(detailPath);
            Log.d(_TAG, "[CoreDebug] Validate core files | path: " + detailPath);

            try {
                detail.checkFileConsistency(coreHash, detailPath);
                Log.d(_TAG, "[CoreDebug] File validation PASSED");

            } catch (Exception e) {
                Log.d(_TAG, "[CoreDebug] File validation FAILED! " + e.getMessage());
                listener.onFailure(e);
                return;
            }
        }

        InstantGameCoreHandle coreHandle = null;
        try {
            String secretKey = fixedOpt.getString("rt_core_secret_key");

            Log.v(_TAG, "[CoreDebug] Building ClassLoader | coreKey: " + (TextUtils.isEmpty(secretKey) ? "none" : "***"));
            // The listener's own class loader is the parent, so classes missing from the core dex
            // resolve against the host app.
            ClassLoader cl = _getClassLoader(listener.getClass().getClassLoader(), coreRootPath, secretKey);

            String sharedLibraryPath = fixedOpt.getString("rt_core_shared_library_path");
            Log.v(_TAG, "[CoreDebug] loadCore() soPath is: " + sharedLibraryPath);
            // A shared library path is optional, but if one is given it must exist before any core
            // class is loaded.
            if (sharedLibraryPath != null && !(new File(sharedLibraryPath)).exists()) {
                throw new FileNotFoundException("invalid path: KEY_CORE_SHARED_LIBRARY_PATH");
            }

            Class gameCoreHandleCls = cl.loadClass(_CLASS_NAME_CORE_HANDLE);

            Log.d(_TAG, "[CoreDebug] Loaded class: " + gameCoreHandleCls.getName()
                    + " | loader: " + gameCoreHandleCls.getClassLoader());
            Constructor gameCoreHandleConstructor = gameCoreHandleCls.getDeclaredConstructor(Bundle.class);
            gameCoreHandleConstructor.setAccessible(true);
            Log.v(_TAG, "[CoreDebug] Got constructor: " + gameCoreHandleConstructor);

            coreHandle = (InstantGameCoreHandle) gameCoreHandleConstructor.newInstance(fixedOpt);
            Log.d(_TAG, "[CoreDebug] CoreHandle created: " + coreHandle);

        } catch (Throwable t) {
            Log.e(_TAG, "[CoreDebug] loadCore FAILURE! ", t);
            listener.onFailure(t);
        }

        if (coreHandle != null) {
            Log.v(_TAG, "[CoreDebug] loadCore success");
            listener.onSuccess(coreHandle);
        }
    }

    /**
     * Child-first loader: it searches this dex before delegating, so a class present in both the
     * core and the host resolves to the core's copy. No native library path is given to
     * DexClassLoader.
     */
    public static class _OuterCoreFirstClassLoader extends DexClassLoader {
        public _OuterCoreFirstClassLoader(String dexPath, String optimizedDirectory, ClassLoader parent) {
            super(dexPath, optimizedDirectory, null, parent);
            Log.d(_TAG, "[CoreDebug] OuterClassLoader created"
                    + " | dex: " + dexPath
                    + " | parent: " + parent);
        }

        @Override
        public synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // First, check if the class has already been loaded
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                // If still not found, then invoke findClass in order
                // to find the class.
                try {
                    c = findClass(name);
                    Log.d(_TAG, "[CoreDebug] Success load from DEX: " + name);
                } catch (ClassNotFoundException e) {
                    // If still not found, then invoke super.loadClass(name)
                    // in order to find the class.
                    Log.d(_TAG, "[CoreDebug] Fallback to parent for: " + name);
                    // Only names missing from the dex reach the standard lookup, which asks the
                    // parent first; this is how platform and host classes reach the core. That
                    // call handles resolve itself, so the method returns here.
                    return super.loadClass(name, resolve);
                }
            }

            if (resolve) {
                resolveClass(c);
            }

            return c;

        }
    }
}
