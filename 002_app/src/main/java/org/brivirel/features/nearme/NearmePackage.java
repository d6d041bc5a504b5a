/*
 * Gives the script layer control over downloading and installing packages through a provider taken
 * lazily from ServiceRegistry, and answers queries about installed packages. invokeInner
 * dispatches on the action string to download, pause, cancel, status lookups, package info,
 * autoDownload, multi-app queries and progress listener registration. bindObject seeds
 * installStatusMap with a status -1 entry per package, and pause and cancel refuse packages
 * without an entry; the other concurrent maps hold per-package callbacks keyed by package name.
 * getProvider4 attaches providerListener the first time it caches the provider, and dispose with
 * isDestroy removes it. Most actions answer through the request callback and return null;
 * "support" and "offProgressUpdate" return their Response directly.
 */
package org.brivirel.features.nearme;

import app.core.v100800.AppContext;
import app.core.v100800.CallbackResponses;
import app.core.v100800.DeviceInfo;
import app.core.v100800.GuidProvider;
import app.core.v100800.Logger;
import app.core.v100800.MultiAppHelper;
import app.core.v100800.NetworkUtils;
import app.core.v100800.PackageStatus;
import app.core.v100800.ServiceRegistry;
import org.brivirel.features.nearme.WeakLifecycleCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.nearme.instant.platform.impl.NearmePackageProviderRemoteImpl;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmePackage extends FeatureExtension {
    /**
     * Random generator created on the first autoDownload that reaches the nonce step and reused
     * for each later nonce.
     */
    public Random appHelper;
    /**
     * Status per package name; bindObject writes a fresh entry with status -1, its presence gates
     * pause and cancel, and getStatus reads a snapshot of it.
     */
    public final ConcurrentHashMap<String, PackageStatus> installStatusMap = new ConcurrentHashMap<>();
    /**
     * Callback per package, filled by a download with progress set and by getSingleStatus; a later
     * call for the same package replaces the earlier callback.
     */
    public final ConcurrentHashMap<String, Callback> singleStatusCallbacks = new ConcurrentHashMap<>();
    /**
     * Packages whose download request asked for progress.
     */
    public final ConcurrentSkipListSet<String> progressPackages = new ConcurrentSkipListSet<>();
    /**
     * Callbacks added by onProgressUpdate and removed by offProgressUpdate; one per package, the
     * latest registration wins.
     */
    public final ConcurrentHashMap<String, Callback> launchFromProvider = new ConcurrentHashMap<>();

    /**
     * Cached by getProvider4 and cleared by dispose on destroy.
     */
    public NearmePackageProviderRemoteImpl providerImpl;
    /**
     * The same listener object is added when the provider is first cached and removed on destroy,
     * so add and remove always refer to one instance.
     */
    public final WeakLifecycleCallback providerListener = new WeakLifecycleCallback(this);


    /**
     * While the registry returns null the lookup repeats on every call; once a provider is found
     * it is cached and providerListener is added once for that cached instance.
     */
    public final NearmePackageProviderRemoteImpl getProvider4() {
        if (providerImpl == null) {
            providerImpl = (NearmePackageProviderRemoteImpl)
                    ServiceRegistry.instance.get("nearmePackageProvider");
            if (providerImpl != null) {
                providerImpl.addListener(providerListener);
            }
        }
        return providerImpl;
    }

    /**
     * Returns null instead of throwing when the package is not installed; callers treat null as
     * "package not found" or as not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            //Maybe package is not installed
            packageInfo = null;
            Logger.info("NearmePackage", "package not found");
        }
        return packageInfo;
    }

    /**
     * Builds the string parameters sent with autoDownload; clientTime and reqId are new on every
     * call, and appVersion is a fixed literal.
     */
    public static HashMap buildCommonParams(Context context) {
        HashMap<String, String> commonParamMap = new HashMap<>();

        commonParamMap.put("guid", GuidProvider.get(context));
        commonParamMap.put("model", Build.MODEL);
        commonParamMap.put("osVersion", String.valueOf(DeviceInfo.getOsVersion()));
        commonParamMap.put("romVersion", DeviceInfo.getRomVersion());
        commonParamMap.put("androidVersion", Build.VERSION.RELEASE);
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Falls back to the Settings.System value when the secure ANDROID_ID is null or empty.
        commonParamMap.put("systemId", TextUtils.isEmpty(androidId) ? Settings.System.getString(
                context.getContentResolver(), Settings.System.ANDROID_ID) : androidId);
        commonParamMap.put("appVersion", "1.2.1.5");
        commonParamMap.put("networkId", NetworkUtils.get(context).getName());
        commonParamMap.put("clientTime", String.valueOf(System.currentTimeMillis()));
        // Removing the four dashes turns the 36-character UUID text into 32 hex characters.
        commonParamMap.put("reqId", UUID.randomUUID().toString().replace("-", ""));

        return commonParamMap;
    }

    @Override
    public final void dispose(boolean isDestroy) {
        super.dispose(isDestroy);
        // A non-destroy dispose keeps the cached provider and its listener.
        if (isDestroy) {
            // Returning early matters: with providerImpl null, getProvider4 would look the
            // provider up and add the listener only to remove it again.
            if (providerImpl == null) {
                return;
            }
            getProvider4().removeListener(providerListener);
            providerImpl = null;
        }
    }

    /**
     * 判断是否支持该动态包操作
     *
     * @param request 请求
     * @return 是否支持
     */
    public final boolean isSupported2(Request request) {
        // The provider is fetched before the context check, so this call can cache it and attach
        // the listener even when it then returns false.
        NearmePackageProviderRemoteImpl provider = getProvider4();
        Context context = request.getView().getActivity();
        if (context == null) {
            return false;
        }
        return provider != null && provider.support(context);
    }


    /**
     * Starts a download: checks support and the package name, rejects a package already in
     * progress, records a status -1 entry, optionally keeps the callback for progress, then calls
     * the provider method matching the platform version.
     */
    public final void bindObject(Request request) throws JSONException {
        if (!isSupported2(request)) {
            CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
            return;
        }
        JSONObject jsonParams = request.getJSONParams();

        String pkg = jsonParams.optString("package");
        // channel stays null when absent, while the other string options default to empty strings.
        String channel = jsonParams.optString("channel", null);
        String tkCon = jsonParams.optString("tk_con", "");
        String tkRef = jsonParams.optString("tk_ref", "");
        boolean registeProgress = jsonParams.optBoolean("progress", false);
        String module = jsonParams.optString("module", "");
        String transferStatData = jsonParams.optString("transferStatData", "");
        String showNotify = jsonParams.optString("showNotify", "");
        if (TextUtils.isEmpty(pkg)) {
            CallbackResponses.p(Response.CODE_GENERIC_ERROR, "error:empty package name", request.getCallback());
            return;
        }
        // An existing entry blocks a new download unless its status is 0, 2, 4 or 5; for example,
        // an entry still at -1 from an earlier download makes this call fail with "package already
        // installing".
        if (installStatusMap.containsKey(pkg)) {
            PackageStatus packageInstallStatus = installStatusMap.get(pkg);
            // A null from get, possible if the entry is removed between containsKey and get, is
            // answered the same way as a busy package.
            if (packageInstallStatus == null) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR,
                        "package already installing", request.getCallback());
                return;
            } else {
                int status = packageInstallStatus.status;
                if (status != 0 && status != 2 && status != 4 && status != 5) {
                    CallbackResponses.p(Response.CODE_GENERIC_ERROR,
                            "package already installing", request.getCallback());
                    return;
                }
            }
        }

        // The entry is replaced with status -1 before the provider call, so an immediate second
        // download of the same package is rejected by the check above.
        PackageStatus status = new PackageStatus();
        status.packageName = pkg;
        status.status = -1;
        installStatusMap.put(pkg, status);
        if (registeProgress) {
            progressPackages.add(pkg);
            singleStatusCallbacks.put(pkg, request.getCallback());
        }
        NearmePackageProviderRemoteImpl provider = getProvider4();
        if (provider != null) {
            Context safeActivityContext = request.getView().getActivity();
            int packageVersionCode = 0;
            // Reads the platform app's version code; if that package is not found the code stays 0
            // and the oldest start method is used.
            PackageManager packageManager = AppContext.get().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.nearme.instant.platform"
                        , 0);
                packageVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //按平台版本选择调用的接口，新版可传递额外数据
            if (packageVersionCode >= 60300) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("E_app", request.getApplicationContext().getPackage());
                extras.put("showNotify", showNotify);
                provider.startForStatWithData(safeActivityContext, pkg, channel, tkCon, tkRef, module, transferStatData, extras);
            } else if (packageVersionCode >= 50500) {
                provider.startForStat(safeActivityContext, pkg, channel, tkCon, tkRef, module, transferStatData);
            } else {
                provider.start(safeActivityContext, pkg, channel, tkCon, tkRef);
            }
            // SUCCESS is sent right after the provider call returns; progress and final status are
            // read later through the status actions.
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(Response.ERROR);
        }
    }


    @Override
    public final Response invokeInner(Request request) throws JSONException {
        Logger.debug("NearmePackage", "invokeInner : action : " + request.getAction());
        String action = request.getAction();

        // "support" is answered synchronously as a boolean Response instead of through the
        // callback.
        if ("support".equals(action)) {
            return new Response(isSupported2(request));
        }
        if ("download".equals(action)) {
            bindObject(request);
        } else if ("pause".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            String pkg = request.getJSONParams().optString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "error:empty package name", request.getCallback());
                return null;
            }
            // Only packages that bindObject recorded can be paused.
            if (!installStatusMap.containsKey(pkg)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR,
                        "package have not start install",
                        request.getCallback());
                return null;
            }

            NearmePackageProviderRemoteImpl provider = getProvider4();
            if (provider != null) {
                provider.pause(request.getView().getActivity(), pkg);
                request.getCallback().callback(Response.SUCCESS);
            } else {
                request.getCallback().callback(Response.ERROR);
            }

        } else if ("cancel".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            String pkg = request.getJSONParams().optString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "error:empty package name", request.getCallback());
                return null;
            }
            // Cancel uses the same gate as pause: the package must have an entry from bindObject.
            if (!installStatusMap.containsKey(pkg)) {

                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "package have not start install"
                        , request.getCallback());
                return null;
            }
            NearmePackageProviderRemoteImpl provider = getProvider4();
            if (provider != null) {
                provider.cancel(request.getView().getActivity(), pkg);
                request.getCallback().callback(Response.SUCCESS);
            } else {
                request.getCallback().callback(Response.ERROR);
            }
        } else if ("getStatus".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            JSONArray statusArray = new JSONArray();

            // The copy gives the loop one view of the statuses even if other threads change
            // installStatusMap meanwhile.
            HashMap<String, PackageStatus> copy = new HashMap<>();
            copy.putAll(installStatusMap);

            // packageArr is required; getJSONArray throws JSONException when it is missing.
            JSONArray packageArray = request.getJSONParams().getJSONArray("packageArr");
            int length = packageArray.length();
            for (int i = 0; i < length; i++) {
                String pkg = packageArray.getString(i);
                // Known packages report their stored fields; a null entry adds nothing to the
                // array.
                if (copy.containsKey(pkg)) {
                    PackageStatus packageStatus = copy.get(pkg);
                    if (packageStatus != null) {
                        JSONObject packageStatusObject = new JSONObject();
                        packageStatusObject.put("package", packageStatus.packageName);
                        packageStatusObject.put("status", packageStatus.status);
                        packageStatusObject.put("errorCode", packageStatus.errorCode);
                        packageStatusObject.put("percent", packageStatus.percent);
                        statusArray.put(packageStatusObject);
                    }
                } else {
                    // An unknown package gets a placeholder with status -1, errorCode 401 and
                    // percent 0, and a provider status query is started; that query's answer is
                    // not part of this response.
                    JSONObject packageStatusObject = new JSONObject();
                    packageStatusObject.put("package", pkg);
                    packageStatusObject.put("status", -1);
                    packageStatusObject.put("errorCode", 401);
                    packageStatusObject.put("percent", 0.0);
                    statusArray.put(packageStatusObject);


                    NearmePackageProviderRemoteImpl provider = getProvider4();
                    if (provider != null) {

                        Context activity = request.getView().getActivity();
                        // Without an activity the method returns at once, so the callback receives
                        // no array.
                        if (activity == null) {
                            return null;
                        }
                        provider.getStatus(activity, pkg);
                    }
                }
            }
            // Holds one object per requested package in request order, except for null entries.
            request.getCallback().callback(new Response(statusArray));
        } else if ("getSingleStatus".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            JSONObject jsonParams = request.getJSONParams();

            String pkg = jsonParams.getString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty",
                        request.getCallback());
                return null;
            }
            // The callback is kept under the package name before the provider is asked; nothing in
            // this branch answers it directly.
            singleStatusCallbacks.put(pkg, request.getCallback());
            NearmePackageProviderRemoteImpl provider = getProvider4();
            if (provider != null) {
                Context activity = request.getView().getActivity();
                if (activity == null) {
                    return null;
                }
                provider.getStatus(activity, pkg);
            }
        } else if ("getInfo".equals(action)) {
            // No isSupported2 check here: the answer comes from the PackageManager alone.
            JSONObject jsonParams = request.getJSONParams();

            String pkg = jsonParams.getString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty",
                        request.getCallback());
                return null;
            }

            Context context = request.getView().getActivity();
            if (context == null) {
                return null;
            }
            // Uses the activity context; an uninstalled package is answered with "package not
            // found".
            PackageInfo packageInfo = getPackageInfo(context, pkg);
            if (packageInfo == null) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "package not found",
                        request.getCallback());
                return null;
            }

            JSONObject responseJson = new JSONObject();
            responseJson.put("versionCode", packageInfo.versionCode);
            responseJson.put("versionName", packageInfo.versionName);
            responseJson.put("packageName", packageInfo.packageName);
            CallbackResponses.sendJson(responseJson, request.getCallback());
        } else if ("autoDownload".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            try {
                String pkg = request.getJSONParams().optString("package", "");
                PackageInfo packageInfo = getPackageInfo(request.getApplicationContext().getContext(), pkg);
                // An already installed package is answered with an error and nothing is
                // downloaded.
                if (packageInfo != null) {
                    request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR,
                            "package is installed"));
                } else {
                    // The running engine's package is sent as rpkPackage alongside the package to
                    // download.
                    String vName = request.getHapEngine().getPackage();
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("callingPackage", "UNDEFINED");
                    dataMap.put("rpkPackage", vName);
                    dataMap.put("downloadPackage", pkg);
                    dataMap.put("uri", "");
                    dataMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                    if (appHelper == null) {
                        appHelper = new Random();
                    }
                    // nextInt(1000000) yields a nonce from 0 to 999999.
                    dataMap.put("nonce", String.valueOf(appHelper.nextInt(1000000)));
                    HashMap commonParams = buildCommonParams(request.getApplicationContext().getContext());
                    NearmePackageProviderRemoteImpl provider = this.getProvider4();
                    // isSupported2 passed above, which needs a non-null provider, and getProvider4
                    // returns that cached instance.
                    Response response = provider.autoDownload(commonParams, dataMap);
                    // On success the same request goes to bindObject, which parses the parameters
                    // again, repeats the support check and sends the callback itself.
                    if (response.getCode() == Response.CODE_SUCCESS) {
                        //下载
                        this.bindObject(request);
                    } else {
                        request.getCallback().callback(response);
                    }
                }
            } catch (Exception e) {
                Logger.error("NearmePackage", "autoDownload  fail", e);
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR,
                        "can not download: " + e.getMessage()));
            }
        } else if ("isMultiApp".equals(action)) {
            JSONObject jsonParams = request.getJSONParams();
            String pkg = jsonParams.getString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty",
                        request.getCallback());
                return null;
            }
            Context context = request.getView().getActivity();
            if (context == null) {
                return null;
            }
            PackageInfo packageInfo = getPackageInfo(context, pkg);
            if (packageInfo == null) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "package not found",
                        request.getCallback());
                return null;
            }

            // first equal to -1 signals failure with second as the message; 1 maps to true and any
            // other value to false.
            Pair<Integer, String> isMultiApp = MultiAppHelper.getMultiAppInfo(pkg);
            int ret = isMultiApp.first;
            if (ret != -1) {
                JSONObject responseJson = new JSONObject();
                responseJson.put("isMultiApp", ret == 1);
                CallbackResponses.sendJson(responseJson, request.getCallback());
            } else {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, isMultiApp.second));
            }

        } else if ("getMultiAppAccessMode".equals(action)) {
            JSONObject jsonParams = request.getJSONParams();
            String pkg = jsonParams.getString("package");
            if (TextUtils.isEmpty(pkg)) {
                CallbackResponses.p(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty",
                        request.getCallback());
                return null;
            }
            Context context = request.getView().getActivity();
            if (context == null) {
                return null;
            }
            PackageInfo packageInfo = getPackageInfo(context, pkg);
            if (packageInfo == null) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "package not found",
                        request.getCallback());
                return null;
            }

            // The access mode number is passed through unchanged unless it is -1, the failure
            // value.
            Pair<Integer, String> multiAppAccessMode = MultiAppHelper.getAccessMode(pkg);
            int ret = multiAppAccessMode.first;
            if (ret != -1) {
                JSONObject responseJson = new JSONObject();
                responseJson.put("multiAppAccessMode", ret);
                CallbackResponses.sendJson(responseJson, request.getCallback());
            } else {
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, multiAppAccessMode.second));
            }

        } else if ("onProgressUpdate".equals(action)) {
            if (!isSupported2(request)) {
                CallbackResponses.p(Response.CODE_GENERIC_ERROR, "unsupported feature", request.getCallback());
                return null;
            }
            JSONObject args = request.getJSONParams();
            String pkgName = args.getString("package");
            if (TextUtils.isEmpty(pkgName)) {
                CallbackResponses.p(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty", request.getCallback());
                return null;
            }
            // The callback is required because it is stored; a missing one is only logged and
            // nothing is answered.
            Callback cb = request.getCallback();
            if (cb == null) {
                Logger.info("NearmePackage", "onProgressUpdate callback can not be null");
                return null;
            }

            Context context = request.getView().getActivity();
            if (context == null) {
                Logger.info("NearmePackage", "context is null");
                cb.callback(new Response(Response.CODE_GENERIC_ERROR, "context is null"));
                return null;
            }
            // Replaces any earlier callback for the package; this branch sends no immediate
            // response.
            launchFromProvider.put(pkgName, cb);
        } else if ("offProgressUpdate".equals(action)) {
            // No support check: removal only touches the local map and returns synchronously.
            JSONObject args = request.getJSONParams();
            String pkgName = args.getString("package");
            if (TextUtils.isEmpty(pkgName)) {
                Logger.debug("NearmePackage", "package can not be empty");
                return new Response(Response.CODE_ILLEGAL_ARGUMENT, "package can not be empty");
            }
            // Removing a package that was never registered still returns SUCCESS.
            launchFromProvider.remove(pkgName);
            return Response.SUCCESS;
        }
        return null;
    }

    @Override
    public final String getName() {
        return "nearme.package";
    }

}
