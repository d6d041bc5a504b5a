/*
 * Extends the base ad feature with host-specific behaviour. It creates the concrete ad instances
 * for the base class's factory overrides, answers app-status queries for apps linked to ad ids,
 * forwards splash events to subscribed scripts, stores a per-package splash switch and preloads
 * native or custom ads. invokeInner handles the provider and splash actions itself. It passes
 * other actions to the base class, first starting AdManager's init and waiting up to three seconds
 * when that has not yet run. Package changes arrive through packageListener, are cached in
 * pkgStatusMap on the UI executor and pushed to statusCallbacks, which m fills and k empties.
 */
package com.nearme.instant.platform.ad;

import app.core.AdInstance;
import app.core.AdLoader;
import app.core.AdManager;
import app.core.AdMaterial;
import app.core.AdProvider;
import app.core.BannerAdInstance;
import app.core.BaseAd;
import app.core.NativeAdAdapter;
import app.core.NativeAdDefaultListener;
import app.core.NearmePackageProvider;
import app.core.RewardedVideoAdInstance;
import app.core.SplashAdProxy;
import app.core.StatisticsEvents;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.InheritedAnnotation;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.resident.ResidentManager;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

@InheritedAnnotation
public class Ad extends org.brivirel.features.ad.Ad {

    public static final String LOG_TAG = "service.ad";

    /**
     * Passed as the status argument to runCallbackContext for every splash event.
     */
    public static final int STATUS_OK = 0;
    /**
     * Value adCount takes when the preload request omits it; preload then answers plain SUCCESS
     * instead of polling cached ads.
     */
    public static final String DEFAULT_COUNT = "-1";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_CPM = "cpm";
    public static final String KEY_DATA = "data";
    /**
     * Filled lazily by getPackageProvider; stays null while the provider lookup returns nothing.
     */
    public NearmePackageProvider packageProvider;
    /**
     * Set by m on the first status subscription and cleared again by k.
     */
    public ResidentManager residentManager;
    /**
     * Latest change event per package name, written by onPackageChange on the UI executor and read
     * by g; a package appears here only after its first change event since the listener was
     * attached.
     */
    public Map<String, NearmePackageProvider.ChangeEvent> pkgStatusMap = new HashMap<>();
    /**
     * Holds at most one callback because m clears the set before adding.
     */
    public Set<Callback> statusCallbacks = new HashSet<>();
    /**
     * Latch of the most recent init wait started by invokeInner.
     */
    public CountDownLatch initLatch;

    /**
     * Kept in a field so the same listener instance is the one registered with the package
     * provider.
     */
    public NearmePackageProvider.ProviderListener packageListener = event -> onPackageChange(event);

    /**
     * Registers a SplashStatusContext only when the script's callback is valid; an invalid
     * callback still gets SUCCESS but nothing is registered.
     */
    private Response subscribeSplashStatus(Request request) {
        LogUtility.d(LOG_TAG, "subscribe , requestCallback isValid = " + request.getCallback().isValid());
        if (request.getCallback().isValid()) {
            putCallbackContext(
                    new SplashStatusContext(request,
                                            CallbackHybridFeature.isReserved(request)));
        }
        return Response.SUCCESS;
    }

    /**
     * Returns SUCCESS whether or not a splash subscription was registered.
     */
    private Response unsubscribeSplashStatus(Request request) {
        removeCallbackContext("onSplashStatus");
        return Response.SUCCESS;
    }

    /**
     * The listener is attached only on the first successful lookup, because the field is non-null
     * afterwards; a failed lookup leaves the field null and is retried on the next call.
     */
    private NearmePackageProvider getPackageProvider() {
        if (packageProvider == null) {
            packageProvider = (NearmePackageProvider) ProviderManager.getDefault().getProvider(
                    "nearmePackageProvider");
            if (packageProvider != null) {
                packageProvider.addListener(packageListener);
            }
        }
        return packageProvider;
    }

    /**
     * Construct splash event callback {@link Response}.
     *
     * @param statusCode  status code
     * @param ecpm        cpm of the splash ad
     * @param adId        ad id
     * @return A {@link Response} with status code
     */
    public Response buildSplashStatusResponse(final String statusCode, final String ecpm,
                                              String adId) {
        // With ecpm empty the result is just {"statusCode":s}; with status "1", ecpm "12" and adId
        // "a" it becomes {"statusCode":"1","data":{"cpm":"12","adId":"a","ecpm":"12"}}. If a put
        // fails, the fields added so far are still returned.
        final JSONObject json = new JSONObject();
        try {
            json.put(KEY_STATUS_CODE, statusCode);
            if (!TextUtils.isEmpty(ecpm)) {
                // add ecpm field
                JSONObject data = new JSONObject();
                data.put(KEY_CPM, ecpm);
                data.put("adId", adId);
                data.put("ecpm", ecpm);
                json.put(KEY_DATA, data);
            }
        } catch (JSONException e) {
            LogUtility.e(LOG_TAG, "Fail to callback event");
        }
        return new Response(json);
    }

    public final void handleSetSplashAdSwitch(Request request) {
        try {
            String packageName;
            JSONObject params = request.getJSONParams();
            // A missing "switch" parameter counts as turning the splash ad on.
            boolean isOpen = params.optBoolean("switch", true);
            packageName = request.getApplicationContext().getPackage();
            MMKVUtil.getInstance().setSplashAdSwitch(packageName, isOpen);
            // The script is answered before the statistics step, and the stored value is kept even
            // when no activity is present for reporting.
            request.getCallback().callback(Response.SUCCESS);
            if (request.getNativeInterface().getActivity() == null) {
                return;
            }
            packageName = request.getApplicationContext().getPackage();
            HashMap<String, String> extendMap = new HashMap<>();
            extendMap.put("ad_switch", String.valueOf(isOpen));
            StatisticsEvents
                    .reportExtraEvent(packageName, "1006", extendMap);
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
            LogUtility.e(LOG_TAG,
                         "setSplashAdSwitch exception: " + e.toString());
        }
    }

    /**
     * Also the call that first fetches the package provider and attaches packageListener, so g and
     * m start package-change tracking as a side effect. Returns false when there is no activity or
     * no provider.
     */
    public boolean isFeatureSupported(Request request) {
        NearmePackageProvider provider = getPackageProvider();
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            return false;
        }
        return provider != null && provider.support(context);
    }

    /**
     * Builds a banner instance sized by the given style and design width.
     */
    @Override
    public AdInstance c(Activity activity, String unitId,
                        BaseAd.Style style, int designWidth) {
        return new BannerAdInstance(activity, unitId, style, designWidth);
    }

    @Override
    public AdInstance d(Activity activity, String unitId) {
        return new AdLoader(activity, unitId);
    }

    @Override
    public AdInstance e(Activity activity, String unitId) {
        return new NativeAdAdapter(activity, unitId);
    }

    @Override
    public AdInstance f(Activity activity, String unitId) {
        return new RewardedVideoAdInstance(activity, unitId);
    }

    /**
     * Answers the current install or download state of the app linked to adId. Checks run in
     * order: non-empty adId, feature support, activity present. The package is then resolved
     * through AdManager.
     */
    @Override
    public Response g(Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        String adId = params.optString("adId");
        LogUtility.d(LOG_TAG, "getAppStatus: adId=" + adId);
        String adUnitPackageName;
        if (TextUtils.isEmpty(adId)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "adId can not be empty");
        }
        boolean support = isFeatureSupported(request);
        if (!support) {
            return new Response(Response.CODE_GENERIC_ERROR, "unsupported feature");
        }
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            LogUtility.e(LOG_TAG, "context is null");
            return new Response(Response.CODE_GENERIC_ERROR, "context is null");
        }
        //根据adId获取对应的包名
        adUnitPackageName = AdManager.getInstance().getAdPackage(adId);
        // An adId with no linked package yields a {"status":"PARAMERROR"} response rather than an
        // error code.
        if (TextUtils.isEmpty(adUnitPackageName)) {
            LogUtility.e(LOG_TAG, "not found app linked to the adId,pls check it");
            return convertToAppStatusResponse(null, adId);
        }
        // Matching by TextUtils.equals over the keys finds the cached event for the linked
        // package. A linked app with no change event yet falls through to the error below.
        for (String pkg : pkgStatusMap.keySet()) {
            if (TextUtils.equals(pkg, adUnitPackageName)) {
                return convertToAppStatusResponse(pkgStatusMap.get(pkg), adId);
            }
        }
        return new Response(Response.CODE_GENERIC_ERROR, "not found app status");
    }

    /**
     * Wraps the value from ProviderUtil.getProvider() as the response data.
     */
    @Override
    public Response h() {
        return new Response(ProviderUtil.getProvider());
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        Context tempContext = request.getNativeInterface().getActivity();
        Activity activity = request.getNativeInterface().checkActivity(tempContext);
        // A missing, finishing or destroyed activity cancels every action, including the ones
        // handled locally.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return Response.CANCEL;
        }
        String action = request.getAction();
        if ("getProvider".equals(action)) {
            return h();
        } else if ("setSplashAdSwitch".equals(action)) {
            handleSetSplashAdSwitch(request);
            // The switch handlers answer through the request callback themselves, so null is
            // returned here.
            return null;
        } else if ("splashAdSwitch".equals(action)) {
            getSplashAdSwitch(request);
            return null;
        } else if ("onSplashStatus".equals(action)) {
            return subscribeSplashStatus(request);
        } else if ("offSplashStatus".equals(action)) {
            return unsubscribeSplashStatus(request);
        }
        String packageName = request.getApplicationContext().getPackage();
        final String quickAppVersionName = request.getApplicationContext()
                .getAppInfo().getVersionName();
        int quickAppVersionCode = request.getApplicationContext().getAppInfo().getVersionCode();
        LogUtility.d(LOG_TAG, "invokeInner: " + packageName + " -  " + quickAppVersionName + " " +
                "- " + quickAppVersionCode);
        // Once AdManager reports the quick app as initialised, actions go straight to the base
        // class without any waiting.
        if (AdManager.getInstance().isQuickAppInited()) {
            return super.invokeInner(request);
        }
        //1.等待AdManager初始化完成
        final CountDownLatch latch = new CountDownLatch(1);
        initLatch = latch;
        // Synchronized because onFailed adds from the init listener's thread while this thread
        // reads the list after the wait.
        final List<Response> errors = Collections.synchronizedList(new ArrayList<Response>());
        final String pkg = packageName;
        //2.内部线程池初始化
        Executors.scheduled().execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().init3(activity, pkg, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(String s) {
                        LogUtility.e(LOG_TAG, "AdManager.getInstance().initAd onFailed,currentThread=" + Thread.currentThread());
                        errors.add(new Response(203, s));
                        latch.countDown();
                    }
                });
            }
        });
        //3.等待初始化结果
        boolean success = false;
        try {
            // Gives up after 3000 ms and returns false on timeout. An interrupt also leaves
            // success false.
            success = latch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtility.e(LOG_TAG, "AdManager.getInstance().initAd onFailed");
        }
        // An init failure reaches the script according to the invocation mode. SYNC returns it,
        // SYNC_CALLBACK both calls back and returns it, and any other mode calls back and returns
        // NO_ACTION.
        if (!errors.isEmpty()) {
            Response error = errors.get(0);
            Extension.Mode mode = getInvocationMode(request);
            Callback callback = request.getCallback();
            if (mode == Extension.Mode.SYNC) {
                return error;
            } else if (mode == Extension.Mode.SYNC_CALLBACK) {
                if (callback != null) {
                    callback.callback(error);
                }
                return error;
            } else {
                if (callback != null) {
                    callback.callback(error);
                }
                return Response.NO_ACTION;
            }
        }
        // Reached when the wait timed out with no failure reported.
        if (!success) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                "initAd fail,appId is empty or other error occurs");
        }
        //4.完成初始化
        return super.invokeInner(request);
    }

    /**
     * Stops app-status delivery by unregistering from the resident manager and dropping the
     * subscriber. A repeated call skips the unregister because the field is nulled.
     */
    @Override
    public Response k(Request request) throws JSONException {
        if (null != residentManager) {
            residentManager.unregisterFeature(this);
            residentManager = null;
        }
        statusCallbacks.clear();
        return Response.SUCCESS;
    }

    /**
     * Subscribes the caller to app-status changes. A null callback is only logged, since there is
     * nothing to answer.
     */
    @Override
    public void m(Request request) throws JSONException {
        Callback callback = request.getCallback();
        if (callback == null) {
            LogUtility.e(LOG_TAG, "onAppStatusChanged: callback can not be null");
            return;
        }
        boolean support = isFeatureSupported(request);
        if (!support) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR,
                                                        "unsupported feature"));
            return;
        }
        Context context = request.getNativeInterface().getActivity();
        if (context == null) {
            LogUtility.e(LOG_TAG, "context is null");
            callback.callback(new Response(Response.CODE_GENERIC_ERROR, "context is null"));
            return;
        }

        // Registration with the resident manager happens once; later subscriptions reuse it.
        if (residentManager == null) {
            residentManager = request.getNativeInterface().getResidentManager();
            residentManager.registerFeature(this);
        }
        // Clearing first means only the latest subscriber receives pushStatusChange events.
        statusCallbacks.clear();
        statusCallbacks.add(request.getCallback());
    }

    /**
     * Preloads ads for a unit, requiring type "native" or "custom" and adCount "1", "2", "3" or
     * "-1". Each outcome is reported to the script, the ad provider monitor and statistics. The
     * request id ties the start, success and failure records together.
     */
    @Override
    public void o(Request request) {
        JSONObject jsonParams = null;
        try {
            jsonParams = request.getJSONParams();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jsonParams == null) {
            LogUtility.e(LOG_TAG, "preloadAd error:jsonParams == null");
            // Unreadable parameters are reported through n with code 200 instead of the
            // illegal-argument callbacks used below.
            n(200, "preloadAd error:jsonParams == null", request);
            return;
        }
        final String adUnitId = jsonParams.optString("adUnitId");
        final String adType = jsonParams.optString("type");
        final String adCount = jsonParams.optString("adCount", DEFAULT_COUNT);
        final boolean ecpm = jsonParams.optBoolean("ecpm", false);

        LogUtility.d(LOG_TAG,
                     "preloadAd unitId=" + adUnitId + ",type=" + adType + ",count=" + adCount);

        if (TextUtils.isEmpty(adType) || (!TextUtils.equals("native",
                                                            adType) && !TextUtils.equals(
                "custom", adType))) {
            LogUtility.e(LOG_TAG, "preloadAd error:ad count can no");
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                                        "ad unitId=" + adUnitId
                                                                + ", type empty or not support," +
                                                                "pls check it:" + adType));
            return;
        }

        // The count is compared as a string, so values like "01" or "4" are rejected. The
        // Integer.parseInt call in onAdSuccess therefore only ever sees 1, 2 or 3.
        if (!(TextUtils.equals(adCount, "1") || TextUtils.equals(adCount, "2") || TextUtils.equals(
                adCount, "-1") || TextUtils.equals(adCount, "3"))) {
            LogUtility.e(LOG_TAG,
                         "preloadAd error:count error: " +
                                 "Only one of the three positive integers 1, 2, and 3 is allowed " +
                                 "to be passed in");
            request.getCallback().callback(
                    new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                 "ad count=" + adCount + ", Only one of the three " +
                                         "positive integers 1, 2, and 3 is allowed to be passed in")
            );
            return;
        }
        // Example: adCount omitted gives "-1" and hasCount false, so success answers plain
        // SUCCESS. adCount "2" makes success poll two cached ads and pass them to l.
        final boolean hasCount = !TextUtils.equals(adCount, DEFAULT_COUNT);
        //预加载时的requestId
        Context tempContext = request.getNativeInterface().getActivity();
        final Activity activity = request.getNativeInterface().checkActivity(tempContext);
        // Fresh per preload, so every statistics event of this load carries the same unique id.
        final String requestId = "request_id_" + UUID.randomUUID().toString();

        final AdProvider adProvider = (AdProvider)
                ProviderManager.getDefault().getProvider("AdProvider");
        //记录开始预加载广告
        adProvider.monitorAdLoad(adType, "preload", adUnitId);
        String unitId = adUnitId;
        AdManager.getInstance().loadAdInternal(activity, unitId, adType, true, requestId,
                                               new NativeAdDefaultListener() {
                                                   @Override
                                                   public void onAdSuccess() {
                                                       LogUtility.w(LOG_TAG, "preloadAd onAdSuccess");
                                                       //以成功调用方式回调给前端
                                                       if (hasCount) {
                                                           List<AdMaterial> bestAds;
                                                           bestAds = AdManager.getInstance()
                                                                   .pollCachedAds(unitId,
                                                                                  Integer.parseInt(adCount),
                                                                                  true,
                                                                                  adType);
                                                           Ad.this.l(bestAds,
                                                                     request, ecpm, adType,
                                                                     requestId,
                                                                     unitId);
                                                       } else {
                                                           request.getCallback().callback(Response.SUCCESS);
                                                       }
                                                       //记录预加载广告成功
                                                       Map<String, String> extendParams = new HashMap<>();
                                                       extendParams.put("ad_load",
                                                                        "preload");
                                                       extendParams.put("ad_ecpm",
                                                                        ecpm ? "1" : "0");
                                                       extendParams.put("ad_unitid",
                                                                        unitId);
                                                       extendParams.put("ad_request_id",
                                                                        requestId);
                                                       extendParams.put("ad_type",
                                                                        adType);
                                                       // When no statistics provider is registered, the
                                                       // success event is skipped while the monitor call
                                                       // below still runs.
                                                       StatisticsProvider provider =
                                                               (StatisticsProvider) ProviderManager
                                                                       .getDefault()
                                                                       .getProvider("statistics");
                                                       if (provider != null) {
                                                           provider.statisEvent3(137100,
                                                                                 "ad_event",
                                                                                 "2011", extendParams);
                                                       }
                                                       adProvider.monitorAdSuccess(adType,
                                                                    "preload", unitId);
                                                   }

                                                   @Override
                                                   public void onAdFailed(int errCode, String errMsg) {
                                                       LogUtility.w(LOG_TAG,
                                                                    "preloadAd error:" + errCode +
                                                                            ",msg" + errMsg);
                                                       //记录预加载广告失败
                                                       adProvider
                                                               .monitorAdFail(adType,
                                                                  "preload", unitId,
                                                                  errCode,
                                                                  errMsg, true);
                                                       Ad.this.n(errCode, errMsg, request);
                                                       Map<String, String> extendParams = new HashMap<>();
                                                       // These error fields are fixed values and are sent
                                                       // whatever errCode the load reported.
                                                       extendParams.put("error_code",
                                                                        "1003");
                                                       extendParams.put("error_msg",
                                                                        "parse data error");
                                                       extendParams.put("ad_load",
                                                                        "preload");
                                                       extendParams.put("ad_unitid",
                                                                        unitId);
                                                       extendParams.put("ad_request_id",
                                                                        requestId);
                                                       extendParams.put("ad_ecpm",
                                                                        ecpm ? "1" : "0");
                                                       extendParams.put("ad_type",
                                                                        adType);
                                                       extendParams.put("ad_from",
                                                                        "sdk");
                                                       StatisticsProvider provider =
                                                               (StatisticsProvider) ProviderManager
                                                                       .getDefault()
                                                                       .getProvider("statistics");
                                                       if (provider != null) {
                                                           provider.statisEvent3(137100,
                                                                                 "ad_event",
                                                                                 "2013", extendParams);
                                                       }
                                                   }
                                               });
    }

    /**
     * Sends one response per adId linked to the event's package to each subscriber. Example: a
     * package linked to two ad ids with one subscriber produces two callbacks, one per adId.
     */
    public final void pushStatusChange(NearmePackageProvider.ChangeEvent event) {
        Set<String> adIds = AdManager.getInstance().getAdIdsForPackage(event.pkg);
        // A package with no linked ad ids is only logged and nothing is pushed.
        if (adIds == null || adIds.isEmpty()) {
            LogUtility.d(LOG_TAG, "not found adId from pkg:" + event.pkg);
        } else {
            for (String adId : adIds) {
                for (Callback callback : statusCallbacks) {
                    if (callback == null) {
                        continue;
                    }
                    callback.callback(convertToAppStatusResponse(event, adId));
                }
            }
        }
    }

    /**
     * Maps a package change code to a status name. Codes 1–4 and 6–8 have names, and any other
     * code, such as 0 or 5, reports "DOWNLOAD". Example: code 6 for package p and adId a gives
     * {"status":"INSTALLED","pkg":"p","adId":"a"}.
     */
    public final Response convertToAppStatusResponse(NearmePackageProvider.ChangeEvent event,
                                                     String adId) {
        try {
            JSONObject result = new JSONObject();
            // A null event or empty adId yields only a status field, with no pkg or adId.
            if (event == null || TextUtils.isEmpty(adId)) {
                result.put("status", "PARAMERROR");
                return new Response(result);
            }
            String status = "DOWNLOAD";
            switch (event.status) {
                case 1:
                    status = "DOWNLOADING";
                    break;
                case 2:
                    status = "PAUSE";
                    break;
                case 3:
                    status = "PREPARE";
                    break;
                case 4:
                    status = "FAILED";
                    break;
                case 6:
                    status = "INSTALLED";
                    break;
                case 7:
                    status = "INSTALLING";
                    break;
                case 8:
                    status = "DOWNLOADED";
                    break;
                default:
                    break;
            }
            result.put("status", status);
            result.put("pkg", event.pkg);
            result.put("adId", adId);
            LogUtility.d(LOG_TAG, "convertToAppStatusResponse: result=" + result);
            return new Response(result);
        } catch (JSONException e) {
            LogUtility.e(LOG_TAG, "getAppStatus fail:" + e.getMessage());
            return new Response(Response.CODE_GENERIC_ERROR, "unknown error of getAppStatus:" + e.getMessage());
        }
    }

    public final void getSplashAdSwitch(Request request) {
        String packageNmae = request.getApplicationContext().getPackage();
        // Reads the value stored per package by handleSetSplashAdSwitch and answers it as the
        // response data.
        boolean result = MMKVUtil.getInstance().getSplashAdSwitch(packageNmae);
        request.getCallback().callback(new Response(result));
    }


    public final void onPackageChange(NearmePackageProvider.ChangeEvent event) {
        // Runs the cache update and the push on the UI executor instead of on the provider's
        // calling thread.
        Executors.ui().execute((new Runnable() {
            public void run() {
                LogUtility.d(LOG_TAG,
                             "onChange: " + event.pkg + "--" + event);
                // Caching before pushing means a g call made from a subscriber's callback already
                // sees this event.
                pkgStatusMap.put(event.pkg, event);
                pushStatusChange(event);
            }
        }));
    }

    /**
     * Callback context registered under "onSplashStatus". While it is alive, a splash listener
     * turns each splash event into a Response and routes it through runCallbackContext to callback
     * below.
     */
    public class SplashStatusContext extends CallbackContext {
        public SplashStatusContext(Request request, boolean reserve) {
            super(Ad.this, "onSplashStatus", request, reserve);
        }

        public SplashAdProxy.SplashListener splashListener;

        @Override
        public void callback(int status, Object data) {
            // The cast relies on the data being the Response that the splash listener builds.
            getRequest().getCallback().callback((Response) data);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Created in onCreate so the listener exists only while the context is live. onDestroy
            // removes this same instance.
            splashListener = new SplashAdProxy.SplashListener() {
                @Override
                public void onEvent(String status, String ecpm, String adId) {
                    Ad.this.runCallbackContext("onSplashStatus",
                                       STATUS_OK,
                                       buildSplashStatusResponse(status, ecpm, adId));
                }
            };
            SplashAdProxy.getInstance().postAddListener(splashListener);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            SplashAdProxy.getInstance().postRemoveListener(splashListener);
        }
    }

}
