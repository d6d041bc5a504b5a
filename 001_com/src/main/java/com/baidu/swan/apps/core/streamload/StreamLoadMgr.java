/*
 * Static entry point for stream loading, used by the WebView request interception. It maps a
 * request (a file-scheme URL, or an http URL on this app's swanhost domain) to a local path and
 * passes it to FileSchemeInterceptor; any error gives null so the request loads the usual way. It
 * also holds the process-wide cache of file contents as soft references keyed by absolute path,
 * which loaders read and fill. The remaining members are preference switches and logging helpers.
 * Its static constants are computed when the class is first loaded, calling into Swan, AppRuntime
 * and the bundle and core managers at that moment.
 */
package com.baidu.swan.apps.core.streamload;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.baidu.swan.apps.swancore.SwanAppSwanCoreManager;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拦截器管理类
 */
public final class StreamLoadMgr {

    /**
     * Passed to every SwanAppLog call made through logInfo and logError.
     */
    public static final boolean DEBUG = false;

    private StreamLoadMgr() {
    }

    public static final String TAG = "StreamLoadMgr";

    public static final String MODULE_TAG = "SwanStreamLoad";

    static final String SCHEME_FILE = "file";

    static final String SCHEME_HTTP = "http";

    static final String SP_KEY_STREAM_LOAD_ENABLE = "SwanStreamLoadEnable";

    static final String SP_KEY_STREAM_LOAD_NET = "SwanStreamLoadNet";

    /**
     * The app's own host; intercept handles http requests only when the host equals this exactly.
     */
    static final String TARGET_30_DOMAIN_HOST = Swan.get().getPackageName() + ".swanhost.smartapps.cn";

    static final String DIR_PATH_FILES = AppRuntime.getAppContext().getFilesDir().getAbsolutePath();

    static final String PATH_INTERNAL_FILES = "/internal_files";

    /**
     * swan package base dir
     */
    static final String DIR_PATH_SWAN = SwanAppBundleHelper.getBundleBaseFolder().getAbsolutePath();

    /**
     * swan core base dir
     */
    static final String DIR_PATH_SWAN_CORE = SwanAppSwanCoreManager.getSwanCoreBaseDir(0).getAbsolutePath();

    /**
     * Used to strip the "/internal_files" prefix (15 characters) from request paths.
     */
    static final int PATH_INTERNAL_FILES_LEN = PATH_INTERNAL_FILES.length();

    /**
     * Written from pipeline consumers on executor threads and read from request threads, hence the
     * concurrent map. The soft references let the garbage collector reclaim large entries, after
     * which getCache drops the entry and returns null.
     */
    static final Map<String, SoftReference<byte[]>> PATH_CONTENT_MAP = new ConcurrentHashMap<>();

    /**
     * 开关：流加载优化版（关闭后自动执行原方案）
     */
    static final boolean IS_STREAM_LOAD_OPT = SwanAppRuntime
            .getSwanAppAbTestRuntime().getSwitch("swan_stream_load_opt", false);

    /**
     * 是否开启流加载功能
     */
    public static final boolean IS_STREAM_LOAD = IS_STREAM_LOAD_OPT;

    /**
     * 是否允许从网络获取新依赖资源
     */
    public static final boolean IS_STREAM_LOAD_NET = false;

    public static void putCache(@NonNull File file, @NonNull byte[] bytes) {
        String path = file.getAbsolutePath();
        logInfo(TAG, "#putCache path=" + path + " len=" + bytes.length);
        // A second put for the same absolute path replaces the earlier entry.
        PATH_CONTENT_MAP.put(path, new SoftReference<byte[]>(bytes));
    }

    @Nullable
    public static byte[] getCache(@NonNull File file) {
        return StreamLoadUtils.getSoftRefValue(PATH_CONTENT_MAP, file.getAbsolutePath());
    }

    public static void releaseCache() {
        logInfo(TAG, "#releaseCache 释放PATH_CONTENT_MAP");
        // Streams already handed out keep reading their own arrays; only later lookups miss.
        PATH_CONTENT_MAP.clear();
    }

    @Nullable
    public static WebResourceResponse intercept(@NonNull WebResourceRequest request) {
        try {
            Uri uri = request.getUrl();
            String path = uri.getPath();

            // Requests with no path are left to normal loading.
            if (path == null || path.length() == 0) {
                return null;
            }

            String scheme = uri.getScheme();

            // 支持 file scheme
            if (SCHEME_FILE.equals(scheme)) {
                return FileSchemeInterceptor.intercept(path);
            }

            if (SCHEME_HTTP.equals(scheme) && TARGET_30_DOMAIN_HOST.equals(uri.getHost())) {
                if (path.startsWith(PATH_INTERNAL_FILES)) {
                    // Example: "/internal_files/a/b.js" loses its first 15 characters and becomes
                    // the files dir + "/" + "/a/b.js", and normalizePath later collapses the
                    // doubled slash.
                    path = DIR_PATH_FILES + File.separator + path.substring(PATH_INTERNAL_FILES_LEN);
                }
                // Paths on this host outside "/internal_files" are used unchanged as local
                // absolute paths.
                return FileSchemeInterceptor.intercept(path);
            }

        } catch (Throwable e) {
            // Catching Throwable covers IO errors such as a bad gzip header on an svgz stream, and
            // turns every failure into a fallback.
            logError(TAG, "#intercept 获取资源[错误] request=" + request, e);
        }

        return null;
    }


    /**
     * 是否允许从网络获取资源 SP KEY
     */
    public static boolean getStreamLoadNetSwitch() {
        // Both preference switches default to false when never written.
        return SwanAppSpHelper.getInstance().getBoolean(SP_KEY_STREAM_LOAD_NET, false);
    }

    /**
     * 是否允许获取流，并支持优先级或网络加载 SP KEY
     */
    public static boolean getStreamLoadEnableSwitch() {
        return SwanAppSpHelper.getInstance().getBoolean(SP_KEY_STREAM_LOAD_ENABLE, false);
    }

    /**
     * 提供获取资源统一入口
     */
    @Nullable
    public static InputStream getResourceStream(@NonNull String target, boolean forTest) {
        InputStream stream = FileSchemeInterceptor.getResourceStream(target);
        if (forTest) {
            // Draining the stream makes a disk load pass its full contents through the pipeline,
            // so the memory cache gets filled; this path always returns null.
            StreamLoadUtils.consumeStream(stream);
            return null;
        }
        return stream;
    }

    /**
     * 是否允许从网络获取资源配置
     */
    public static void setStreamLoadNetSwitch(boolean val) {
        SwanAppSpHelper.getInstance().putBoolean(SP_KEY_STREAM_LOAD_NET, val);
    }

    /**
     * 启用/停用流加载优先级或网络加载配置
     */
    public static void setStreamLoadEnableSwitch(boolean val) {
        SwanAppSpHelper.getInstance().putBoolean(SP_KEY_STREAM_LOAD_ENABLE, val);
    }

    public static void logInfo(String clazz, String msg) {
        SwanAppLog.info(clazz, MODULE_TAG, msg, DEBUG);
    }

    public static void logError(String clazz, String msg, Throwable tr) {
        SwanAppLog.error(clazz, MODULE_TAG, msg, tr, DEBUG);
    }

}
