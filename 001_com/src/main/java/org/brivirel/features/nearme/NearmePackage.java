/*
 * Lets script code start, pause, cancel and track app downloads through a provider looked up from
 * ProviderManager, read installed package info, and show a floating window over another app.
 * invokeInner picks a handler by action name. Before that, on the first call, it registers a
 * lifecycle listener that holds this feature only weakly. Status events from the provider reach
 * onStatusChanged through providerListener2. It stores the latest event per package in
 * installStatusMap, then forwards it to any progress subscriber and any pending single-status
 * callback for that package. Most actions first call isSupported, and every request is run on
 * Executors.singleExecutor().
 */
package org.brivirel.features.nearme;

import app.core.AppRuntimeManager;
import app.core.FloatWindowManager;
import app.core.FloatWindowParams;
import app.core.ForegroundAppHelper;
import app.core.LifecycleVisibilityHelper;
import app.core.NearmePackageProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.LifecycleCallback;
import com.nearme.instant.runtime.LifecycleManager;
import com.nearme.instant.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executor;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.resident.ResidentManager;
import org.brivirel.common.utils.DeviceInfoUtil;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.features.R;
import org.brivirel.features.Shortcut;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only support runs in SYNC mode and hands its value straight back. The other actions answer later
 * through the request callback. subscribe and unsubscribe have no name branch in invokeInner, so
 * they are handled only if appHelper.canHandle accepts them.
 */
@FeatureExtensionAnnotation(
        name = NearmePackage.NAME,
        actions = {
                @ActionAnnotation(name = NearmePackage.ACTION_SUPPORT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_DOWNLOAD, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_AUTO_DOWNLOAD, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = NearmePackage.ACTION_PAUSE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_CANCEL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_GET_STATUS, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_GET_SINGLE_STATUS, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_GET_INFO, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = NearmePackage.ACTION_FLOAT_WINDOW, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "subscribe", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "unsubscribe", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = NearmePackage.ACTION_ON_PROGRESS_UPDATE, multiple = Extension.Multiple.MULTI,
                        type = Extension.Type.FUNCTION,
                        mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = NearmePackage.ACTION_OFF_PROGRESS_UPDATE, multiple = Extension.Multiple.MULTI,
                        type = Extension.Type.FUNCTION,
                        mode = Extension.Mode.SYNC)},
        residentType = FeatureExtensionAnnotation.ResidentType.USEABLE)
public class NearmePackage extends FeatureExtension {
    public static final String TAG = "NearmePackage";
    public static final String NAME = "nearme.package";
    public static final String ACTION_SUPPORT = "support";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_GET_STATUS = "getStatus";
    public static final String ACTION_GET_SINGLE_STATUS = "getSingleStatus";
    public static final String ACTION_AUTO_DOWNLOAD = "autoDownload";
    public static final String ACTION_GET_INFO = "getInfo";
    public static final String ACTION_FLOAT_WINDOW = "floatWindow";
    public static final String ACTION_ON_PROGRESS_UPDATE = "onProgressUpdate";
    public static final String ACTION_OFF_PROGRESS_UPDATE = "offProgressUpdate";
    // Parameter names read from request JSON, also reused as keys in the result objects and the
    // per-call report map.
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_TK_CON = "tk_con";
    public static final String KEY_TK_REF = "tk_ref";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_MODULE = "module";
    public static final String KEY_TRANSFER_STAT_DATA = "transferStatData";
    public static final String KEY_INSTALL_STATUS = "install_status";
    public static final String KEY_STATUS = "status";
    public static final String KEY_ERROR_CODE = "errorCode";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_PACKAGE_ARR = "packageArr";
    public static final String KEY_CALLING_PACKAGE = "callingPackage";
    public static final String KEY_RPK_PACKAGE = "rpkPackage";
    public static final String KEY_DOWNLOAD_PACKAGE = "downloadPackage";
    public static final String KEY_URI = "uri";
    public static final String KEY_TIME_STAMP = "timeStamp";
    public static final String KEY_NONCE = "nonce";
    public static final String KEY_SHOW_NOTIFY = "showNotify";
    // Sent back as a generic error by every action guarded by isSupported when that check fails.
    public static final String MSG_PRIVACY_NOT_AGREED =
            "oppo market not support before the user agrees to privacy ";
    // Latest status event per package. It is written by onStatusChanged, and by download with a
    // placeholder status of -1. getStatus, download, pause and cancel read it. Nothing in this
    // class removes entries.
    public final Map<String, NearmePackageProvider.ChangeEvent> installStatusMap =
            new ConcurrentHashMap<>();
    // One pending status callback per package, and a later put replaces an earlier one. Filled by
    // getSingleStatus, and by download when progress is requested; notifySingleStatus reads it.
    public final Map<String, Callback> singleStatusCallbacks = new ConcurrentHashMap<>();
    // Packages whose download asked for progress. For these, notifySingleStatus keeps the stored
    // callback after each event instead of removing it. This class only adds to the set.
    public final Set<String> progressPackages = new ConcurrentSkipListSet<>();
    // Knows the current foreground app for isInForeground and the float-window error text;
    // released in dispose.
    public final ForegroundAppHelper appHelper = new ForegroundAppHelper(this);
    // Looked up lazily on the first autoDownload and then reused.
    public LaunchFromProvider launchFromProvider = null;
    // Created lazily by nextNonce.
    public Random random;
    // Updated by the lifecycle callback through dispatchForeground; starts as true.
    public boolean foreground = true;
    // One progress subscriber per package, set by subscribeProgress and removed by
    // offProgressUpdate; a newer subscription replaces the older one.
    public final Map<String, Callback> progressCallbacks = new ConcurrentHashMap<>();
    // Cached provider; read it through getNearmeProvider so the status listener is attached when
    // it is first found.
    public NearmePackageProvider nearmeProvider;
    // Kept in a field so the same listener object given to addListener can later be passed to
    // removeListener in dispose.
    public final NearmePackageProvider.ProviderListener providerListener2 = event -> onStatusChanged(event);
    // Set on the first progress subscription, at which point this feature is registered with it
    // once.
    public ResidentManager residentManager;
    // Built lazily with the context of the first request that shows a window, then reused for
    // later windows.
    public FloatWindowManager floatWindowManager;
    // Registered with LifecycleManager on the first invokeInner and removed only when dispose runs
    // with onDestroy true.
    public LifecycleCallback lifecycleCallback = null;

    // Holds the feature through a WeakReference, so the LifecycleManager registration does not by
    // itself keep the feature reachable; once the owner is collected, foreground and background
    // events are dropped.
    public static class WeakLifecycleCallback implements LifecycleCallback {
        public WeakReference<NearmePackage> ownerRef;

        public WeakLifecycleCallback(WeakReference<NearmePackage> ownerRef) {
            this.ownerRef = ownerRef;
        }

        @Override
        public void onVisible() {
            // Visibility events go to LifecycleVisibilityHelper and never reach the owning
            // feature.
            LifecycleVisibilityHelper.onVisible(this);
        }

        @Override
        public void onInvisible() {
            LifecycleVisibilityHelper.onInvisible(this);
        }

        @Override
        public void onForeground() {
            // The owner may already be collected, so the event is forwarded only while get() still
            // returns it.
            NearmePackage thisInstance = ownerRef.get();
            if (thisInstance != null) {
                NearmePackage.dispatchForeground(thisInstance, true);
            }
        }

        @Override
        public void onBackground() {
            NearmePackage thisInstance = ownerRef.get();
            if (thisInstance != null) {
                NearmePackage.dispatchForeground(thisInstance, false);
            }
        }
    }


    // Reads the Android ID from secure settings. If that is empty or null, it falls back to
    // Settings.System with the same key, so the result can still be null.
    private String getAndroidId(Context context) {
        String ANDROID_ID = Settings.Secure.
                getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(ANDROID_ID)) {
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return ANDROID_ID;
        }
    }

    // Looks up the provider by name only while the cache is empty and attaches the status listener
    // only on a successful lookup. A null result is not cached, so the next call tries the lookup
    // again.
    private NearmePackageProvider getNearmeProvider() {
        if (nearmeProvider == null) {
            nearmeProvider =
                    (NearmePackageProvider) ProviderManager.getDefault().getProvider("nearmePackageProvider");
            if (nearmeProvider != null) {
                nearmeProvider.addListener(providerListener2);
            }
        }
        return nearmeProvider;
    }

    // Stores the event before notifying, so getStatus or download run from inside a notified
    // callback already see this event. Progress subscribers are told before the single-status
    // callback.
    private void onStatusChanged(NearmePackageProvider.ChangeEvent event) {
        installStatusMap.put(event.pkg, event);
        notifyProgressUpdate(event);
        notifySingleStatus(event);
    }

    @Override
    public Executor getExecutor(Request request) {
        return Executors.singleExecutor();
    }

    @Override
    public String getName() {
        return NAME;
    }

    // On destroy, the lifecycle listener is removed and cleared so a later invokeInner registers a
    // fresh one. appHelper is released in every case. The provider listener stays attached when
    // AppRuntimeManager is enabled and this is not a destroy, so status events keep filling
    // installStatusMap. Otherwise it is detached and the cache cleared.
    @Override
    public void dispose(boolean onDestroy) {
        super.dispose(onDestroy);
        if (onDestroy) {
            if (lifecycleCallback != null) {
                LifecycleManager.getInstance().removeLifecycleListener(lifecycleCallback);
                lifecycleCallback = null;
            }
        }
        appHelper.release(onDestroy);
        if (AppRuntimeManager.getInstance().isEnabled() && !onDestroy) {
            return;
        }

        if (nearmeProvider == null) {
            return;
        }

        // The null check above ensures this returns the cached provider instead of doing a new
        // lookup.
        getNearmeProvider().removeListener(providerListener2);
        nearmeProvider = null;
    }

    // Only support and offProgressUpdate return a Response; every other branch answers through the
    // callback, and null is returned. appHelper is asked before floatWindow is matched, so
    // floatWindow reaches showFloatWindow only when appHelper does not claim it.
    @Override
    public Response invokeInner(Request request) throws Exception {
        if (lifecycleCallback == null) {
            lifecycleCallback = new WeakLifecycleCallback(new WeakReference<>(this));
            LifecycleManager.getInstance().addLifecycleListener(lifecycleCallback);
        }
        String action = request.getAction();
        if (ACTION_SUPPORT.equals(action)) {
            return new Response(isSupported(request));
        } else if (ACTION_DOWNLOAD.equals(action)) {
            download(request);
        } else if (ACTION_PAUSE.equals(action)) {
            pause(request);
        } else if (ACTION_CANCEL.equals(action)) {
            cancel(request);
        } else if (ACTION_GET_STATUS.equals(action)) {
            getStatus(request);
        } else if (ACTION_GET_SINGLE_STATUS.equals(action)) {
            getSingleStatus(request);
        } else if (ACTION_GET_INFO.equals(action)) {
            getInfo(request);
        } else if (ACTION_AUTO_DOWNLOAD.equals(action)) {
            autoDownload2(request);
        } else if (ACTION_ON_PROGRESS_UPDATE.equals(action)) {
            subscribeProgress(request);
        } else if (ACTION_OFF_PROGRESS_UPDATE.equals(action)) {
            return offProgressUpdate(request);
        } else if (appHelper.canHandle(request)) {
            appHelper.handle(request);
        } else if (ACTION_FLOAT_WINDOW.equals(action)) {
            showFloatWindow(request);
        }
        return null;
    }

    private void onForeground(boolean isForeground) {
        foreground = isForeground;
    }

    // Answers with versionCode, versionName and packageName of an installed package. getString
    // throws JSONException when the package key is absent, and that exception leaves through
    // invokeInner instead of a callback.
    public final void getInfo(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String pkg = params.getString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty"));
            return;
        }
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            return;
        }
        PackageInfo info = getPackageInfo2(context, pkg);
        if (info == null) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "package not found"));
            return;
        }

        JSONObject result = new JSONObject();
        result.put("versionCode", info.versionCode);
        result.put("versionName", info.versionName);
        result.put("packageName", info.packageName);
        request.getCallback().callback(new Response(result));
    }

    // Refuses when the target is already installed, then gathers caller, target, a timestamp and a
    // nonce plus device headers and passes both maps to provider.autoDownload. Only a CODE_SUCCESS
    // answer goes on to download(request) with the same request, so that call reads the same
    // package key and checks support again. Any exception becomes a generic error carrying its
    // message.
    public final void autoDownload2(Request request) {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        try {
            JSONObject params = request.getJSONParams();
            /*downloadPackage:下载包名*/
            String downloadPackage = params.optString(KEY_PACKAGE, "");
            Context context = request.getApplicationContext().getContext();
            // A non-null PackageInfo means the package is already installed on this device.
            PackageInfo packageInfo = getPackageInfo2(context, downloadPackage);
            if (packageInfo != null) {
                request.getCallback()
                        .callback(new Response(Response.CODE_GENERIC_ERROR, "package is installed"));
                return;
            }

            /*rpkPackage:请求RPK包名*/
            String rpkPackage = request.getHapEngine().getPackage();
            // Looked up on first use and cached for later calls.
            if (launchFromProvider == null) {
                launchFromProvider =
                        (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            }
            /*callingPackage:来源包名*/
            String callingPackage = launchFromProvider.getCallingPackageName(rpkPackage);
            // Both values are keyed by the running package, so they describe how this package was
            // launched.
            String uri = launchFromProvider.getValue(rpkPackage, "E_l_url");

            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put(KEY_CALLING_PACKAGE, callingPackage);
            extraMap.put(KEY_RPK_PACKAGE, rpkPackage);
            extraMap.put(KEY_DOWNLOAD_PACKAGE, downloadPackage);
            extraMap.put(KEY_URI, uri);
            // Milliseconds since the epoch, stored as a decimal string.
            extraMap.put(KEY_TIME_STAMP, String.valueOf(System.currentTimeMillis()));
            int nonce = nextNonce();
            extraMap.put(KEY_NONCE, String.valueOf(nonce));

            // Device and request headers; see buildRequestHeaders.
            HashMap headersMap = buildRequestHeaders(request.getApplicationContext().getContext());

            // Both maps are copied into the report before the provider call, so the report holds
            // them even when the call fails.
            putReportMap(request, extraMap);
            putReportMap(request, headersMap);
            Response response = getNearmeProvider().autoDownload(headersMap, extraMap);
            if (response.getCode() == Response.CODE_SUCCESS) {
                download(request);
            } else {
                request.getCallback().callback(response);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "autoDownload  fail", e);
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR,
                    "can not download: " + e.getMessage()));
        }
    }

    // Creates the Random on first use. nextInt(1000000) gives 0 to 999999 inclusive, and the
    // caller sends it without padding, so a draw of 42 goes out as "42".
    public final int nextNonce() {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(1000000);
    }

    // Validates, then keeps the callback for later progress events instead of answering now.
    // Checks run in order: support, package, callback, activity. On the first subscription this
    // feature is registered with the resident manager, once per instance.
    private void subscribeProgress(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params.getString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty"));
            return;
        }
        Callback cb = request.getCallback();
        if (cb == null) {
            LogUtility.e(TAG, "onProgressUpdate callback can not be null");
            return;
        }
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            LogUtility.e(TAG, "context is null");
            cb.callback(
                    new Response(Response.CODE_GENERIC_ERROR, "context is null"));
            return;
        }

        if (residentManager == null) {
            residentManager = request.getNativeInterface().getResidentManager();
            residentManager.registerFeature(this);
        }
        // put replaces any earlier subscriber for the same package, so only the latest one
        // receives events.
        progressCallbacks.put(pkg, cb);
    }

    // Runs synchronously and returns its own Response. Removing a package with no subscriber still
    // returns SUCCESS.
    public final Response offProgressUpdate(Request request) throws JSONException {
        JSONObject params = request.getJSONParams();
        String pkg = params.getString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            LogUtility.w(TAG, "package can not be empty");
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty");
        }
        progressCallbacks.remove(pkg);
        return Response.SUCCESS;
    }

    // Finds the subscriber whose key equals the event's package, sends it one result and stops. At
    // most one callback runs per event, and empty keys are skipped.
    public final void notifyProgressUpdate(NearmePackageProvider.ChangeEvent installStatus) {
        if (progressCallbacks.isEmpty()) {
            return;
        }
        Set<String> keys = progressCallbacks.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            if (TextUtils.equals(key, installStatus.pkg)) {
                Callback callback = progressCallbacks.get(key);
                if (callback != null) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put(KEY_PACKAGE, installStatus.pkg);
                        result.put(KEY_STATUS, installStatus.status);
                        result.put(KEY_ERROR_CODE, installStatus.errorCode);
                        // Round-trips percent through its printed form, so the JSON holds the
                        // decimal as printed. For example, a value that prints as 0.1 is stored as
                        // 0.1.
                        result.put(KEY_PERCENT, Double.valueOf(String.valueOf(installStatus.percent)));
                        // The second argument is true for every status except 1.
                        callback.callback(new Response(result), installStatus.status != 1);
                    } catch (JSONException e) {
                        LogUtility.e(TAG, "onProgressUpdate status fail");
                        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "unknown error"));
                    }
                }

                return;
            }
        }

    }

    // Stores the callback before asking the provider, because the answer arrives later through
    // onStatusChanged and notifySingleStatus, not from this method. If the provider is missing,
    // the callback stays stored but no query is sent.
    public final void getSingleStatus(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params.getString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty"));
            return;
        }
        singleStatusCallbacks.put(pkg, request.getCallback());
        NearmePackageProvider provider = getNearmeProvider();
        if (provider != null) {
            Context context = request.getNativeInterface().getActivity();
            if (context == null) {
                return;
            }
            provider.getStatus(context, pkg);
        }
    }

    // Without progress tracking the stored callback is removed on its first event. For packages in
    // progressPackages it stays and receives every later event. If building the JSON fails, the
    // error is only logged and no callback runs.
    private void notifySingleStatus(NearmePackageProvider.ChangeEvent installStatus) {
        Callback callback = null;
        if (installStatus.pkg != null) {
            // without progress tracking the callback is used only once
            if (!progressPackages.contains(installStatus.pkg)) {
                callback = singleStatusCallbacks.remove(installStatus.pkg);
            } else {
                callback = singleStatusCallbacks.get(installStatus.pkg);
            }

        }

        if (callback == null) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put(KEY_PACKAGE, installStatus.pkg);
            result.put(KEY_STATUS, installStatus.status);
            result.put(KEY_ERROR_CODE, installStatus.errorCode);
            result.put(KEY_PERCENT, Double.valueOf(String.valueOf(installStatus.percent)));

            // Records the latest status in the call's report map, when the callback carries one.
            if (callback.apiReport != null) {
                String key = KEY_INSTALL_STATUS;
                callback.apiReport.put(key, String.valueOf(installStatus.status));
            }

            callback.callback(new Response(result), installStatus.status != 1);
        } catch (JSONException e) {
            LogUtility.e(TAG, "onSingleStatusUpdate status fail");
        }
    }

    // Builds one entry per requested package, in request order. Known packages get their stored
    // event. Unknown ones get status -1, errorCode 401, percent 0.0, and a provider status query,
    // whose answer lands in installStatusMap for a later call. For example, packageArr ["a","b"]
    // with only "a" known yields a's event followed by
    // {package:"b",status:-1,errorCode:401,percent:0.0}.
    public void getStatus(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONArray statusArr = new JSONArray();
        // Copies the map first so the loop reads one fixed view while provider events keep
        // updating installStatusMap.
        Map<String, NearmePackageProvider.ChangeEvent> tmp = new HashMap<>();
        tmp.putAll(installStatusMap);
        JSONObject params = request.getJSONParams();
        JSONArray pkgArr = params.getJSONArray(KEY_PACKAGE_ARR);
        int len = pkgArr.length();
        for (int i = 0; i < len; i++) {
            String pkg = pkgArr.getString(i);
            if (tmp.containsKey(pkg)) {
                NearmePackageProvider.ChangeEvent installStatus = tmp.get(pkg);
                if (installStatus == null) {
                    continue; /*may not happen*/
                }
                JSONObject status = new JSONObject();
                status.put(KEY_PACKAGE, installStatus.pkg);
                status.put(KEY_STATUS, installStatus.status);
                status.put(KEY_ERROR_CODE, installStatus.errorCode);
                // Unlike the callback paths, percent is put here without the string round-trip.
                status.put(KEY_PERCENT, installStatus.percent);
                statusArr.put(status);
            } else {
                JSONObject result = new JSONObject();
                result.put(KEY_PACKAGE, pkg);
                result.put(KEY_STATUS, -1);
                result.put(KEY_ERROR_CODE, 401);
                result.put(KEY_PERCENT, 0.00d);
                statusArr.put(result);
                NearmePackageProvider provider = getNearmeProvider();
                if (provider != null) {
                    Context context = request.getNativeInterface().getActivity();
                    if (context == null) {
                        return;
                    }
                    provider.getStatus(context, pkg);
                }
            }
        }
        request.getCallback().callback(new Response(statusArr));
    }

    // True only when the request has an activity and a provider exists whose support check passes
    // for it. Calling it also triggers the lazy provider lookup and listener registration.
    public boolean isSupported(Request request) {
        NearmePackageProvider provider = getNearmeProvider();
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            return false;
        }
        if (provider != null && provider.support(activity)) {
            return true;
        }

        return false;
    }

    // All parameters are read with defaults and written to the report before the empty-package
    // check, so rejected calls are still reported; a missing channel is reported as "". A success
    // response only means the download was handed to the provider.
    public void download(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params.optString(KEY_PACKAGE);
        String channel = params.optString(KEY_CHANNEL, null);
        String tk_con = params.optString(KEY_TK_CON, "");
        String tk_ref = params.optString(KEY_TK_REF, "");
        boolean showProgress = params.optBoolean(KEY_PROGRESS, false);
        String module = params.optString(KEY_MODULE, "");
        String trasferStatData = params.optString(KEY_TRANSFER_STAT_DATA, "");
        String showNotify = params.optString(KEY_SHOW_NOTIFY, "");
        putReportParams(request, pkg, channel, tk_con, tk_ref);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "error:empty package name"));
            return;
        }
        // A stored event with status 0, 2, 4 or 5 allows a new start; any other status is refused.
        // That includes -1, which an earlier download sets below. So a second download call before
        // any provider event for that package is rejected.
        NearmePackageProvider.ChangeEvent installStatus = installStatusMap.get(pkg);
        if (installStatus != null) {
            if (installStatus.status != 0 &&
                    installStatus.status != 2 &&
                    installStatus.status != 4 &&
                    installStatus.status != 5) {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR,
                        "package already installing:" + installStatus.status));
                return;
            }
        }

        // An existing event object is reused and changed in place, so its errorCode and percent
        // keep their old values until the next provider event.
        if (installStatus == null) {
            installStatus = new NearmePackageProvider.ChangeEvent();
        }
        installStatus.pkg = pkg;
        installStatus.status = -1;
        installStatusMap.put(pkg, installStatus);

        // With progress on, the package joins progressPackages and this call's callback is stored.
        // notifySingleStatus then sends it every later event rather than only the first.
        if (showProgress) {
            progressPackages.add(pkg);
            singleStatusCallbacks.put(pkg, request.getCallback());
        }

        NearmePackageProvider provider = getNearmeProvider();
        if (provider != null) {
            Context context = request.getNativeInterface().getActivity();
            Activity activity = request.getNativeInterface().checkActivity(context);
            // A missing, finishing or destroyed activity cancels the request, except in plugin
            // mode, where the provider is called with whatever checkActivity returned.
            if ((activity == null || activity.isFinishing() || activity.isDestroyed()) && !RuntimeStatisticsHelper.getDefault().isPluginMode()) {
                request.getCallback().callback(Response.CANCEL);
                return;
            }

            Map<String, String> mapWithData = new HashMap<>();
            mapWithData.put("E_app", request.getApplicationContext().getPackage());
            mapWithData.put(KEY_SHOW_NOTIFY, showNotify);
            mapWithData.put("is_check_support", "0");
            provider.startForStatWithData(activity, pkg, channel, tk_con, tk_ref, module,
                    trasferStatData, mapWithData);
            // Marks the report with install status "0" once the request is handed to the provider.
            String key = KEY_INSTALL_STATUS;
            if (request.getCallback().apiReport != null) {
                request.getCallback().apiReport.put(key, "0");
            }

            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Accepts only packages present in installStatusMap. Entries are never removed, so a package
    // that ever had a status passes this check. The activity rule matches download.
    public void pause(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params.optString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "error:empty package name"));
            return;
        }
        if (!installStatusMap.containsKey(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "package have not start install"));
            return;
        }

        NearmePackageProvider provider = getNearmeProvider();
        if (provider != null) {
            Context context = request.getNativeInterface().getActivity();
            Activity activity = request.getNativeInterface().checkActivity(context);
            if ((activity == null || activity.isFinishing() || activity.isDestroyed()) && !RuntimeStatisticsHelper.getDefault().isPluginMode()) {
                request.getCallback().callback(Response.CANCEL);
                return;
            }

            provider.pause(activity, pkg);
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Same checks as pause. It does not touch installStatusMap itself; the stored status changes
    // only when the provider sends a new event.
    public void cancel(Request request) throws JSONException {
        if (!isSupported(request)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, MSG_PRIVACY_NOT_AGREED));
            return;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params.optString(KEY_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "error:empty package name"));
            return;
        }
        if (!installStatusMap.containsKey(pkg)) {
            request.getCallback().callback(
                    new Response(Response.CODE_GENERIC_ERROR, "package have not start install"));
            return;
        }

        NearmePackageProvider provider = getNearmeProvider();
        if (provider != null) {
            Context context = request.getNativeInterface().getActivity();
            Activity activity = request.getNativeInterface().checkActivity(context);
            if ((activity == null || activity.isFinishing() || activity.isDestroyed()) && !RuntimeStatisticsHelper.getDefault().isPluginMode()) {
                request.getCallback().callback(Response.CANCEL);
                return;
            }

            provider.cancel(activity, pkg);
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Checks every parameter and gathers all problems into one message instead of stopping at the
    // first. For example, mode "countdown", content "Open", destPkg "x", countdownTime 0 and
    // duration 50 give "illegalParams:,countdown is illegal,duration is illegal". It then runs
    // three permission checks, each failing with code 804, and finally shows the window.
    public final void showFloatWindow(Request request) throws SerializeException {
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            request.getCallback()
                    .callback(new Response(Response.CODE_GENERIC_ERROR, "context == null"));
            return;
        }

        /*请求参数*/
        SerializeObject params = request.getSerializeParams();
        StringBuilder illegalParams = new StringBuilder(
                "illegalParams:");/*非法参数*/
        boolean illegal = false;

        /*mode 不传参数默认mode=default*/
        String mode = params.optString("mode", "default");
        if (TextUtils.isEmpty(mode)) {
            illegalParams.append(",mode is empty");
            illegal = true;
        }

        // The countdown text gets a resource default only in countdown mode; other modes keep what
        // was passed.
        String countdownText = params.optString("countdownText");
        if (TextUtils.equals(mode, "countdown") && TextUtils
                .isEmpty(countdownText)) {
            countdownText = context.getString(R.string.float_window_browser_count_down2);
        }

        // Missing content is filled from resources only in default mode. Any other mode treats it
        // as an illegal parameter.
        String completeText = params.optString("content");
        if (TextUtils.isEmpty(completeText)) {
            if (TextUtils.equals(mode, "default")) {
                completeText = context.getString(R.string.float_window_browser_content_default);
            } else {
                illegalParams.append(",completeText is null");
                illegal = true;
            }

        }

        // The 10-character limit also applies to the resource default filled in above.
        if (completeText.length() > 10) {
            illegalParams.append(",completeText completeText.length()>10");
            illegal = true;
        }

        // Falls back to the calling app's own icon when the given icon cannot be parsed.
        Uri icon = Shortcut.parseIconUri(params.optString("icon"), request);
        if (icon == null) {
            /*默认icon*/
            icon = request.getApplicationContext().getIcon();
        }

        String destPkg = params.optString("destPkg");
        if (TextUtils.isEmpty(destPkg)) {
            illegalParams.append(",destPkg is null");
            illegal = true;
        }

        // countdownTime is checked against 1 to 30 only in countdown mode; other modes pass it
        // through unchecked.
        int countdown = params.optInt("countdownTime");
        if (TextUtils.equals(mode, "countdown") && (countdown < 1
                || countdown > 30)) {
            illegalParams
                    .append(",countdown is illegal");
            illegal = true;
        }

        /*duration 1~40秒，默认10秒*/
        int duration = params.optInt("duration", 10);
        if (duration < 1 || duration > 40) {
            illegalParams.append(",duration is illegal");
            illegal = true;
        }


        // Runs before the illegal check, so rejected calls still carry mode and destPkg in the
        // report.
        putModeReport(request, mode, destPkg);
        if (illegal) {
            request.getCallback()
                    .callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, illegalParams.toString()));
            return;
        }

        // System overlay permission comes first, then the per-app allow list, then whether destPkg
        // is in the foreground.
        boolean hasFullOverlayPermission = canDrawFloatWindow(
                request.getNativeInterface().getActivity()
        );
        if (!hasFullOverlayPermission) {
            LogUtility.w(TAG, "addButtonWindow:hasFullOverlayPermission:false");
            request.getCallback().callback(new Response(804,
                    "not have android float window permission:" + destPkg));
            return;
        }


        boolean checkFloatWindowListPermission = checkFloatWindowList(request, destPkg);
        if (!checkFloatWindowListPermission) {
            LogUtility.w(TAG, "checkFloatWindowListPermission:false");
            request.getCallback().callback(new Response(804,
                    "not have business float window permission:" + destPkg));
            return;
        }

        boolean checkDestPkgInForeground = isInForeground(request, destPkg);
        if (!checkDestPkgInForeground) {
            LogUtility.w(TAG, "checkDestPkgInForeground:false");
            request.getCallback().callback(new Response(804,
                    " destPkg " + destPkg + " not in foreground:" + appHelper.getCurrentApp()));
            return;
        }

        FloatWindowParams winParams = new FloatWindowParams();
        winParams.type = mode;
        winParams.countdown = countdown;
        winParams.duration = duration * 1000L;/*单位ms*/
        winParams.countdownSuffix = countdownText;
        winParams.content = completeText;
        winParams.iconUrl = icon;
        winParams.destPkg = destPkg;
        // Records whether the current launcher is a one-stack launcher, as reported by
        // ProcessUtils, for the window manager.
        winParams.isOneStackLauncher = ProcessUtils.isCurrentOneStackLauncher(context);

        // Created once with this request's context; later windows reuse it even when shown for a
        // different activity.
        if (floatWindowManager == null) {
            floatWindowManager = new FloatWindowManager(context);
        }
        floatWindowManager.show(request.getApplicationContext().getPackage(), winParams);
        request.getCallback().callback(Response.SUCCESS);
    }

    // On API 23 and above the overlay permission must be granted. After that, or on older versions
    // directly, the result comes from isSafeCenterFloatWindowListAvailable.
    public boolean canDrawFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false;
            }
        }

        return isSafeCenterFloatWindowListAvailable(context);
    }

    // Builds an explicit intent to a named system activity. It returns true when no activity
    // resolves for it or when the lookup throws, and false when one resolves.
    public final boolean isSafeCenterFloatWindowListAvailable(Context context) {
        try {
            Intent intent = new Intent("com.coloros.safecenter.FloatWindowManager");
            intent.setClassName("com.coloros.safecenter",
                    "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            PackageManager packageManager = context.getPackageManager();
            return packageManager.resolveActivity(intent, 0) == null;
        } catch (Exception e) {
            return true;
        }

    }

    // Reads the stored float-window list for the calling app's package. The check passes when the
    // list is exactly "*" or OnBackPressUtils.contains accepts destPkg.
    public final boolean checkFloatWindowList(Request request, String destPkg) {
        String floatWindowList = MMKVUtil.getInstance()
                .getFloatWindowList(request.getApplicationContext().getPackage());
        boolean inList = OnBackPressUtils
                .contains(floatWindowList, destPkg);
        boolean allowAll = TextUtils.equals("*", floatWindowList);
        return inList || allowAll;
    }

    // Passes when the current app is destPkg or the Android permission controller.
    public final boolean isInForeground(Request request, String destPkg) {
        return TextUtils.equals(appHelper.getCurrentApp(), destPkg)
                || TextUtils.equals(appHelper.getCurrentApp(), "com.android.permissioncontroller");
    }

    // The report of this call: the values the callback carries (null when it is not reported).
    private Map<String, String> getApiReport(Request request) {
        return request.getCallback() == null ? null : request.getCallback().apiReport;
    }

    // Records the window mode and target in the call's report, when there is one.
    public final void putModeReport(Request request, String mode, String destPkg) {
        Map<String, String> apiReport = getApiReport(request);
        if (apiReport != null) {
            apiReport.put("mode", mode);
            apiReport.put("destPkg", destPkg);
        }
    }

    // Null or empty values are stored as "", so every one of the four keys is always present in
    // the report.
    public final void putReportParams(Request request, String pkg, String channel, String tk_con,
                                 String tk_ref) {
        Map<String, String> apiReport = getApiReport(request);
        if (apiReport != null) {
            apiReport.put(KEY_PACKAGE, TextUtils.isEmpty(pkg) ? "" : pkg);
            apiReport.put(KEY_CHANNEL, TextUtils.isEmpty(channel) ? "" : channel);
            apiReport.put(KEY_TK_CON, TextUtils.isEmpty(tk_con) ? "" : tk_con);
            apiReport.put(KEY_TK_REF, TextUtils.isEmpty(tk_ref) ? "" : tk_ref);
        }
    }

    // Copies every entry, overwriting report keys of the same name; does nothing when the call has
    // no report.
    public final void putReportMap(Request request, Map<String, String> map) {
        Map<String, String> apiReport = getApiReport(request);
        if (apiReport != null) {
            apiReport.putAll(map);
        }
    }

    // Collects device and request fields as strings for autoDownload. clientTime is milliseconds
    // since the epoch. reqId is a random UUID with hyphens removed, so each call gets a fresh
    // 32-character hex string.
    public final HashMap buildRequestHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<String, String>();
        String guid = DeviceInfoUtil.getAdvertisingId(context);
        headers.put("guid", guid);

        // 机型名称
        headers.put("model", Build.MODEL);

        // 手机版本序号
        headers.put("osVersion", String.valueOf(DeviceUtils.getRomVersion()));

        headers.put("romVersion", DeviceUtils.getSystemVersion());

        // 安卓操作系统版本
        headers.put("androidVersion", Build.VERSION.RELEASE);

        // 唯一id
        headers.put("systemId", getAndroidId(context));

        String version = "1.2.1.5";
        // 应用版本
        headers.put("appVersion", version);

        // 网络环境
        headers.put("networkId", NetworkUtil.getCurrentNetworkState(context).getName());

        // 时间戳
        headers.put("clientTime", String.valueOf(System.currentTimeMillis()));

        // 请求序号
        headers.put("reqId", UUID.randomUUID().toString().replace("-", ""));

        return headers;
    }

    // Looks the package up through the application's PackageManager. It returns null and logs when
    // the package is not installed, so callers test for null instead of catching.
    public final PackageInfo getPackageInfo2(Context context, String destPkg) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(destPkg,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.e(TAG, "package not found");
        }
        return packageInfo;
    }

    // Entry point for WeakLifecycleCallback; forwards the state to onForeground, which stores it
    // in the foreground field.
    public static void dispatchForeground(NearmePackage nearmePackage, boolean isForeground) {
        nearmePackage.onForeground(isForeground);
    }
}
