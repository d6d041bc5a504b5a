/*
 * Loads feature and widget code from plugin APKs through RePlugin and hands it to callers through
 * one shared instance. A request derives a plugin name, installs any APK found under the app's
 * app_plugin directory, marks plugin files read-only, fetches the plugin's class loader and
 * creates a fixed adapter class inside it. When loading yields nothing, the plugin manager
 * provider is asked to download the plugin, and a latch plus the shared downLoadSuccess flag
 * decide whether loading is retried once. init and onCreate attach RePlugin to the application
 * using this class's config and callbacks.
 */
package com.nearme.instant.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.JavaScriptThread;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.utils.StatisticsUtil;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.common.utils.FileUtils;
import org.brivirel.runtime.ProviderManager;

public class PluginFacade {
    private static PluginFacade mInstance;
    private String TAG = "PluginFacade";
    /**
     * Written by every download listener and read by getFeature and getWidgetClass after
     * downloadPlugin returns; those two synchronized methods keep requests from overlapping on it.
     */
    private boolean downLoadSuccess;
    /**
     * Prefixes joined with a plugin name to form RePlugin package names, e.g. "camera" gives
     * "com.nearme.instant.platform.plugin.feature.camera".
     */
    public static final String FEATURE_PLUGIN_PKG_NAME = "com.nearme.instant.platform.plugin.feature.";
    public static final String WIDGET_PLUGIN_PKG_NAME = "com.nearme.instant.platform.plugin.widget.";

    /**
     * Directory names under the app's data directory whose .jar files setJarReadOnly locks before
     * any class loader is fetched.
     */
    public static final String app_p_a = "app_p_a";
    public static final String app_p_c = "app_p_c";
    public static final String plugins_v3 = "plugins_v3";

    private PluginFacade() {
    }

    /**
     * Created lazily; synchronized so concurrent first calls still share one instance.
     */
    public synchronized static PluginFacade getInstance() {
        if (mInstance == null) {
            mInstance = new PluginFacade();
        }
        return mInstance;
    }

    /**
     * Both loaders look for "<pluginName>.apk" in this directory, e.g.
     * dataDir/app_plugin/camera.apk.
     */
    public static String getPluginDir(Context context) {
        return context.getApplicationInfo().dataDir + File.separator + "app_plugin";
    }

    /**
     * The plugin argument is used as a directory name resolved directly under dataDir, not under
     * app_plugin.
     */
    public static String getPluginInstallDir(Context context, String plugin) {
        return context.getApplicationInfo().dataDir + File.separator + plugin;
    }

    private FeatureBean loadFeaturePlugin(String feature, String pluginName) {
        // In the shown code loadFromBackdoor returns null, so the install path below always runs.
        FeatureBean result = loadFromBackdoor(feature, pluginName);
        if (result == null) {
            // Install the apk (if present) before fetching the plugin's class loader
            String apkPath = getPluginDir(AppUtil.getAppContext()) + File.separator + pluginName + ".apk";
            File apkFile = new File(apkPath);
            // On Android 14 and later, dynamically loaded code must come from a read-only file, so
            // an existing APK is locked before RePlugin installs it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE && apkFile.exists()) {
                LogUtility.w(TAG, "loadFeaturePlugin, setReadOnly");
                apkFile.setReadOnly();
            }

            String pkg = PluginFacade.FEATURE_PLUGIN_PKG_NAME + pluginName;
            // Registration is captured before installing so that a missing APK is logged as an
            // error only when no earlier install is registered either.
            PluginInfo installedBeforePluginInfo = RePlugin.getPluginInfo(pkg);
            PluginInfo installInfo = null;
            // A present APK is installed on every load; with no APK, an earlier registered install
            // can still supply a class loader.
            if (apkFile.exists()) {
                installInfo = RePlugin.install(apkPath);
                LogUtility.w(TAG, "loadFeaturePlugin RePlugin.install: pluginName=" + pluginName
                        + ", result=" + (installInfo != null));
            } else if (installedBeforePluginInfo == null) {
                LogUtility.e(TAG, "loadFeaturePlugin: apk missing AND not registered, pluginName=" + pluginName
                        + ", apkPath=" + apkPath);
            }

            // Jars already extracted into the plugin directories must also be read-only before the
            // class loader opens them.
            setJarReadOnly();
            // Null when the package is neither freshly installed nor registered; result then stays
            // null.
            ClassLoader classloader = RePlugin.fetchClassLoader(pkg);
            if (classloader != null) {
                Map<String, String> extras = new HashMap<>();
                extras.put("pluginName", pluginName);
                RePlugin.fetchContext(pkg);
                try {
                    // The adapter is loaded by a fixed class name through the plugin's own class
                    // loader; any failure, including a bad cast, is logged, reported as event 1011
                    // with the plugin name, and leaves result null.
                    Class<?> cls = Class.forName("com.nearme.instant.platform.FeaturePluginAdapter", true,
                            classloader);
                    IFeaturePluginAdapter pluginAdapter = ((IFeaturePluginAdapter) cls.newInstance());
                    result = pluginAdapter.getFeatureBean(feature);
                    LogUtility.w(TAG, "plugin load success:" + feature);
                } catch (Exception e) {
                    LogUtility.e(TAG, "sub feature plugin:" + e.toString());
                    StatisticsUtil.reportEvent2027("1011", extras);
                }
            } else {
                // Registration is queried again here so the log separates an install that failed
                // from one that succeeded yet yielded no class loader.
                LogUtility.e(TAG, "classLoader 为空, pluginName=" + pluginName
                        + ", apkExists=" + apkFile.exists()
                        + ", installed=" + (installInfo != null)
                        + ", registered=" + (RePlugin.getPluginInfo(pkg) != null));
            }
            // Each install-path outcome is reported, with success meaning a non-null FeatureBean.
            notifyPluginInstallResult(pluginName, result != null);
        }
        return result;
    }

    private FeatureBean loadFromBackdoor(String feature, String pluginName) {
        LogUtility.w(TAG, "loadFromBackdoor:HAS_TOOLKIT=false");
        return null;
    }

    /**
     * Reports the plugin install result to the plugin manager provider, if one is registered.
     */
    private void notifyPluginInstallResult(String pluginName, boolean success) {
        // Throwable is caught so a failing provider lookup or callback never breaks the load that
        // called this.
        try {
            IPluginManagerProvider provider = (IPluginManagerProvider) ProviderManager.getDefault().getProvider(
                    "PluginManagerProvider");
            if (provider == null) {
                return;
            }
            if (success) {
                provider.onPluginInstallSuccess(pluginName);
            } else {
                provider.onPluginInstallFail(pluginName);
            }
        } catch (Throwable t) {
            LogUtility.w(TAG, "notifyPluginInstallResult fail: " + t);
        }
    }

    /**
     * An exception in one directory skips the remaining ones and is only logged.
     */
    private void setJarReadOnly() {
        try {
            FileUtils.setFilesReadOnly(new File(getPluginInstallDir(AppUtil.getAppContext(), app_p_a)), ".jar");
            FileUtils.setFilesReadOnly(new File(getPluginInstallDir(AppUtil.getAppContext(), app_p_c)), ".jar");
            FileUtils.setFilesReadOnly(new File(getPluginInstallDir(AppUtil.getAppContext(), plugins_v3)), ".jar");
        } catch (Exception e) {
            LogUtility.w(TAG, "setJarReadOnly fail:" + e);
        }
    }

    /**
     * init adds HostCallbacks and sets one more flag on this same config before attaching it.
     */
    public RePluginConfig createPluginConfig(Context context) {
        RePluginConfig config = new RePluginConfig();
        config.x(true);
        config.y(false);
        config.setEventCallbacks(new HostEventCallbacks(context));
        config.u(true);
        return config;
    }

    public synchronized FeatureBean getFeature(Activity context, String feature) {
        // The last dot-separated segment names the plugin: "system.camera" gives "camera", and a
        // name without dots is used whole.
        String[] ss = feature.split("\\.");
        String pluginName = ss[ss.length - 1];
        FeatureBean bean = loadFeaturePlugin(feature, pluginName);
        // A plugin that loads is passed to updatePlugin; one that does not is downloaded and then
        // loaded once more.
        IPluginManagerProvider pluginManagerProvider = (IPluginManagerProvider) ProviderManager.getDefault()
                .getProvider("PluginManagerProvider");
        if (bean != null) {
            pluginManagerProvider.updatePlugin(pluginName);
        } else {
            // Count of one, released by whichever of success, fail or cancel runs first;
            // onDownloadStart waits on it.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            pluginManagerProvider.downloadPlugin(context, pluginName,
                    new IPluginManagerProvider.PluginDownloadListener() {
                @MainThread
                @JavaScriptThread
                @Override
                public void onDownloadStart() {
                    try {
                        LogUtility.w(TAG, "onDownloadStart");
                        downLoadSuccess = false;
                        // The flag is cleared before waiting; each ending callback sets it before
                        // counting down, so after release it holds that outcome. The wait is
                        // bounded at 4000 seconds.
                        countDownLatch.await(4000, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @WorkerThread
                @Override
                public void onDownloadSuccess() {
                    LogUtility.w(TAG, "onDownloadSuccess");
                    downLoadSuccess = true;
                    countDownLatch.countDown();
                }

                @WorkerThread
                @Override
                public void onDownloadFail() {
                    LogUtility.w(TAG, "onDownloadFail");
                    downLoadSuccess = false;
                    countDownLatch.countDown();
                }

                @WorkerThread
                @Override
                public void onDownloadCancel() {
                    LogUtility.w(TAG, "onDownloadCancel");
                    downLoadSuccess = false;
                    countDownLatch.countDown();
                }
            });
            // Only a successful download triggers the single retry; otherwise null is returned.
            if (downLoadSuccess) {
                bean = loadFeaturePlugin(feature, pluginName);
            }
        }
        return bean;
    }

    /**
     * Same flow as getFeature, but returns the widget Class and takes the plugin name directly
     * without splitting.
     */
    public synchronized Class getWidgetClass(Activity context, String pluginName) {
        LogUtility.w(TAG, "getWidgetClass:" + pluginName);
        Class result = loadWidgetPlugin(pluginName);
        IPluginManagerProvider pluginManagerProvider = (IPluginManagerProvider) ProviderManager.getDefault()
                .getProvider("PluginManagerProvider");
        if (result != null) {
            pluginManagerProvider.updatePlugin(pluginName);
        } else {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            pluginManagerProvider.downloadPlugin(context, pluginName,
                    new IPluginManagerProvider.PluginDownloadListener() {
                @JavaScriptThread
                @Override
                public void onDownloadStart() {
                    LogUtility.w(TAG, "onDownloadStart");
                    try {
                        downLoadSuccess = false;
                        // Unlike the feature path, this wait has no time limit.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @WorkerThread
                @Override
                public void onDownloadSuccess() {
                    LogUtility.w(TAG, "onDownloadSuccess");
                    downLoadSuccess = true;
                    countDownLatch.countDown();
                }

                @WorkerThread
                @Override
                public void onDownloadFail() {
                    LogUtility.w(TAG, "onDownloadFail");
                    downLoadSuccess = false;
                    countDownLatch.countDown();
                }

                @WorkerThread
                @Override
                public void onDownloadCancel() {
                    LogUtility.w(TAG, "onDownloadCancel");
                    downLoadSuccess = false;
                    countDownLatch.countDown();
                }
            });
            // A failed or cancelled download leaves result null.
            if (downLoadSuccess) {
                result = loadWidgetPlugin(pluginName);
            }
        }
        return result;
    }

    /**
     * RePlugin must be attached during the application's attachBaseContext phase, and exceptions
     * are printed rather than rethrown.
     */
    public void init(Context base, Application application) {
        long beforeReplugin = SystemClock.uptimeMillis();
        try {
            RePluginConfig config = createPluginConfig(base);
            config.setCallbacks(new HostCallbacks(base));
            config.w(false);
            RePlugin.App.attachBaseContext(application, config);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged in finally, so the elapsed time is recorded even when attaching throws.
            Log.w("app_time_trace", String.format("replugin attachBaseContext use %sms",
                    SystemClock.uptimeMillis() - beforeReplugin));
        }
    }

    // 动态加载 widget 组件 apk 所对应的 class
    public Class loadWidgetPlugin(String pluginName) {
        // For "video", the package is "com.nearme.instant.platform.plugin.widget.video" and the
        // APK is app_plugin/video.apk.
        String pkgName = WIDGET_PLUGIN_PKG_NAME + pluginName;
        String apkPath = getPluginDir(AppUtil.getAppContext()) + File.separator + pluginName + ".apk";
        File apkFile = new File(apkPath);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE && apkFile.exists()) {
            LogUtility.w(TAG, "loadWidgetPlugin, setReadOnly");
            apkFile.setReadOnly();
        }
        Class result = null;
        PluginInfo installInfo = null;
        if (apkFile.exists()) {
            // With the APK absent, an earlier registration can still provide the class loader
            // below.
            installInfo = RePlugin.install(apkPath);
            LogUtility.w(TAG, "loadWidgetPlugin RePlugin.install: pluginName=" + pluginName
                    + ", result=" + (installInfo != null));
        } else {
            if (RePlugin.getPluginInfo(pkgName) == null) {
                LogUtility.e(TAG, "loadWidgetPlugin: apk missing AND not registered, pluginName=" + pluginName
                        + ", apkPath=" + apkPath);
            }
        }
        setJarReadOnly();
        ClassLoader classloader = RePlugin.fetchClassLoader(pkgName);
        if (classloader != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("pluginName", pluginName);
            RePlugin.fetchContext(pkgName);
            try {
                Class<?> cls = Class.forName("com.nearme.instant.platform.WidgetPluginAdapter", true, classloader);
                IWidgetPluginAdapter pluginAdapter = ((IWidgetPluginAdapter) cls.newInstance());
                result = pluginAdapter.getWidgetClass(pluginName);
                LogUtility.w(TAG, "plugin load success:" + pluginName);
                // The widget path reports event 1010 on success as well as 1011 on failure, while
                // the feature path reports only failures.
                StatisticsUtil.reportEvent2027("1010", extras);
            } catch (Exception e) {
                LogUtility.e(TAG, "sub widget plugin" + e.toString());
                StatisticsUtil.reportEvent2027("1011", extras);
            }
        } else {
            LogUtility.e(TAG, "classLoader 为空, pluginName=" + pluginName
                    + ", apkExists=" + apkFile.exists()
                    + ", installed=" + (installInfo != null)
                    + ", registered=" + (RePlugin.getPluginInfo(pkgName) != null));
        }
        // Reported whether or not a class loader was found, with success meaning a non-null Class.
        notifyPluginInstallResult(pluginName, result != null);
        return result;
    }

    public void onCreate() {
        try {
            // Exceptions are printed, not rethrown, so application start-up continues.
            RePlugin.App.e();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class with a private constructor, so only PluginFacade creates it, from
     * init.
     */
    public class HostCallbacks extends RePluginCallbacks {
        private final static String TAG = "HostCallbacks";

        private HostCallbacks(Context context) {
            super(context);
        }

        @Override
        public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent,
                                                    int process) {
            // Only logs the missing plugin and intent; the superclass result is returned
            // unchanged.
            Log.d(TAG, "onPluginNotExistsForActivity: Start download... p=" + plugin + "; i=" + intent);
            return super.onPluginNotExistsForActivity(context, plugin, intent, process);
        }
    }
}
