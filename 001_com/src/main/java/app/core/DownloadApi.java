/*
 * Process-wide entry point for a download SDK that forwards requests to a market app. init stores
 * the application context and a config, turning AuthToken off when the installed market is too
 * old. Later calls run checkInitialized, build a parameter map through QueryParamBuilder and pass
 * it to OapsClient.insert. Registration also tracks listeners locally, so that one package
 * added/replaced receiver exists from the first registration until the last listener leaves. The
 * deprecated start methods map onto numeric operation codes passed through buildFullParams.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenrenia.oaps.PackageChangeReceiver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadApi {
    /**
     * volatile so that the write at the end of init is seen by the unlocked first check in init on
     * other threads.
     */
    public volatile boolean initialized = false;
    public DownloadTaskManager listeners = null;
    public BroadcastReceiver packageReceiver = null;
    private final Set<DownloadChangeListener> registeredListeners = new HashSet<>();
    /**
     * Set by enableSupport; when it is false, checkInitialized only warns.
     */
    public AtomicBoolean supported = new AtomicBoolean(false);
    public DownloadApiConfig config;
    public Context context;
    public String packageName = "unKnown";
    /**
     * The instance is created when this holder class is first loaded, that is, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static DownloadApi instance = new DownloadApi();

        public static DownloadApi getInstance() {
            return instance;
        }
    }

    public static DownloadApi getInstance() {
        return InstanceHolder.getInstance();
    }

    public final Object lock = new Object();

    public DownloadApi init(Context context, DownloadApiConfig config) {
        // Double-checked locking: the outer test skips the lock once setup is done, and the inner
        // test makes sure only one of several racing callers performs setup.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    packageName = context.getPackageName();
                    // Keeping the application context stops this long-lived singleton from holding
                    // an Activity. It must be assigned before adjustConfig, which reads this field
                    // through isMarketVersionSupported.
                    this.context = context.getApplicationContext();
                    this.config = adjustConfig(config);
                    if (OapsLogger.isDebug()) {
                        Log.w("oaps_sdk", "init download config:" + this.config);
                    }
                    listeners = DownloadTaskManager.getInstance();
                    // A null config is accepted here, but checkInitialized then throws on every
                    // later call that checks.
                    if (this.config != null) {
                        DownloadCacheManager.getInstance(context)
                                .setConfig(this.config);
                    }
                    initialized = true;
                }
            }
        }
        return this;
    }

    public final DownloadApiConfig adjustConfig(DownloadApiConfig config) {
        // Changes the caller's config object in place rather than a copy.
        if (config != null && config.isAuthToken()
                && !isMarketVersionSupported(context)) {
            config.setAuthToken(false);
            Log.w("oaps_sdk_download", "The market version is earlier than v8.6.1 and does not support AuthToken ! Will be automatically set to \"config.setAuthToken(false)\"");
        }
        return config;
    }

    /**
     * Only a null config throws. A missing init or support call is just logged, or shown as a
     * toast in debug mode.
     */
    public final void checkInitialized() {
        if (!initialized) {
            if (OapsLogger.isDebug()) {
                Toast.makeText(context, "You need to call init() before.", Toast.LENGTH_LONG)
                        .show();
            } else {
                Log.w("oaps_sdk", "You need to call support() before.");
            }
        }
        if (config == null) {
            throw new IllegalStateException("You should call method init() to set a non-null DownloadConfig param.");
        }
        if (!supported.get()) {
            if (OapsLogger.isDebug()) {
                Toast.makeText(context, "You need to call support() before using other functions.",
                        Toast.LENGTH_LONG).show();
            } else {
                Log.w("oaps_sdk", "You need to call support() before using other functions.");
            }
        }
    }

    public boolean enableSupport() {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.support()");
        // Set before checkInitialized so this call itself does not trigger the missing-support
        // warning.
        supported.set(true);
        checkInitialized();
        if (isMarketVersionAtLeast5300(context)) {
            HashMap<String, Object> params = new HashMap<>();
            ParamMap.wrap(params).setKey(config.getKey())
                    .setSecret(config.getSecret())
                    .setScheme("oaps")
                    .setHost("mk")
                    .setPath(QueryParamBuilder.getPath(config));
            return AppJumper.canLaunchParams(context, OapsClient.buildParams(context, params));
        } else {
            return false;
        }
    }

    /**
     * AuthToken needs market version 86100 or later.
     */
    public final boolean isMarketVersionSupported(Context context) {
        // Reads the primary market package first; for example, versionCode 86000 gives false and
        // 86100 gives true.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(PackageNameConstants.getMarketPackage(), 0);
            return packageInfo.versionCode >= 86100;
        } catch (Exception e) {
            // Only a missing primary package falls back to the alternate package. If that lookup
            // fails too, the original error is logged twice and the result is false.
            if (e instanceof PackageManager.NameNotFoundException) {
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(PackageNameConstants.getMarketPackageAlt(), 0);
                    return packageInfo.versionCode >= 86100;
                } catch (Exception ignored) {
                    Log.e("oaps_dl", "version check: " + e.getMessage());
                }
            }
            Log.e("oaps_dl", "version check: " + e.getMessage());
            return false;
        }
    }

    /**
     * minMkVersion 5300
     */
    public final boolean isMarketVersionAtLeast5300(Context context) {
        // Uses the same primary-then-alternate lookup as isMarketVersionSupported, with threshold
        // 5300.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(PackageNameConstants.getMarketPackage(), 0);
            return packageInfo.versionCode >= 5300;
        } catch (Exception e) {
            if (e instanceof PackageManager.NameNotFoundException) {
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(PackageNameConstants.getMarketPackageAlt(), 0);
                    return packageInfo.versionCode >= 5300;
                } catch (Exception ignored) {
                    Log.e("oaps_dl", "version check: " + e.getMessage());
                }
            }
            Log.e("oaps_dl", "version check: " + e.getMessage());
            return false;
        }
    }

    /**
     * Registers a DownloadChangeListener without a callback.
     */
    public void register(DownloadChangeListener listener) {
        registerWithCallback(listener, null);
    }

    /**
     * Registers a DownloadChangeListener and, once, a receiver for package added/replaced events.
     */
    public void registerWithCallback(DownloadChangeListener listener, final ActionCallback callback) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.register()");
        checkInitialized();
        listeners.addListener(listener);
        // The set ignores duplicates, so a listener registered twice is removed by a single
        // unregister.
        registeredListeners.add(listener);
        try {
            // The receiver is created only once. On failure the field is reset to null so the next
            // registration tries again.
            if (packageReceiver == null) {
                packageReceiver = new PackageChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                intentFilter.addDataScheme("package");
                context.registerReceiver(packageReceiver, intentFilter);
            }
        } catch (Throwable throwable) {
            OapsLogger.logError(throwable);
            packageReceiver = null;
        }
        // Runs on every registration, whether or not a receiver was just added.
        OapsClient.insert(context, QueryParamBuilder.buildRequestParams(config), QueryParamBuilder.createResponseCallback(context, callback));
    }

    /**
     * Unregister DownloadChangeListener
     */
    public void unregister(DownloadChangeListener listener) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.unRegister()");
        listeners.removeListener(listener);
        registeredListeners.remove(listener);
        try {
            // The receiver stays registered while any tracked listener remains.
            if (packageReceiver != null && registeredListeners.isEmpty()) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Throwable throwable) {
            OapsLogger.logError(throwable);
            packageReceiver = null;
        }
        // Sends operation code 6 on the legacy path with no package or trace id, whether or not
        // the listener had been registered.
        startLegacyDownload(null, 6, null, QueryParamBuilder.createResponseCallback(context, null));
    }

    public void start(DownloadRequest request) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.start()");
        checkInitialized();
        executeTask(request, QueryParamBuilder.createResponseCallback(context, null));
    }

    public void syncPackage(String pkgName) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.sync() pkgName:" + pkgName);
        checkInitialized();
        // The cache manager acts as both the query target and the result callback.
        DownloadCacheManager.getInstance(context)
                .queryAsync(context, pkgName, DownloadCacheManager.getInstance(context));
    }

    public void cancel(String pkgName) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.cancel()");
        // Code 3 here and code 2 in pause go through setTaskStatus.
        setTaskStatus(pkgName, 3);
    }

    public void pause(String pkgName) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.pause()");
        setTaskStatus(pkgName, 2);
    }

    @Deprecated
    public void startTaskWithFlag(String pkgName, String traceId, boolean realTime) {
        startTaskWithOptions(pkgName, traceId, null, realTime);
    }

    @Deprecated
    public void startTask(String pkgName, String traceId) {
        startTaskWithOptions(pkgName, traceId, null, false);
    }

    @Deprecated
    public void startTaskWithAuth(String pkgName, String traceId, String authToken) {
        startTaskWithOptions(pkgName, traceId, authToken, false);
    }

    @Deprecated
    public void startTaskWithOptions(String pkgName, String traceId, String authToken, boolean realTime) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.start()");
        checkInitialized();
        // realTime selects code 7, otherwise 1. pkgName fills the first package argument, and
        // authToken travels as the extra argument.
        startLegacyTaskWithExtra(pkgName, null, realTime ? 7
                : 1, traceId, authToken, QueryParamBuilder
                .createResponseCallback(context, null));
    }

    /**
     * Builds a request with only a package name and an operation code and submits it through
     * executeTask.
     */
    public final void setTaskStatus(String pkgName, int status) {
        checkInitialized();
        DownloadRequest.newBuilder().setPackageName(pkgName).setOperation(status);
        executeTask(DownloadRequest.newBuilder()
                .setPackageName(pkgName)
                .setOperation(status)
                .build(), QueryParamBuilder
                .createResponseCallback(context, null));
    }

    @Deprecated
    public void redirect(String url0, String url, String traceId, RedirectCallback callback) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.redirect()");
        checkInitialized();
        // An empty first URL ends the call silently after the initialization check, and no request
        // is sent.
        if (TextUtils.isEmpty(url0)) {
            return;
        }
        OapsClient.insert(context, QueryParamBuilder.buildRdtParams(url0, url, traceId, config.getKey(), config
                .getSecret()), callback);
    }

    public boolean isSupportCallBackTraceId(Context context) {
        Log.w("oaps_sdk_download", packageName + " DownloadApi.isSupportCallBackTraceId()");
        int mkVersionCode = AppInstallChecker.getMetaDataInt(context, "oaps_version_code",
                "mk");
        // Reads the "oaps_version_code" metadata under "mk"; for example, 318 gives false and 319
        // gives true.
        return mkVersionCode >= 319;
    }

    public void setDebugEnabled(boolean enabled) {
        // The global debug flag also decides whether checkInitialized shows toasts or writes logs.
        OapsLogger.setDebug(enabled);
    }

    public final void executeTask(DownloadRequest request, ActionCallback callback) {
        checkInitialized();
        // Every request-object operation ends here, with fillRequestParams combining the request
        // and the stored config.
        OapsClient.insert(context, QueryParamBuilder.fillRequestParams(request, config), callback);
    }

    @Deprecated
    public final void startLegacyDownload(String gcPkgName, int startDownloadType, String traceId, ActionCallback callback) {
        checkInitialized();
        OapsClient.insert(context, QueryParamBuilder.buildFullParams(gcPkgName, null, startDownloadType, null, traceId, config), callback);
    }

    @Deprecated
    public final void startLegacyTask(String gcPkgName, String pkg, int startDownloadType, String traceId, ActionCallback callback) {
        checkInitialized();
        OapsClient.insert(context, QueryParamBuilder.buildFullParams(gcPkgName, pkg, startDownloadType, null, traceId, config), callback);
    }

    @Deprecated
    public final void startLegacyTaskWithExtra(String gcPkgName, String pkg, int startDownloadType, String traceId, String extra, ActionCallback callback) {
        checkInitialized();
        OapsClient.insert(context, QueryParamBuilder.buildFullParams(gcPkgName, pkg, startDownloadType, extra, traceId, config), callback);
    }

}
