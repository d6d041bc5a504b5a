/*
 * Provides the class that implements InstantGameHandle, found either in this class's own loader or
 * in a core package on disk. The static block probes for it once when the class loads. If that
 * probe fails, initRuntimeCore turns classes.jar into classes.dex under the package path, loads it
 * with a DexClassLoader and caches the Class. Instances are held only through weak references, so
 * the getters return null after collection and the next initRuntimeCore builds a new one; both
 * references point at the same object.
 */
package com.nearme.instant.game;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.instant.game.utils.AESUtil;
import com.nearme.instant.game.utils.FileUtils;
import com.nearme.instant.game.utils.XGameLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

/*package*/ final class InstantGameCore {

    private final static String TAG = InstantGameCore.class.getSimpleName();

    static {
        // Catching Throwable covers linkage errors as well as ClassNotFoundException; either way
        // the core is marked dynamic and the class stays null until a dex load.
        try {
            sGameHandleClass = InstantGameCore.class.getClassLoader().loadClass("com.nearme.instant.game.GameHandle");
            sIsDynamicLoadCore = Boolean.FALSE;
        }catch (Throwable t){
            sIsDynamicLoadCore = Boolean.TRUE;
        }
    }

    private static final String CLASS_NAME = "com.nearme.instant.game.GameHandle";
    private static final String CLASSES_JAR = "classes.jar";
    private static final String CLASSES_DEX = "classes.dex";
    //最小存储空间
    private static final long MIN_INTERNAL_MEMORY_SIZE = 1024 * 1024;
    private static WeakReference<InstantGameHandle> sInstantGameHandle;
    private static WeakReference<GameHandleInternal> sGameHandleInternal;
    /**
     * Set either by the static probe or by a dex load; once set it is reused and no dex is loaded
     * again.
     */
    private static Class sGameHandleClass;
    private static Boolean sIsDynamicLoadCore;

    public InstantGameCore() {}

    //内部存储（data目录）的可用空间
    private static long _getAvailableInternalMemorySize() {
        // Free bytes on the data partition are availableBlocks times blockSize; 300 free blocks of
        // 4096 bytes give 1,228,800, which passes the 1,048,576-byte minimum.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    private static void _loadInstantGameHandleFromDex(String appID, String gKey)
            throws NullPointerException, ClassNotFoundException, IOException {
        File gpack = GameRuntime.getInstance().getCorePackageSubPath(appID);

        String packagePath = gpack.getAbsolutePath();
        String jarSrcPath = String.format(Locale.US, "%s%s%s", packagePath, File.separator, CLASSES_JAR);
        String jarDstPath = String.format(Locale.US, "%s%s%s", packagePath, File.separator, CLASSES_DEX);

        // A null or empty key copies classes.jar unchanged; otherwise AESUtil.decryptFile writes
        // the output from the appID and the key.
        if(TextUtils.isEmpty(gKey)){
            FileUtils.copyFile(jarSrcPath, jarDstPath);
        }else{
            AESUtil.decryptFile(appID, gKey, jarSrcPath, jarDstPath);
        }

        File jarFile = new File(jarDstPath);
        File optimizedDirectory = new File(packagePath, "dex");
        // The output file is checked after the copy step, so a missing dex becomes an IOException
        // before the storage check runs.
        if (!jarFile.exists()) {
            throw new java.io.IOException("dex file not exists");
        }
        if (_getAvailableInternalMemorySize() < MIN_INTERNAL_MEMORY_SIZE) {
            throw new RuntimeException("Lack of internal storage space");
        }
        if(!optimizedDirectory.exists()){
            if (!optimizedDirectory.mkdirs()) {
                throw new java.io.IOException(
                        String.format(Locale.US,
                                "Create %s failure",
                                optimizedDirectory.getAbsolutePath()));
            }
        }
        // The parent is this class's loader, so InstantGameHandle and GameHandleInternal resolve
        // to the same types here and the casts in initRuntimeCore match.
        DexClassLoader dexClassLoader = new DexClassLoader(
                jarFile.getAbsolutePath(),
                optimizedDirectory.getAbsolutePath(),
                null, InstantGameCore.class.getClassLoader());
        //delete
        if(!jarFile.delete()){
            XGameLogger.d(TAG, "delete " + jarFile.getAbsolutePath() + " failure");
        }
        // The dex file and the optimized directory are removed right after the loader is built;
        // only a failed dex delete is logged.
        FileUtils.deleteFile(optimizedDirectory.getAbsolutePath());

        sGameHandleClass = dexClassLoader.loadClass(CLASS_NAME);
    }

    public static GameHandleInternal getGameHandleInternal() {
        if(sGameHandleInternal != null){
            GameHandleInternal internal = sGameHandleInternal.get();
            if(internal != null){
                return internal;
            }
        }
        return null;
    }

    public static InstantGameHandle getInstantGameHandle() {
        if(sInstantGameHandle != null){
            InstantGameHandle handle = sInstantGameHandle.get();
            if(handle != null){
                return handle;
            }
        }
        return null;
    }

    public static InstantGameHandle initRuntimeCore(@NonNull String appID, String gKey)
            throws IllegalAccessException,InstantiationException, IOException, ClassNotFoundException {
        InstantGameHandle handle = getInstantGameHandle();
        if(handle != null){
            return handle;
        }
        // The class is null only when the bundled probe failed and no dex was loaded yet; a
        // missing package path throws FileNotFoundException naming that path.
        if(sGameHandleClass == null){
            File file = GameRuntime.getInstance().getCorePackageSubPath(appID);
            if (file.exists()) {
                _loadInstantGameHandleFromDex(appID, gKey);
            }else{
                throw new FileNotFoundException(file.getAbsolutePath());
            }
        }
        // newInstance needs an accessible no-arg constructor, and the instance must implement both
        // InstantGameHandle and GameHandleInternal or a cast throws ClassCastException.
        handle = (InstantGameHandle) sGameHandleClass.newInstance();
        sInstantGameHandle = new WeakReference<>(handle);
        sGameHandleInternal = new WeakReference<>((GameHandleInternal)handle);
        return handle;
    }

    /**
     * True when the static probe could not load GameHandle from this class's loader.
     */
    public static boolean isCoreDynamic() {
        return sIsDynamicLoadCore;
    }
}
