/*
 * Wraps the MobAd SDK for a quick-app host: it initializes the SDK for one quick-app package,
 * loads native and template ads, caches them and routes their callbacks. initWithPackage resolves
 * the package and its ad-position info, fetching that info remotely when local data is incomplete.
 * initImpl then exits any earlier session, builds InitParams with an interactor through which the
 * SDK launches or preloads quick-app URLs, and marks the package as initialized once the SDK
 * succeeds. Ad loads are keyed by type and unit id, and the adCache monitor guards the cache, the
 * loading flags and the queued callbacks, so one request runs per key. exitAd and exitAll clear
 * this state and exit the SDK.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.IInstantInteractor;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.QENativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.QENativeTempletAd;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.listener.IQENativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.ixtavio.mobad.ad.IConfigChangeListener;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.LauncherActivity;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.component.utils.TrustLaunchUtil;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告初始化帮助类
 */
public class AdManager {
    public static final String TAG = "AdManager";

    /**
     * Marker stored in loadingFlags while a request for a cache key is in flight; loadAdInternal
     * compares against it to decide whether to queue the caller instead of starting another
     * request.
     */
    public static final String FLAG_ENABLED = "1";

    public static final String AD_TYPE_SPLASH = "splash";

    public static final String SCENE_DEFAULT = "default";
    //快应用的渠道
    public static final String CHANNEL_PARAM_KEY = "QUICK_APP_ST_CHANNEL";

    /**
     * Intent parameter holding a URL-encoded JSON object, whose top-level keys parseUtmParams
     * copies into the SDK's extra JSON.
     */
    public static final String UTM_PARAM_KEY = "__oppo_instant_utm__";

    //是否是广告进程
    public static boolean isAdProcess(Context context, String processName) {
        // Prefix match only: for package "com.x", both "com.x:ad" and "com.x:adfoo" count as the
        // ad process, while the main process "com.x" does not.
        return processName.startsWith(context.getPackageName() + ":ad");
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public volatile static AdManager instance;

    /**
     * Receives menu-bar configuration pushed by the SDK; initImpl's config-change listener
     * forwards each map to every registered listener, together with the package that was being
     * initialized.
     */
    public interface MenuBarConfigListener {

        public void onConfigChanged(Map<String, String> config, String pkgName);

    }

    // 菜单栏配置变化的监听者
    public final Set<MenuBarConfigListener> configListeners = new CopyOnWriteArraySet<>();

    private AdManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first test keeps later calls lock-free, and the
     * second test under the class lock makes sure only one instance is created when threads race
     * here.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    //仅在广告进程中初始化下载
    public void initInAdProcess(Context context) {
        // Download support is set up only when the current process name matches the ad-process
        // prefix; in every other process this method does nothing.
        String processName = ProcessUtils.getCurrentProcessName();
        if (!isAdProcess(context, processName)) {

            return;
        }

        initGdtDownload(context);
    }

    /**
     * Forwards straight to the SDK with fixed flags; callers outside the ad process reach it only
     * through direct calls, since initInAdProcess filters by process.
     */
    public final void initGdtDownload(Context context) {
        MobAdManager.getInstance().initGDTDownload(context, true, false);
    }

    /**
     * Looks up the package of the running quick app through the statistics provider, then checks
     * it against initedPackages; an empty package name yields false.
     */
    public boolean isQuickAppInited() {
        String quickAppPackageName = ((StatisticsProvider) ProviderManager.getDefault().getProvider
                ("statistics")).getQuickAppPackageName();

        return isPackageInited(quickAppPackageName);
    }

    /**
     * True only when initImpl's success callback has stored true for this package and no exit has
     * removed it since.
     */
    public boolean isPackageInited(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Boolean initFlag = initedPackages.get(packageName);

        return (initFlag != null && initFlag);
    }

    /**
     * Each call gets a fresh random request id of the form "request_id_<uuid>", which the native
     * path sends with the SDK request and its statistics events.
     */
    public void loadAd2(Context context, String unitId, String adType, final boolean preload,
                        AdLoadListener listener) {

        loadAdInternal(context, unitId, adType, preload,
                "request_id_" + UUID.randomUUID().toString(), listener);
    }

    /**
     * Ready ads per cache key (type_unitId). Its monitor is the single lock for this map,
     * pendingCallbacks and loadingFlags, so every read or write of the three takes it.
     */
    public final Map<String, List<AdMaterial>> adCache = new HashMap<>();
    /**
     * Callers that asked for a key while its request was running; notifyLoadSuccess and
     * notifyLoadFailed call them and then empty the list, which stays in the map.
     */
    public final HashMap<String, List<AdLoadListener>> pendingCallbacks = new HashMap<>();
    /**
     * Holds FLAG_ENABLED for each key whose request has not yet reported back; the notify methods
     * and clearAds remove it.
     */
    public final HashMap<String, String> loadingFlags = new HashMap<>();

    /**
     * The flag check and the flag set happen in one synchronized block, so two callers for the
     * same key cannot both start a request; the second one only joins pendingCallbacks and is
     * called back when the first request finishes.
     */
    public void loadAdInternal(final Context context, final String unitId, String adType, final
    boolean preload, final String requestId, final AdLoadListener listener) {
        synchronized (adCache) {
            if (TextUtils.equals(loadingFlags.get(cacheKey(unitId, adType)), FLAG_ENABLED)) {
                List<AdLoadListener> listeners = pendingCallbacks.get(cacheKey(unitId, adType));
                if (listeners == null) {
                    listeners = new LinkedList<>();
                    pendingCallbacks.put(cacheKey(unitId, adType), listeners);
                }

                listeners.add(listener);

                return;
            }

            // Set before the switch, so the request starts outside the lock; every branch ends in
            // notifyLoadSuccess or notifyLoadFailed, and those remove the flag again.
            loadingFlags.put(cacheKey(unitId, adType), FLAG_ENABLED);
        }

        // Only "native" and "custom" start a request. Any other type is reported as failed,
        // which clears the loading flag and tells every queued caller.
        switch (adType) {
            case "native":
                loadNativeAdvance(context, unitId, preload, requestId, listener);
                break;
            case "custom":
                loadNativeTemplet(context, unitId, preload, listener);
                break;
            default:
                notifyLoadFailed(-1, "unsupported ad type:" + adType, unitId, listener, adType);
                break;
        }
    }

    /**
     * Sends a request event, builds a native-advance ad whose load listener turns results into
     * AdMaterial entries, and starts the load with requestId so that the SDK and the statistics
     * events share one id.
     */
    public final void loadNativeAdvance(Context context, final String unitId, final boolean preload,
                                   final String requestId, final AdLoadListener listener) {
        LogUtility.d(TAG, "loadNativeAdvanceAd:" + unitId);
        Map<String, String> params = new HashMap<>();
        params.put("ad_request_id", requestId);
        params.put("ad_type", "native");
        params.put("ad_load", preload ? "preload" : "load");
        //请求时的广告位id
        params.put("ad_unitid", unitId);
        StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault()
                .getProvider("statistics");
        // The statistics provider may be missing, in which case the event is skipped but the ad
        // request still goes ahead.
        if (statisticsProvider != null) {
            statisticsProvider.statisEvent3(137100, "ad_event", "2000", params);
        }

        // The listener callbacks repeat the request parameters and add the result size or the
        // error code and message, so the request, success and failure events can be matched by
        // ad_request_id.
        QENativeAdvanceAd qeNativeAdvanceAd = new QENativeAdvanceAd(context, unitId, new
                IQENativeAdvanceLoadListener() {
                    @Override
                    public void onAdSuccess(List<IQENativeAdvanceData> dataList) {
                        LogUtility.w(TAG, "unitId=" + unitId + ",loadNativeAdvanceAd onAdSuccess" +
                                ":size=" + (dataList != null ? dataList.size() : "0") +
                                ",requestId=" + requestId);
                        LogUtility.d(TAG, "dataList=" + (dataList != null ? dataList.toString() :
                                "null"));

                        Map<String, String> params = new HashMap<>();
                        params.put("ad_request_id", requestId);
                        params.put("ad_type", "native");
                        params.put("ad_load", preload ? "preload" : "load");
                        params.put("ad_unitid", unitId);
                        params.put("ad_size", (dataList != null ? dataList.size() : 0) + "");
                        StatisticsProvider statisticsProvider = (StatisticsProvider)
                                ProviderManager.getDefault().getProvider("statistics");
                        if (statisticsProvider != null) {
                            statisticsProvider.statisEvent3(137100, "ad_event", "2010", params);
                        }

                        // A null or empty dataList gives an empty list, so notifyLoadSuccess still
                        // runs, clears the loading flag and reports success while caching nothing.
                        List<AdMaterial> datas = toAdEntities(dataList, requestId, unitId);

                        notifyLoadSuccess(datas, unitId, listener, "native");
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        LogUtility.e(TAG, "loadNativeAdvanceAd error:" + code + ",msg:" + msg);

                        Map<String, String> params = new HashMap<>();
                        params.put("ad_request_id", requestId);
                        params.put("ad_type", "native");
                        params.put("ad_load", preload ? "preload" : "load");
                        params.put("ad_unitid", unitId);
                        params.put("error_code", code + "");
                        params.put("error_msg", msg);
                        StatisticsProvider statisticsProvider = (StatisticsProvider)
                                ProviderManager.getDefault().getProvider("statistics");
                        if (statisticsProvider != null) {
                            statisticsProvider.statisEvent3(137100, "ad_event", "2012", params);
                        }

                        notifyLoadFailed(code, msg, unitId, listener, "native");
                    }
                });

        // Loading starts only after the listener is attached through the constructor, so no result
        // can arrive unobserved.
        qeNativeAdvanceAd.loadAd(requestId);

    }

    /**
     * Loads template ads whose views the SDK renders; load results go through the notify methods,
     * while show, click, close and render events go to the AdLifecycle listener that
     * findTemplateListener matches to the view.
     */
    public final void loadNativeTemplet(final Context context, final String unitId, final boolean
            preload, final AdLoadListener listener) {
        LogUtility.d(TAG, "loadNativeAdvanceAd:" + unitId);
        // One size object built with the builder's defaults is used both for the loading ad and
        // for the ad created in onAdSuccess.
        final NativeAdSize adSize = new NativeAdSize.Builder().build();
        QENativeTempletAd qeNativeSDKTempletAd = new QENativeTempletAd(context, unitId,
                adSize, new INativeTempletAdListener() {

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                int code = nativeAdError.getCode();
                String msg = nativeAdError.getMsg();

                LogUtility.e(TAG, "loadNativeTempletAd error:" + code + ",msg" + msg);

                notifyLoadFailed(code, msg, unitId, listener, "custom");
            }

            @Override
            public void onAdSuccess(List<INativeTempletAdView> dataList) {
                LogUtility.w(TAG, "loadNativeTempletAd onAdSuccess:" + "size=" + (dataList ==
                        null ? "0" :
                        dataList.size()));

                // A separate ad object with no listener is made only so that toTempletEntities can
                // attach download-click listeners to each returned view.
                QENativeTempletAd qeNativeSDKTempletAd = new QENativeTempletAd(context, unitId,
                        adSize, null);

                List<AdMaterial> datas = toTempletEntities(dataList, qeNativeSDKTempletAd);

                notifyLoadSuccess(datas, unitId, listener, "custom");
            }

            @Override
            public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                LogUtility.d(TAG, "onAdShow:iNativeTempletAdView=" + iNativeTempletAdView
                        .hashCode());

                // The view is matched against the ads registered through addAdListener; when no
                // live AdLifecycle is found, the event is only logged by the lookup.
                final AdLifecycle adListener = findTemplateListener(iNativeTempletAdView);

                if (adListener != null) {
                    adListener.onAdShow();
                }

                AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider
                        ("AdProvider");

                // Records the elapsed-realtime time of the show under a fixed detail key in the
                // AdProvider, whether or not a listener was found.
                adProvider.addDetail("native_template_ad", String.valueOf(SystemClock
                        .elapsedRealtime()));
            }

            @Override
            public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                AdLifecycle adListener = findTemplateListener(iNativeTempletAdView);

                if (adListener != null) {
                    adListener.onAdClick(iNativeTempletAdView.getAdView());
                }
            }

            @Override
            public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                AdLifecycle adListener = findTemplateListener(iNativeTempletAdView);

                if (adListener != null) {
                    adListener.onAdClose();
                }
            }

            @Override
            public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
                AdLifecycle adListener = findTemplateListener(iNativeTempletAdView);

                if (adListener != null) {
                    adListener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView
                    iNativeTempletAdView) {
                AdLifecycle adListener = findTemplateListener(iNativeTempletAdView);

                if (adListener != null) {
                    adListener.onRenderFailed(nativeAdError.getCode(), nativeAdError.getMsg());
                }
            }
        });

        qeNativeSDKTempletAd.loadAd();
    }

    /**
     * Linear scan of adListeners for the entry whose ad data equals the given view. A cleared weak
     * reference on the matching entry ends the search with null, while a live listener that is not
     * an AdLifecycle lets the scan go on to later entries.
     */
    public final AdLifecycle findTemplateListener(INativeTempletAdView iNativeTempletAdView) {
        Set<AdMaterial> keySet = adListeners.keySet();
        AdLifecycle adListener = null;

        for (AdMaterial key : keySet) {
            if (key == null ||
                    key.getAdData() == null ||
                    !(key.getAdData() instanceof INativeTempletAdView) ||
                    !key.getAdData().equals(iNativeTempletAdView)) {
                continue;
            }

            // The listener is held weakly, so get() returns null once the listener object has been
            // garbage collected.
            AdLoadListener loadListener = adListeners.get(key).get();
            if (loadListener == null) {
                LogUtility.w(TAG, "matchListener false");

                return null;
            }

            // Only listeners that also implement AdLifecycle can receive view events; a plain
            // AdLoadListener is skipped.
            if (loadListener instanceof AdLifecycle) {
                adListener = (AdLifecycle) loadListener;

                break;
            }
        }

        if (adListener == null) {
            LogUtility.w(TAG, "matchListener false");
        }

        return adListener;
    }

    /**
     * Per-ad listeners, held through WeakReference so this map does not keep them reachable;
     * entries are removed by removeAdListener or by clearAds.
     */
    public final Map<AdMaterial, WeakReference<AdLoadListener>> adListeners = new HashMap<>();
    /**
     * Ad id to the app package reported by a download click; guarded by its own monitor instead of
     * the adCache lock.
     */
    public final Map<String, String> adPackages = new HashMap<>();

    /**
     * Runs under the adCache lock: it clears the key's flag first, so a caller that the listener
     * triggers into loading again starts a new request, and then fails the original caller and
     * every queued one with the same code and message.
     */
    public final void notifyLoadFailed(int code, String msg, String unitId, AdLoadListener listener,
                                  String adType) {
        synchronized (adCache) {
            loadingFlags.remove(cacheKey(unitId, adType));

            // The caller that started the request is told first; queued callers follow in the
            // order they were added.
            listener.onAdFailed(code, msg);

            List<AdLoadListener> listeners = pendingCallbacks.get(cacheKey(unitId, adType));
            if (listeners != null && listeners.size() > 0) {
                for (AdLoadListener l : listeners) {
                    if (l != null) {
                        l.onAdFailed(code, msg);
                    }

                }

                // The list is emptied but left in the map, so the next queued caller for this key
                // reuses it.
                listeners.clear();
            }
        }
    }

    /**
     * Mirrors notifyLoadFailed, but stores the new ads in the cache before any listener runs, so
     * listeners can take them from the cache right away.
     */
    public final void notifyLoadSuccess(List<AdMaterial> datas, String unitId, AdLoadListener listener,
                                   String adType) {
        synchronized (adCache) {
            loadingFlags.remove(cacheKey(unitId, adType));

            // An empty or null list adds nothing, yet listeners are still told the load succeeded.
            cacheAds(unitId, datas, adType);

            listener.onAdSuccess();

            List<AdLoadListener> listeners = pendingCallbacks.get(cacheKey(unitId, adType));
            if (listeners != null && listeners.size() > 0) {
                for (AdLoadListener l : listeners) {
                    if (l != null) {
                        l.onAdSuccess();
                    }
                }

                listeners.clear();
            }
        }
    }

    /**
     * Searches every cache list, across all types and units, for the first non-null entry with ad
     * data whose id equals adId and that reports itself available. With autoDelete it is removed
     * from its list; otherwise it stays and can be returned again.
     */
    public AdMaterial takeReadyAd(String adId, boolean autoDelete) {
        synchronized (adCache) {
            Set<String> keys = adCache.keySet();

            for (String key : keys) {
                List<AdMaterial> cacheAds = adCache.get(key);

                if (cacheAds == null) {
                    continue;
                }

                for (Iterator<AdMaterial> iterator = cacheAds.iterator(); iterator.hasNext(); ) {
                    AdMaterial entity = iterator.next();

                    if (entity == null ||
                            entity.getAdData() == null) {
                        continue;
                    }

                    if (TextUtils.equals(adId, entity.getAdId()) &&
                            entity.isAvailable()) {
                        if (autoDelete) {
                            iterator.remove();
                        }

                        return entity;
                    }

                }
            }

            return null;
        }
    }

    /**
     * Returns the first valid entry for the key and removes it from the cache. Entries that are
     * null or have no ad data are dropped on the way, while entries that are not valid are kept in
     * place and skipped.
     */
    public AdMaterial takeCachedAd(String unitId, String adType) {
        synchronized (adCache) {
            List<AdMaterial> cacheList = adCache.get(cacheKey(unitId, adType));
            if (cacheList == null) {
                return null;
            }

            for (Iterator<AdMaterial> iterator = cacheList.iterator(); iterator.hasNext(); ) {
                AdMaterial cacheAd = iterator.next();
                if (cacheAd == null || cacheAd.getAdData() == null) {
                    // 无效的缓存条目直接移除
                    iterator.remove();

                    continue;
                }

                // Entries that fail the validity check stay in the cache and are skipped.
                if (!cacheAd.isValid()) {
                    continue;
                }

                iterator.remove();

                return cacheAd;
            }

            return null;
        }
    }

    /**
     * Copies up to count valid ads from the key's list into a new list, leaving the cache
     * untouched. A count of zero or less gives an empty list, while a key with no list gives null,
     * so callers must handle both.
     */
    public List<AdMaterial> pollCachedAds(String unitId, int count, boolean auto, String adType) {
        List<AdMaterial> result = new LinkedList<>();

        if (count <= 0) {
            LogUtility.w(TAG, "pollUnitId fail:count < 0:" + unitId + ",count=" + count);
            return result;
        }

        synchronized (adCache) {
            List<AdMaterial> ads = adCache.get(cacheKey(unitId, adType));

            // Unlike the empty list for a bad count, a key that was never cached yields null.
            if (ads == null) {
                return null;
            }

            int index = 0;

            LogUtility.w(TAG, "pollUnitId:mCacheAds size=" + ads.size() + ",count=" + count);
            Iterator<AdMaterial> iterator = ads.iterator();

            // 只读取可用的广告，不从缓存中移除
            while (iterator.hasNext() &&
                    index < count) {
                AdMaterial cacheAd = iterator.next();

                if (cacheAd == null ||
                        cacheAd.getAdData() == null) {
                    continue;
                }

                if (!cacheAd.isValid()) {
                    continue;
                }

                // With auto set, the load type of the cached entry itself is changed to "preload";
                // the result holds the same objects as the cache, not copies.
                if (auto) {
                    cacheAd.setLoadType("preload");
                }

                result.add(cacheAd);

                index++;
            }

            LogUtility.w(TAG, "pollUnitId:result size=" + ads.size());
        }

        return result;
    }

    /**
     * Preloads the URL on behalf of the running quick app, tagging it with a fixed source name;
     * the outcome is only logged and is not reported back to the caller.
     */
    public final void sendPreload(String url) {
        String packageName = ((StatisticsProvider) ProviderManager.getDefault().getProvider
                ("statistics")).getQuickAppPackageName();

        UrlPreloader.getInstance().preloadWithSource(url, new PreloadCallbacks.Callback2() {
            @Override
            public void onResult(int resultCode, String msg) {
                LogUtility.d(TAG, "preload url=" + url + ", onResult code=" + resultCode + ", " +
                        "msg=" + msg);
            }
        }, "sdkPreload_ad", packageName);
    }

    /**
     * 获取绑定到指定包名的所有广告id
     *
     * @param packageName 下载点击时绑定的包名
     * @return 广告id集合
     */
    public Set<String> getAdIdsForPackage(String packageName) {
        // Reverse lookup by linear scan of adPackages under its lock; several ad ids may map to
        // one package, and an unknown package gives an empty set.
        Set<String> result = new HashSet<>();

        synchronized (adPackages) {
            Set<String> adIds = adPackages.keySet();

            for (String adId : adIds) {
                if (TextUtils.equals(adPackages.get(adId), packageName)) {
                    result.add(adId);
                }
            }
        }

        return result;
    }

    /**
     * Returns null for an ad id that no download click has bound.
     */
    public String getAdPackage(String adId) {
        synchronized (adPackages) {
            return adPackages.get(adId);
        }
    }

    public void removeConfigListener(MenuBarConfigListener listener) {
        configListeners.remove(listener);
    }

    public void removeAdListener(AdMaterial entity) {
        adListeners.remove(entity);
    }

    /**
     * Called from the download-click listeners set up in toAdEntities and toTempletEntities; an
     * empty ad id is ignored, and a repeated id keeps only the latest package.
     */
    public void bindAdPackage(String adId, String packageName) {
        if (TextUtils.isEmpty(adId)) {
            LogUtility.w(TAG, "adClick:adId empty");
            return;
        }

        synchronized (adPackages) {
            adPackages.put(adId, packageName);
        }
    }

    /**
     * The contains check is redundant with the set semantics of CopyOnWriteArraySet, so a
     * duplicate listener is kept only once either way.
     */
    public void addConfigListener(MenuBarConfigListener listener) {
        if (!configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    /**
     * Registering the same entity again replaces its listener, because the map holds one reference
     * per key.
     */
    public void addAdListener(AdMaterial entity, AdLoadListener listener) {
        adListeners.put(entity, new WeakReference<>(listener));
    }

    /**
     * A new key gets its own LinkedList copy of datas, so later changes to the caller's list do
     * not reach the cache; an existing list has the new ads appended after the ones already there.
     */
    public void cacheAds(String unitId, List<AdMaterial> datas, String adType) {
        if (datas == null ||
                datas.isEmpty()) {

            return;
        }

        LinkedList<AdMaterial> addDatas = new LinkedList<>(datas);

        synchronized (adCache) {
            List<AdMaterial> list = adCache.get(cacheKey(unitId, adType));

            if (list == null) {
                adCache.put(cacheKey(unitId, adType), addDatas);

            } else {
                list.addAll(datas);
            }
        }
    }

    /**
     * Turns SDK native data into AdMaterial entries, skipping null items; each entry keeps the
     * request and unit ids, the text fields, the raw data object, the first icon URL, all image
     * URLs and the logo URL, which becomes "" when there is no logo file.
     */
    public List<AdMaterial> toAdEntities(final List<IQENativeAdvanceData> dataList, final String
            requestId, final String unitId) {
        List<AdMaterial> datas = new ArrayList<>();

        if (dataList == null ||
                dataList.isEmpty()) {

            LogUtility.w(TAG, "dataList == null || dataList.isEmpty()");

            return datas;
        }

        for (IQENativeAdvanceData data : dataList) {
            if (data == null) {
                LogUtility.w(TAG, "entity == null");

                continue;
            }

            final AdMaterial entity = new AdMaterial();

            // The listener captures the entry, so when the user taps download, its ad id is bound
            // to the "app_pkg" value the SDK passes in the map.
            data.setDownloadClickListener(new IDownloadClickListener() {

                @Override
                public void onDlClick(Map<String, String> map) {
                    String packageName = map.get("app_pkg");
                    LogUtility.d(TAG, "onDlClick:" + map);
                    AdManager.getInstance().bindAdPackage(entity.getAdId(), packageName);
                }
            });

            LogUtility.d(TAG, "从网络获取的自渲染2.0广告：" + entity);

            entity.setRequestId(requestId);
            entity.setUnitId(unitId);

            entity.setTitle(data.getTitle());

            LogUtility.d(TAG, "setContentType= " + data.getContentType());
            entity.setContentType(data.getContentType());

            entity.setDesc(data.getDesc());

            entity.setAdData(data);

            // Only the first icon file is used; any others are ignored.
            List<INativeAdFile> icons = data.getIconFiles();
            if (icons != null && !icons.isEmpty()) {
                INativeAdFile icon = icons.get(0);

                entity.setIconUrl(icon.getUrl());
            }

            List<INativeAdFile> covers = data.getImgFiles();
            if (covers != null && !covers.isEmpty()) {
                List<String> urls = new ArrayList<>();
                for (INativeAdFile file : covers) {
                    urls.add(file.getUrl());
                }

                entity.setImageUrls(urls);
            }

            // An empty string, not null, marks a missing logo.
            entity.setLogoUrl(data.getLogoFile() == null ? "" : data.getLogoFile().getUrl());
            entity.setClickButtonText(data.getClickBnText());
            entity.setCreativeType(data.getCreativeType());

            datas.add(entity);
        }

        return datas;
    }

    /**
     * Template entries carry only the view as ad data, with no ids or text, so lookups by view
     * (findTemplateListener) are the way to find them.
     */
    public List<AdMaterial> toTempletEntities(final List<INativeTempletAdView> dataList, final
    QENativeTempletAd qeNativeSDKTempletAd) {
        List<AdMaterial> datas = new ArrayList<>();

        if (dataList == null ||
                dataList.isEmpty()) {

            LogUtility.w(TAG, "dataList == null || dataList.isEmpty()");

            return datas;
        }

        for (INativeTempletAdView data : dataList) {
            if (data == null) {
                LogUtility.w(TAG, "entity == null");

                continue;
            }

            final AdMaterial entity = new AdMaterial();

            // Download-click listeners are set per view through the ad object passed in, not
            // through the data object itself.
            qeNativeSDKTempletAd.setDownloadClickListener(data, new IDownloadClickListener() {

                @Override
                public void onDlClick(Map<String, String> map) {
                    String packageName = map.get("app_pkg");
                    LogUtility.d(TAG, "onDlClick:" + map);

                    AdManager.getInstance().bindAdPackage(entity.getAdId(), packageName);
                }
            });

            LogUtility.d(TAG, "从网络获取的自渲染模板广告：" + data);

            entity.setAdData(data);

            datas.add(entity);
        }

        return datas;
    }

    /**
     * Returns early when the package is empty or not marked as initialized. Otherwise it unmarks
     * only this package, but still clears every cached ad and exits the SDK as a whole.
     */
    public void exitAd(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtility.w(TAG, "isEmpty");

            return;
        }

        if (!initedPackages.containsKey(packageName)) {
            LogUtility.w(TAG, "aready exit:" + packageName);

            return;
        }

        initedPackages.remove(packageName);

        // All caches are cleared, not just this package's, since the cache keys carry no package
        // name.
        clearAds();

        MobAdManager.getInstance().exit(context);
    }

    /**
     * Unmarks every package and clears all ad state before exiting the SDK; initImpl calls this
     * before each new SDK init.
     */
    public void exitAll(Context context) {
        initedPackages.clear();

        clearAds();

        MobAdManager.getInstance().exit(context);
    }

    // These maps are cleared under the adCache lock that the load and take paths use. Callers
    // queued on a pending load hear it failed, and its loading flag is dropped.
    private void clearAds() {
        synchronized (adCache) {
            // Queued callers are failed with code -1 and "ad exit" before the maps are cleared;
            // the caller that started an in-flight request is not in pendingCallbacks and is not
            // told here.
            for (List<AdLoadListener> listeners : pendingCallbacks.values()) {
                for (AdLoadListener l : listeners) {
                    if (l != null) {
                        l.onAdFailed(-1, "ad exit");
                    }
                }
            }
            adCache.clear();
            adListeners.clear();
            pendingCallbacks.clear();
            loadingFlags.clear();
        }
    }

    /**
     * Type comes first, then the unit id: unit "123" of type "native" gives the key "native_123".
     */
    public final String cacheKey(String unitId, String adType) {
        return adType + "_" + unitId;
    }

    /**
     * 获取instantTrace
     *
     * @param pkg 快应用包名
     */
    public final String getInstantTrace(String pkg) {
        // Reads the trace stored for the package by the launch-source provider; an empty value is
        // returned as "", and a null value is passed through unchanged.
        LaunchFromProvider fromProvider = ProviderManager.getDefault()
                .getProvider("LaunchFromProvider");
        String instantTrace = fromProvider.getValue(pkg, "E_source_url_instantTrace");

        if (TextUtils.equals(instantTrace, "")) {
            return "";
        }

        LogUtility.d(TAG, "getInstantTrace=" + instantTrace);

        return instantTrace;
    }

    /**
     * Pushes the stored instant trace for the running quick app to the SDK, but only once that
     * package is marked as initialized and only when the trace is non-empty.
     */
    public final void setInstantTrace() {
        String packageName = ((StatisticsProvider) ProviderManager.getDefault().getProvider
                ("statistics")).getQuickAppPackageName();
        // Without this check, a trace could be sent before init had succeeded for the current
        // package.
        if (!isQuickAppInited()) {
            LogUtility.w(TAG, "not init,ignore setInstantTrace,pkg=" + packageName);
            return;
        }

        String instantTrace = getInstantTrace(packageName);
        if (TextUtils.isEmpty(instantTrace)) {
            return;
        }

        LogUtility.d(TAG, "setInstantTrace,instantTrace=" + instantTrace);
        MobAdManager.getInstance().setAdTraceData(instantTrace);
    }

    /**
     * Reads the channel intent parameter and hands it to the SDK as keywords; a missing channel
     * does nothing, and a rejected one is only logged.
     */
    public final void setKeywordsFromIntent(Intent intent) {
        String key = CHANNEL_PARAM_KEY;
        String channel = LaunchStatistics.getIntentParam(intent, key);

        if (TextUtils.isEmpty(channel)) {
            return;
        }

        boolean result = MobAdManager.getInstance().setKeyWords(channel);

        LogUtility.d(TAG, key + ":" + channel + ",result=" + result);

        if (!result) {
            LogUtility.w(TAG, "setKeyWords fail:" + key + "=" + channel);
        }
    }

    /**
     * Order matters: keywords and trace go first, then one JSON object is built from the UTM
     * parameters plus the motion policy and sent as the SDK's extra data.
     */
    public void applyIntentParams(Intent intent) {
        setKeywordsFromIntent(intent);

        setInstantTrace();

        JSONObject jsonObject = new JSONObject();

        parseUtmParams(jsonObject, intent);

        putMotionPolicy(jsonObject);

        // putMotionPolicy either adds its key or throws, so when this line is reached the object
        // is never empty and the extra JSON is always sent.
        if (jsonObject.length() > 0) {
            MobAdManager.getInstance().setAdExtraJSONObject(jsonObject);
        }
    }

    /**
     * Decodes the URL-encoded parameter as UTF-8, parses it as a JSON object and copies each
     * top-level key into params, overwriting keys with the same name. For example,
     * "%7B%22a%22%3A1%7D" decodes to {"a":1} and adds a=1.
     */
    public final void parseUtmParams(JSONObject params, Intent intent) {
        String encryptedUtm = LaunchStatistics.getIntentParam(intent, UTM_PARAM_KEY);

        if (TextUtils.isEmpty(encryptedUtm)) {
            LogUtility.w(TAG, "utm fail:utm isEmpty");

            return;
        }

        try {
            // Any decoding or parsing failure is caught below and only logged; keys already copied
            // before the failure stay in params.
            String utmString = URLDecoder.decode(encryptedUtm, "UTF-8");
            JSONObject from = new JSONObject(utmString);
            JSONArray array = from.names();

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String key = array.getString(i);
                    params.put(key, from.get(key));
                }
            }

            LogUtility.d(TAG, "utm:" + params);
        } catch (Exception e) {
            LogUtility.e(TAG, "utm fail:", e);
        }
    }

    /**
     * Package name to init flag. As a ConcurrentHashMap it rejects null keys, so callers check for
     * empty names before reading or writing it.
     */
    public final Map<String, Boolean> initedPackages = new ConcurrentHashMap<>();

    /**
     * Reads the motion policy from MMKV storage and adds it as an int; a JSONException is rethrown
     * unchecked, so callers such as applyIntentParams do not catch it.
     */
    public final void putMotionPolicy(JSONObject params) {
        try {
            int adMotionPolicy = MMKVUtil.getInstance().getAdMotionPolicy();
            params.put("adMotionPolicy", adMotionPolicy);

            Log.d(TAG, "setAdMotionPolicy " + params.getInt("adMotionPolicy"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建供广告 SDK 拉起快应用和预加载的交互器
     *
     * @param packageName 当前快应用包名
     * @param activity 当前页面，可为空
     */
    public final IInstantInteractor createInteractor(final String packageName, final Activity activity) {
        // The SDK calls execute to open a quick-app URL and prepare to preload one; both capture
        // packageName and activity from the init that created this interactor.
        return new IInstantInteractor() {

            @Override
            public void execute(Context context, String url, Callback cb, String traceId, String
                    scene, Map<String, String> extra) {

                LogUtility.w(TAG, "execute: " + context + "-" + url + "-" + cb + "-" + traceId +
                        "-" + scene + "-" + extra);

                // Without a callback, nothing is launched and the SDK gets no reply.
                if (cb == null) {
                    LogUtility.w(TAG, "callback null");
                    return;
                }

                try {
                    // Launch-source JSON for the calling quick app; the SDK's extra entries are
                    // merged into it and the trace id is stored under "t". If building it fails,
                    // the launch still goes ahead without it.
                    JSONObject launchFrom = RuntimeStatisticsHelper.getDefault()
                            .getLauncherFromInQuickApp(packageName, "10006",
                                    null);
                    if (launchFrom != null) {
                        try {
                            if (extra != null && !extra.isEmpty()) {
                                for (String key : extra.keySet()) {
                                    launchFrom.put(key, extra.get(key));
                                }
                            }
                            launchFrom.put("t", traceId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("swl", "1");

                    try {
                        if (!TextUtils.isEmpty(url) && url.startsWith("hap://game")) {
                            url = rewriteHapGameUrl(url);
                        }

                        // If appending fails, the error is logged and the URL is used as it was,
                        // including any rewrite already done.
                        url = UriUtils.appendParams(url, params);
                    } catch (Exception e) {
                        LogUtility.e(TAG, "UriUtils.appendParams error:url=" + url + "params=" +
                                params);
                    }

                    // The URL is parsed as an intent URI; a malformed one throws
                    // URISyntaxException, which is reported to the SDK as -4.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Clearing the selector and, below, pinning the package keep the parsed intent
                    // aimed at this app instead of any component named inside the URL.
                    intent.setSelector(null);
                    if (launchFrom != null) {
                        intent.putExtra("EXTRA_FROM", launchFrom.toString());
                    }
                    intent.putExtra("EXTRA_SOURCE_TYPE", "ad");
                    intent.putExtra("EXTRA_CALLING_QUICK_PKG", packageName);

                    // 为了安全性而添加的临时 Token
                    TrustLaunchUtil.markToken(intent);

                    // The activity is preferred when present; otherwise the SDK-supplied context
                    // is used, and the package is set from whichever one launches.
                    if (activity != null) {
                        intent.setPackage(activity.getPackageName());
                        DispatchUtil.launch(activity, intent);
                    } else if (context != null) {
                        intent.setPackage(context.getPackageName());
                        DispatchUtil.launch(context, intent);
                    }
                    // Reached after the launch call returns without throwing; the catch blocks map
                    // errors to -4 for bad URIs, -5 for a missing activity and -6 for anything
                    // else.
                    cb.onSucc();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    cb.onFail(-4, "URISyntaxException occurred");
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    cb.onFail(-5, "Activity Not Found");
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.onFail(-6, e.getMessage());
                }
            }

            @Override
            public void prepare(Context context, String url, Callback cb, String traceId, String
                    scene) {

                LogUtility.d(TAG, "preload prepare url=" + url + ", traceId=" + traceId + ", " +
                        "scene=" + scene);

                // A missing context, callback or URL makes prepare return without calling the
                // callback.
                if (context == null) {
                    return;
                }

                if (cb == null) {
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    return;
                }

                try {
                    // sendPreload does not wait for the preload result, so onSucc here only means
                    // the request was handed off; exceptions thrown while handing it off give -1.
                    sendPreload(url);

                    cb.onSucc();
                } catch (Exception e) {
                    e.printStackTrace();

                    cb.onFail(-1, e.getMessage());
                }
            }

            @Override
            public String getPlatformVersionName(Context context) {
                return AppUtil.getAppVersionName(context);
            }

            @Override
            public String getXgamePlatformVersionName(Context context) {
                // Always an empty string; the SDK gets no separate version for this platform.
                return "";
            }
        };
    }

    /**
     * replaceFirst treats its first argument as a regex, but this pattern has no special
     * characters, so it matches literally and only the first occurrence changes.
     */
    public final String rewriteHapGameUrl(String url) {
        return url.replaceFirst("hap://game", "oaps://instant/game");
    }

    /**
     * Shortcut for init3 with an empty package and no listener, so the package is resolved from
     * the activity or the statistics provider.
     */
    public void init5(Activity activity) {
        init3(activity, "", null);
    }


    /**
     * Like init5 but reports the outcome to the given listener.
     */
    public void init4(Activity activity, final IInitListener listener) {
        init3(activity, "", listener);
    }

    /**
     * Uses the default scene, which is reported as ad_source in the init statistics.
     */
    public void init3(Activity activity, String packageName, final IInitListener listener) {
        initWithPackage(activity, packageName, SCENE_DEFAULT, listener);

    }

    /**
     * 初始化广告 SDK；packageName 为空时使用 LauncherActivity 或当前快应用的包名
     *
     * @param activity 当前页面
     * @param packageName 快应用包名，可为空
     * @param scene 初始化来源
     * @param listener 初始化回调，可为空
     */
    public void initWithPackage(final Activity activity, String packageName, final String scene,
                                final IInitListener listener) {
        // Start time for every timing entry in dataCollection and for init_time, which is sent
        // when the SDK reports back.
        final long startSDKInitTime = System.currentTimeMillis();
        final String pkg;
        // An empty package falls back first to the LauncherActivity's package and then, below, to
        // the running quick app from the statistics provider.
        if (TextUtils.isEmpty(packageName) && activity instanceof LauncherActivity) {
            pkg = ((LauncherActivity) activity).getPackage();
        } else {
            pkg = packageName;
        }

        String innerPkg = pkg;

        if (TextUtils.isEmpty(innerPkg)) {
            StatisticsProvider provideruc = ProviderManager.getDefault().getProvider
                    ("statistics");

            innerPkg = provideruc.getQuickAppPackageName();
        }

        final String packageName1 = innerPkg;

        final long getAdPosInfoStart = System.currentTimeMillis();
        // Local ad-position info for the resolved package; its ad app id and validity decide
        // whether a remote fetch is needed first.
        final AdPosInfo appInfo = AppStateManager.getInstance().getAppInfo(packageName1);
        final Map<String, String> dataCollection = new HashMap<>();

        dataCollection.put("start_localRemote", (System.currentTimeMillis() -
                startSDKInitTime) + "");

        String adAppId = appInfo.getAdAppId();
        String versionName = null;
        int innerversionCode = 0;

        // Version values come from the navigator cache when it holds app info for the package;
        // they are used only for the check below, since initImpl reads the version from the
        // AdPosInfo it is given.
        if (ActivityNavigator.getInstance(activity).hasCache(packageName1)) {
            AppInfo appInfo3 = ActivityNavigator.getInstance(activity).getCache(packageName1)
                    .getAppInfo();
            if (appInfo3 != null) {
                versionName = appInfo3.getVersionName();
                innerversionCode = appInfo3.getVersionCode();
            } else {
                versionName = appInfo.getVersionName();
                innerversionCode = appInfo.getVersionCode();
            }
        } else {
            versionName = appInfo.getVersionName();
            innerversionCode = appInfo.getVersionCode();
        }

        // Missing app id, version code 0, empty version name or invalid info all send the init
        // through a remote fetch, and initImpl runs from its callback instead of directly.
        if (TextUtils.isEmpty(adAppId) ||
                innerversionCode == 0 || TextUtils.isEmpty(versionName) ||
                !appInfo.isInfoValid()) {
            // Start time for the remote fetch, used for the adAppIdStart_adAppIdEnd timing.
            final long insertStart = System.currentTimeMillis();
            //从后端获取数据成功后，会对数据进行操作
            TransactionExecutor.execute(new AppInfoTask(packageName1, -1L).setCallback
                    (new AppInfoUpdateTask.Callback() {
                        @Override
                        public void onSuccess(AdPosInfo remoteAppInfo) {
                            LogUtility.d(TAG, "onInsertOrUpdateInfoSuccess , remoteAppInfo = " + remoteAppInfo);

                            // Availability is checked on remoteAppInfo.
                            // initImpl checks remoteAppInfo again.
                            boolean available = remoteAppInfo.isAvailable();

                            // A remote record that is not available ends the init with a failure
                            // and no SDK call.
                            if (!available) {
                                LogUtility.w(TAG, "remoteAppInfo is offline!");

                                if (listener != null) {
                                    listener.onFailed("fail as offline");
                                }

                                return;
                            }
                            dataCollection.put("adAppIdStart_adAppIdEnd", (System
                                    .currentTimeMillis() - insertStart) + "");
                            long appInfoStart = System.currentTimeMillis();

                            dataCollection.put("appInfoStart_appInfoEnd", (appInfoStart -
                                    getAdPosInfoStart) + "");
                            // The freshly fetched info replaces the local one, so initImpl checks
                            // its app id and availability again.
                            initImpl(activity, packageName1, listener, remoteAppInfo,
                                    scene, startSDKInitTime, dataCollection);
                        }

                        @Override
                        public void onFail() {
                            // A failed fetch only informs the listener; nothing is retried.
                            if (listener != null) {
                                listener.onFailed("fail of adAppId empty:" + packageName1 +
                                        ",pls check activate the advertising function");
                            }
                        }
                    }));

            LogUtility.w(TAG, "initAd: appId can not be empty:" + packageName1);

            return;
        }

        // Local info was complete, so initImpl runs on this thread with that local info.
        dataCollection.put("appInfoStart_appInfoEnd", (System.currentTimeMillis() -
                getAdPosInfoStart) + "");

        initImpl(activity, packageName1, listener, appInfo, scene, startSDKInitTime,
                dataCollection);
    }

    /**
     * @param activity 当前页面
     * @param packageName 快应用包名
     * @param listener 初始化回调，可为空
     * @param appInfo 广告位信息
     * @param scene 初始化来源
     * @param startSDKInitTime 开始初始化的时间
     * @param dataCollection 初始化耗时统计
     */
    public final synchronized void initImpl(Activity activity, String packageName, final IInitListener
            listener, AdPosInfo appInfo, String scene, final long startSDKInitTime, final Map<String,
            String> dataCollection) {
        String adAppId = appInfo.getAdAppId();
        LogUtility.d(TAG, "initAdImp: pkg=" + packageName + ",adAppId=" + adAppId);

        String versionName = appInfo.getVersionName();
        int versionCode = appInfo.getVersionCode();

        // An already initialized package gets an immediate success and no second SDK init;
        // packageName must be non-null, as the map rejects null keys.
        Boolean isInited = initedPackages.get(packageName);

        if (isInited != null &&
                isInited) {
            LogUtility.w(TAG, "initAd: has init " + packageName + ",return");

            if (listener != null) {
                listener.onSuccess();
            }

            return;
        }

        LogUtility.d(TAG, "adAppId = " + adAppId + "," + "versionCode = " + versionCode +
                "versionName = " + versionName);

        // An empty app id stops the init even after a remote fetch.
        if (TextUtils.isEmpty(adAppId)) {
            if (listener != null) {
                listener.onFailed("adAppId is Empty!");
            }

            LogUtility.w(TAG, "adAppId is Empty!");

            return;
        }

        // The listener gets the status of the info in its failure message.
        if (!appInfo.isAvailable()) {
            if (listener != null) {
                listener.onFailed("fail as not Available:" + appInfo.getStatus());
            }

            return;
        }
        LaunchFromProvider fromProvider = ProviderManager.getDefault()
                .getProvider("LaunchFromProvider");
        // The calling package and the instant trace are passed to the SDK as the enter source.
        String callingPackageName = fromProvider.getCallingPackageName(packageName);
        LogUtility.d(TAG, "callingPackageName:" + callingPackageName);

        LogUtility.d(TAG, "init ad,instantTrace=" + getInstantTrace(packageName));

        // 初始化前都需要 exit
        exitAll(activity);

        // Debug mode follows whether the host app is debuggable.
        boolean isDebug = AppUtil.isDebuggable(activity);

        // The interactor built here is what the SDK uses to launch and preload quick-app URLs for
        // this package; the login timestamp is fixed at 0.
        final InitParams params = new InitParams.Builder()
                .setAppInfo(packageName, versionName, versionCode)
                .setExtra("")
                //用户的登录时间
                .setUserLoginTimestamp(0)
                .setIInstantInteractor(createInteractor(packageName, activity))
                .setEnterSource(callingPackageName, getInstantTrace(packageName))
                .setDebug(isDebug)
                .build();

        Map<String, String> eventParams = new HashMap<>();

        eventParams.put("ad_source", scene);
        // The scene and the timings gathered so far go into one map, and the SDK callbacks add the
        // final timings to that same map before sending it.
        eventParams.putAll(dataCollection);

        final Map adEventParams = eventParams;
        final long startAdSdkInitTime = System.currentTimeMillis();
        // The ad provider is set up before the SDK init starts.
        LaunchBridge.initAdProvider();

        // Replaces any earlier config listener and forwards menu-bar config to all listeners
        // registered in configListeners, tagged with this init's package.
        MobAdManager.getInstance().setConfigChangeListener(new IConfigChangeListener() {
            @Override
            public void onMenuBarConfigChanged(Map<String, String> map) {
                LogUtility.d(TAG, "onMenuBarConfigChanged: " + map);
                Set<MenuBarConfigListener> configListeners = AdManager.getInstance().configListeners;
                for (MenuBarConfigListener listener : configListeners) {
                    listener.onConfigChanged(map, packageName);
                }

            }
        });

        // Init is asynchronous, so this synchronized method returns before the outcome; the
        // callbacks record statistics under one event id, with result codes that tell success from
        // failure.
        MobAdManager.getInstance().init(activity, adAppId, params, new IInitListener() {

            @Override
            public void onSuccess() {
                // The package is marked first, so that isPackageInited and later initImpl calls
                // see it as initialized.
                AdManager.getInstance().initedPackages.put(packageName, true);
                // Intent params are applied only after init succeeds and after the package flag
                // is set, so setInstantTrace's isQuickAppInited check sees this package.
                AdManager.getInstance().applyIntentParams(activity.getIntent());

                if (listener != null) {
                    listener.onSuccess();
                }

                StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager
                        .getDefault().getProvider("statistics");
                // init_time covers the whole flow from initWithPackage, while the second entry
                // covers only the SDK init call.
                adEventParams.put("init_time", (System
                        .currentTimeMillis() - startSDKInitTime) + "");
                adEventParams.put("adSdkInitStart_adSdkInitEnd", (System
                        .currentTimeMillis() - startAdSdkInitTime) + "");
                statisticsProvider.statisEvent3(packageName, "2024",
                        "1011", adEventParams);
            }

            @Override
            public void onFailed(String msg) {
                LogUtility.d(TAG, "onFailed: " + msg);

                if (listener != null) {
                    // The ad app id is appended to the SDK's message before it is passed on.
                    listener.onFailed(msg + ",adAppId=" + adAppId);
                }

                StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager
                        .getDefault().getProvider("statistics");
                adEventParams.put("init_time", (System
                        .currentTimeMillis() - startSDKInitTime) + "");
                adEventParams.put("adSdkInitStart_adSdkInitEnd", (System
                        .currentTimeMillis() - startAdSdkInitTime) + "");
                statisticsProvider.statisEvent3(packageName, "2024",
                        "1000", adEventParams);

            }
        });
    }


}
