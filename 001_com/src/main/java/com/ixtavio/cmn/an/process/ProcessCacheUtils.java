/*
 * Resolves Android process names and caches them in static fields. The current process name comes
 * from a chain of lookups: Application.getProcessName, reflection on ActivityThread,
 * /proc/<pid>/cmdline, and finally the ActivityManager's running-process list. The main process
 * name comes from ApplicationInfo, falling back to the package name. Component and provider
 * process names are read from the PackageManager and stored in one shared map. The isRemote*
 * checks compare the current process name with a component's or provider's process name.
 */
package com.ixtavio.cmn.an.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简要描述：进程相关工具类（含进程缓存）
 */
public class ProcessCacheUtils {
    private static final String TAG = "ProcessCacheUtils";
    /**
     * Shared by component and provider lookups, so keys are Class objects for components and
     * authority strings for providers. Only non-empty names are stored, so a component that cannot
     * be resolved is looked up again on every call.
     */
    private static final Map<Object, String> mCachedProcessName = new ConcurrentHashMap<>();
    /**
     * Filled lazily by getCurrentProcessName. An empty result is not kept, so the lookup chain
     * runs again on the next call.
     */
    private static  volatile String sCurrentProcessName;
    private static  volatile String sMainProcessName;

    /**
     * Returns the manifest entry for an Activity, ContentProvider or Service subclass of this
     * package. Any other class yields null. A component not declared in the manifest makes
     * PackageManager throw, which the catch turns into null.
     */
    private static ComponentInfo getComponentInfo(Context context,Class clazz) {
        try {
            long start = System.currentTimeMillis();
            if (context == null || clazz == null) {
                return null;
            }

            final PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_META_DATA;
            final ComponentName componentName = new ComponentName(context.getPackageName(), clazz.getName());
            ComponentInfo componentInfo = null;

            // The checks run in the order Activity, ContentProvider, Service, and the first
            // assignable type picks which PackageManager query is used.
            if (Activity.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getActivityInfo(componentName, flags);
            } else if (ContentProvider.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getProviderInfo(componentName, flags);
            } else if (Service.class.isAssignableFrom(clazz)) {
                componentInfo = pm.getServiceInfo(componentName, flags);
            }

            long cost = System.currentTimeMillis() - start;
            LogTool.i(TAG, "getComponentInfo, cost=" + cost);
            return componentInfo;
        } catch (Throwable e) {
            LogTool.e("getWebProcessName error!", e);
            return null;
        }
    }

    /**
     * 作用：获取Component所对应的进程名
     *
     * @param context
     * @param clazz
     * @return
     */
    public static String getComponentProcessName(Context context, Class clazz) {
        try {
            if (context == null || clazz == null) {
                return "";
            }

            // A cache hit skips the PackageManager query. On a miss with an unresolved component,
            // processName stays null and null is returned, not "". The "" result is only for null
            // arguments or a thrown error.
            String processName = mCachedProcessName.get(clazz);

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            ComponentInfo componentInfo = getComponentInfo(context,clazz);

            if (componentInfo != null) {
                processName = componentInfo.processName;
            }

            // Empty names are not cached, so a temporary failure is not remembered.
            if (!TextUtils.isEmpty(processName)) {
                mCachedProcessName.put(clazz, processName);
            }

            return processName;
        } catch (Throwable e) {
            LogTool.e(TAG, "isRemoteProcessWithCache error", e);
        }
        return "";
    }

    /**
     * 得到当前进程名
     *
     * @param context
     * @return
     */
    public static final String getCurrentProcessName(Context context) {

        // The whole fallback chain in getProcessName runs only while no non-empty name has been
        // cached, and the time it takes is logged.
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            long t = System.currentTimeMillis();
            sCurrentProcessName = getProcessName(context);
            long delt = System.currentTimeMillis() - t;
            LogTool.i(TAG, "getCurrentProcessName=" + sCurrentProcessName + ",cost=" + delt);
        }

        return sCurrentProcessName;
    }

    /**
     * 作用：获取主进程名
     *
     * @param context
     * @return
     */
    public static String getMainProcessName(Context context) {
        if (context == null) {
            return "";
        }

        if (!TextUtils.isEmpty(sMainProcessName)) {
            return sMainProcessName;
        }

        // The manifest's application process name is preferred. The package name is used when it
        // is missing or empty, which is the default name of the main process.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        sMainProcessName = (applicationInfo != null) ? applicationInfo.processName : "";

        if (TextUtils.isEmpty(sMainProcessName)) {
            sMainProcessName = context.getPackageName();
        }

        return sMainProcessName;
    }

    /**
     * 作用：获取当前进程名
     *
     * @param context
     * @return
     */
    private static String getProcessName(Context context) {
        // Each source is tried in order and the first non-empty name wins. The ActivityManager
        // scan is last and is the only source that needs a Context, so it can return null.
        String processName = getProcessNameByApplication();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameByActivityThread();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getProcessNameByCmd();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return getProcessNameByActivityManager(context);
    }

    private static String getProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }

        try {
            final ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

            if (runningAppProcesses != null) {
                final int myPid = Process.myPid();

                // The running-process list is matched by pid. If this process is not in the list,
                // the method returns null.
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {

                    if (processInfo.pid == myPid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Throwable e) {
            LogTool.e(TAG, "getProcessNameByActivityManager error", e);
        }

        return null;
    }

    private static String getProcessNameByActivityThread() {
        String processName = null;

        try {
            // The class is loaded without initialising it, and the static currentProcessName
            // method is called with a null receiver. Any reflection failure is logged and gives
            // null.
            final Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method m = activityThread.getDeclaredMethod("currentProcessName");
            m.setAccessible(true);
            final Object ret = m.invoke(null);

            if (ret instanceof String) {
                processName = (String) ret;
            }
        } catch (Throwable e) {
            LogTool.e("ProcessCacheUtils", "getProcessNameByActivityThread error!", e);
        }

        return processName;
    }

    private static String getProcessNameByApplication() {
        // Application.getProcessName exists only from API 28 (P), so older devices fall through to
        // the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return null;
    }

    private static String getProcessNameByCmd() {
        String processName = null;

        // cmdline holds the process name followed by NUL bytes, and readLine reads up to a newline
        // or end of file. trim removes characters up to U+0020 at both ends, which strips trailing
        // NUL terminators.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {

            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable e) {
            LogTool.e("ProcessCacheUtils", "", e);
        }

        return processName;
    }

    /**
     * 作用：获取Component所对应的进程名
     *
     * @param context
     * @param clazz
     * @return
     */
    public static String getProcessNameWithCache(Context context, Class clazz) {
        // Same lookup and shared cache as getComponentProcessName, but null is returned instead of
        // "" for null arguments or errors.
        try {
            if (context == null || clazz == null) {
                return null;
            }

            String processName = mCachedProcessName.get(clazz);

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            ComponentInfo componentInfo = getComponentInfo(context, clazz);

            if (componentInfo != null) {
                processName = componentInfo.processName;
            }

            if (!TextUtils.isEmpty(processName)) {
                mCachedProcessName.put(clazz, processName);
            }

            return processName;
        } catch (Throwable e) {
            LogTool.e(TAG, "getProcessNameWithCache error", e);
        }

        return null;
    }

    /**
     * 作用：获取指定Provider所属的进程名
     *
     * @param context
     * @param authorities
     * @return
     */
    public static String getProviderProcessName(Context context, String authorities) {
        if (context == null || TextUtils.isEmpty(authorities)) {
            return "";
        }

        try {
            String processName = mCachedProcessName.get(authorities);

            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            final PackageManager pm = context.getApplicationContext().getPackageManager();
            int flags = PackageManager.GET_META_DATA;
            // Resolves the provider by its authority, as declared in the manifest, and caches the
            // name under that authority string.
            ProviderInfo providerInfo = pm.resolveContentProvider(authorities, flags);

            if (providerInfo != null) {
                processName = providerInfo.processName;
            }

            if (!TextUtils.isEmpty(processName)) {
                mCachedProcessName.put(authorities, processName);
            }

            return processName;
        } catch (Throwable e) {
            LogTool.e(TAG, "getProviderProcessName error", e);
        }
        return "";
    }

    /**
     * 作用：是否为主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        // A null context is treated as the main process.
        if (context == null) {
            return true;
        }

        final String mainProcessName = getMainProcessName(context);
        final String curProcessName = getCurrentProcessName(context);

        // An empty current name also counts as main. For example, main "com.x" with current
        // "com.x:push" gives false, and current "com.x" gives true.
        return TextUtils.isEmpty(curProcessName) || curProcessName.equals(mainProcessName);
    }

    /**
     * 作用：判断指定Component是否为远程进程，带缓存
     *
     * @param context
     * @param clazz
     * @return
     */
    public static boolean isRemoteProcessWithCache(Context context, Class clazz) {
        if (context == null || clazz == null) {
            return false;
        }

        boolean isRemote = false;

        try {
            String currentProcess = getCurrentProcessName(context);
            String process = getComponentProcessName(context, clazz);
            // TextUtils.equals treats two nulls as equal. If the component cannot be resolved, its
            // name is null or "" and will differ from a non-empty current name, so the component
            // is reported as remote.
            boolean isInsideSameProcess = TextUtils.equals(currentProcess, process);
            isRemote = !isInsideSameProcess;
        } catch (Throwable e) {
            LogTool.e(TAG, "isRemoteProcessWithCache error", e);
        }

        return isRemote;
    }

    /**
     * 作用：Provider是否为远程进程，带缓存
     * @param context
     * @param authorities 这是在manifest文件中定义的
     * @return
     */
    public static boolean isRemoteProviderProcessWithCache(Context context, String authorities){
        if (context == null || TextUtils.isEmpty(authorities)) {
            return false;
        }

        boolean isRemote = false;

        try {
            String currentProcess = getCurrentProcessName(context);
            String process = getProviderProcessName(context, authorities);
            // Same comparison as isRemoteProcessWithCache, using the provider's process name found
            // by its authority.
            boolean isInsideSameProcess = TextUtils.equals(currentProcess, process);
            isRemote = !isInsideSameProcess;
        } catch (Throwable e) {
            LogTool.e(TAG, "isRemoteProcessWithCache error", e);
        }

        return isRemote;
    }
}
