/*
 * Loads a native library once per process by name. It first uses SystemLibLoader's normal load. If
 * that throws UnsatisfiedLinkError, ApkLibInstaller copies the library out of the apk into a
 * private app dir, and the copy is loaded by absolute path. loadLibrary keeps a per-name state in
 * a shared map guarded by the class lock: a per-name lock object, an installing marker or a
 * success marker. The actual work runs under the per-name lock in loadLibraryInner, which builds
 * the copy's path, removes older copies and reports each step to an ITracer, falling back to a
 * Logcat tracer when none is given.
 */
package com.nearme.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载native library：先用系统方式加载；失败时从apk中把library解压到私有目录，再按路径加载此副本。
 * 
 * 本方案只能针对确定的原生版本进行升级，可能需要调用方维护不同版本的so，包括arm/arm64/x86
 * 
 */
public class SoLoader {
	final private static String LIB_DIR = "lib";
    /**
     * Marker objects are compared by identity (==) against map values, so only these exact
     * instances count as the installing and success states.
     */
    final private static Object STATE_INSTALLING = "install-ing";
    final private static Object STATE_SUCCESS = "install-succ";
	
    public interface ITracer {
        final public static int INFO = 0;
        final public static int WARN = 1;
        final public static int ERROR = 2;
        void trace(int level, String msg);
    }
    
    private static ITracer sDefTracer = null;
    /**
     * Maps a library name to its per-name lock object, to STATE_INSTALLING while loadLibraryInner
     * runs, or to STATE_SUCCESS; it is created lazily in loadLibrary and read or written there
     * only while holding the class lock.
     */
    private static Map<String, Object> loadedLibraries;
    
    /**
     * Deletes from the private lib dir every file whose name begins with the mapped library name,
     * except the file for libVer when cleanAllVer is false; for example with libVer "2" the copy
     * ending ".2" is kept while the unversioned copy and one ending ".1" are deleted. If listFiles
     * returns null, nothing is deleted.
     */
    private static void cleanupOldLibFiles(Context ctx, String soName, String libVer, final boolean cleanAllVer) {
        final File libDir = getWorkaroundLibDir(ctx);
        final File curLib = getWorkaroundLibFile(ctx, soName, libVer);
        final String fileName = SystemLibLoader.mapLibraryName(soName);
        File[] files = libDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(fileName);
            }
        });
        
        if (files == null) {
            return;
        }
        
        for (File file : files) {
            if (cleanAllVer || !file.getAbsolutePath().equals(curLib.getAbsolutePath())) {
                file.delete();
            }
        }
    }
    
    private static File getWorkaroundLibDir(Context ctx) {
        // private app dir named after LIB_DIR
        return ctx.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }
    
    /**
     * Copies are named after the mapped library name plus "." and libVer, so a new version gets a
     * new path and is installed fresh rather than reusing an old copy; with an empty libVer the
     * unversioned name is used and any existing copy is reused.
     */
    private static File getWorkaroundLibFile(Context ctx, String name, String libVer) {
        String fileName = SystemLibLoader.mapLibraryName(name);
        if (TextUtils.isEmpty(libVer)) {
            return new File(getWorkaroundLibDir(ctx), fileName);
        } else {
            return new File(getWorkaroundLibDir(ctx), fileName + "." + libVer);
        }
    }
    
    /**
     * Loads a shared library with given name. It first tries the normal system load;
     * on failure it copies the apk library file to a private dir and loads this copy.
     * 
     * 此接口需考虑调用重入的问题，如：JNI_OnLoad里调用此接口；
     * 
     * @param libName -要加载的library name
     * @param libVer -要加载的library的version，防止复用老版本的library
     * @param tracer -模块内函数加载回调，注：此callback在局部锁下调用
     */
    public static boolean loadLibrary(Context ctx, String libName, String libVer, ITracer tracer) {
        if (TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("Trying to load null library");
        }
        if (null == loadedLibraries) {
            synchronized (SoLoader.class) {
                if (null == loadedLibraries) {
                    loadedLibraries = new HashMap<String, Object>();
                }
            }
        }
        if (null == tracer) {
            tracer = makeDefaultTracer();
        }
        Object libLock = null;
        synchronized (SoLoader.class) {
            Object state = loadedLibraries.get(libName);
            // Finding the name installing returns false at once instead of waiting. A nested call
            // on the same thread, from a tracer callback or JNI_OnLoad, would otherwise re-enter
            // libLock, since Java monitors are reentrant, and start a second install; a call from
            // another thread during that window also gets false.
            if (state == STATE_INSTALLING) {
                if (null != tracer) {
                    tracer.trace(ITracer.WARN, "install " + libName + " deepLoop, cannot load the same library in ITracer callback!!");
                }
                return false;
            } else if (state == STATE_SUCCESS) {
                return true;
            } else if (state == null) {
                // First attempt for this name: the new string becomes the per-name lock and stays
                // in the map, so later callers synchronize on this same instance.
                libLock = libName + "#lock";
                loadedLibraries.put(libName, libLock);
            } else {
                // reuse the lock left by an earlier attempt
                libLock = state;
            }
        }
        // Serializes attempts for one name without holding the class lock, so different libraries
        // can load at the same time; a thread that read the lock before the first thread set the
        // installing marker waits here and then rechecks for success.
        synchronized (libLock) {
            // DupCheck again
            synchronized (SoLoader.class) {
                if (loadedLibraries.get(libName) == STATE_SUCCESS) {
                    return true;
                }
                loadedLibraries.put(libName, STATE_INSTALLING);
            }
            boolean bInstallSucc;
            try {
                bInstallSucc = loadLibraryInner(ctx, libName, libVer, tracer);
            } finally {
                synchronized (SoLoader.class) {
                    loadedLibraries.put(libName, libLock);
                }
            }
            if (!bInstallSucc) {
                return false;
            }
            synchronized (SoLoader.class) {
                loadedLibraries.put(libName, STATE_SUCCESS);
            }
        }
        return true;
    }
	
	/**
	 * Returns true as soon as the normal system load works; otherwise it needs ctx to build the
	 * private copy's path. The copy is installed only when absent, and an install error is traced
	 * but not returned, so loadPath is still tried and its UnsatisfiedLinkError alone decides the
	 * result.
	 */
	private static boolean loadLibraryInner(Context ctx, String libName, String libVer, ITracer tracer) {
	    try {
	        SystemLibLoader.loadLibrary(libName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            
            if (null != tracer) {
                tracer.trace(ITracer.WARN, "Fail to load " + libName + " normally:" + e.getMessage());
            }
        }
	    
        if (null == ctx) {
            if (null != tracer) {
                tracer.trace(ITracer.ERROR, "Fail to install " + libName + " to Workaround: Context is Null");
            }
            return false;
        }
        
        final File workaroundLib = getWorkaroundLibFile(ctx, libName, libVer);
        if (!workaroundLib.exists()) {
            // remove old lib
            cleanupOldLibFiles(ctx, libName, libVer, false);
            
            // install to workaroundLib
            try {
                ApkLibInstaller.installLibrary(ctx, SystemLibLoader.supportedAbis(),
                        SystemLibLoader.mapLibraryName(libName), workaroundLib, tracer);
            } catch (Throwable e) {
                e.printStackTrace();
                if (null != tracer) {
                    tracer.trace(ITracer.ERROR, "install " + libName + " to Workaround error:" + e.getMessage());
                }
            }
        }
        
        // new try
        try {
            SystemLibLoader.loadPath(workaroundLib.getAbsolutePath());
            
            if (null != tracer) {
                tracer.trace(ITracer.WARN, "install " + libName + " loadPath success");
            }
            return true;
        } catch (UnsatisfiedLinkError e2) {
            e2.printStackTrace();
            if (null != tracer) {
                tracer.trace(ITracer.ERROR, "install " + libName + " loadPath failed:" + e2.getMessage());
            }
        }
        return false;
	}
	
	/**
	 * Builds the shared fallback tracer once with double-checked locking; levels other than INFO,
	 * WARN and ERROR are dropped without logging.
	 */
	private static ITracer makeDefaultTracer() {
	    if (null == sDefTracer) {
	        synchronized (SoLoader.class) {
                if (null == sDefTracer) {
                    sDefTracer = new ITracer() {
                        @Override
                        public void trace(int level, String msg) {
                            switch (level) {
                            case INFO:
                                Log.d("SoLoader", msg);
                                break;
                            case WARN:
                                Log.w("SoLoader", msg);
                                break;
                            case ERROR:
                                Log.e("SoLoader", msg);
                                break;
                            }
                        }
                    };
                }
            }
	    }
	    return sDefTracer;
	}
}
