/*
 * A lazily created singleton that copies per-ABI native library folders into the cache and builds
 * a DexClassLoader for a plugin archive. init must run first, because loadPlugin uses the stored
 * application context. loadPlugin extracts .so entries from the archive into the cache. It then
 * creates a loader whose native library path is cache/lib/<Build.CPU_ABI> and whose optimized-dex
 * directory is the private "dex" directory. getCalssLoader hands out the most recent loader.
 */
package com.oplus.oarsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PluginManager {
    private static final String TAG = "PluginManager";

    /**
     * 上下文环境，用于初始化时传递的
     */
    private Context mContext;
    /**
     * 代理用的加载器
     */
    DexClassLoader mCalssLoader;

    /**
     * 内嵌类，用于获取该管理器的实例
     */
    public static class PluginManagerHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized. JVM
         * class-initialization rules make this happen once, even with concurrent callers.
         */
        private static final PluginManager INSTANCE = new PluginManager();

        private PluginManagerHolder() {
        }
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.INSTANCE;
    }

    /**
     * Only the application context is kept.
     */
    public void init(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * CPU 架构库加载
     **/
    @RequiresApi(api = Build.VERSION_CODES.O)
    public List<File> loadLibPath(Context context, String pluginKitPath ) {
        // Picks a subdirectory of pluginKitPath whose name contains Build.CPU_ABI and copies each
        // of its entries into cache/lib/<ABI>. The returned list holds that same cache/lib/<ABI>
        // File once per copied entry; it is empty when no folder matches. Needs API 26 for
        // File.toPath.
        File returnPath = null;

        // 获取全路径
        File filea = new File(pluginKitPath);
        // 获取所有files
        File[] fileb = filea.listFiles();
        File myPath = null;
        for (File f : fileb != null ? fileb : new File[0]) {

            if (null != f && f.exists() && f.isDirectory()){
                // Matching uses contains, not equals, and listFiles order is unspecified. With
                // several matching folders, which one is chosen is not fixed.
                if(f.getName().contains(Build.CPU_ABI)) {
                    myPath = f;
                    break;
                }
            }
        }
        // 最终路径
        try {
            returnPath =
                    new File(context.getCacheDir() + File.separator + "lib" + File.separator + Build.CPU_ABI);
            if (!returnPath.exists()) {
                returnPath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<File> returnArr = new LinkedList<>();
        if (null != returnPath && null != myPath) {
            File[] files = myPath.listFiles();
            for (File f : files) {
                
                File myFile = new File(returnPath.getAbsolutePath() + File.separator + f.getName());
                Utils.copyDirectory(f.toPath(),myFile.toPath());
                returnArr.add(returnPath);
            }
        }
        return returnArr;
    }

    /**
     * Returns false only when cache/lib/<ABI> already has entries, a loader exists and isReload is
     * false. Otherwise it extracts the .so files, replaces mCalssLoader and returns true.
     */
    public boolean loadPlugin(String pluginPath, boolean isReload) {
        mContext.getPackageManager();

        Log.d(TAG, "loadPlugin pluginPath=" + pluginPath);

        // 创建解压的结果路径
        File unzipPath = new File(new File(mContext.getCacheDir(), "lib"), Build.CPU_ABI);
        Log.d(TAG,"loadPlugin unzipPath=" + unzipPath.getPath());
        // dex 路径
        File codeDir = mContext.getDir("dex", Context.MODE_PRIVATE);

        // 设置dex文件只能读
        codeDir.setReadOnly();

        if (unzipPath.exists() && unzipPath.isDirectory()) {
            File[] files = unzipPath.listFiles();
            if (files != null && files.length > 0) { // 路径存在且已有插件so
                Log.d(TAG, "loadPlugin exists same plugin apk!");
                if (!isReload && mCalssLoader != null) {
                    Log.d(TAG, "loadPlugin already loaded ignore.");
                    return false;
                }
            } else {
                Log.d(TAG, "loadPlugin exists but not the same plugin apk");
            }
        } else {
            Log.d(TAG, "loadPlugin not exists plugin apk");
        }

        // 读取zip压缩包内部的指定类型的文件并且结果输出到指定路径
        Utils.unzipPack(pluginPath, mContext.getCacheDir() + "", ".so");
        // The host's class loader is the parent and is consulted first. Classes missing there are
        // loaded from pluginPath.
        Log.d(TAG, "loadPlugin create classloader=" + mCalssLoader + ", codeDir=" + codeDir.getAbsolutePath());
        // 创建类加载器
        mCalssLoader = new DexClassLoader(pluginPath, codeDir.getAbsolutePath(),
                unzipPath.getAbsolutePath(), mContext.getClassLoader());
        return true;
    }

    @SuppressLint("NotConstructor")
    private PluginManager() { //不允许直接初始化
    }

    /**
     * Null until loadPlugin has returned true once.
     */
    public DexClassLoader getCalssLoader() {
        return mCalssLoader;
    }

}
