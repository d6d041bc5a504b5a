/*
 * Prefetches the render data for a light-frame app's launch page, at most once per URL per app
 * key, and delivers the outcome to callbacks registered for that URL. fetchData checks
 * eligibility, builds a prefetch URL from the launch URL's "url" and "xst" parameters, marks it in
 * flight and sends an async GET. The response handler parses the body and caches it under app key
 * and URL. notifySuccess or notifyFail then takes the URL out of the in-flight list and runs and
 * drops its callbacks. Callbacks can only be added while the URL is in flight, and the maps are
 * guarded by the instance lock, though callbacks run outside it.
 */
package com.baidu.swan.apps.lightframe.prefetch;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.api.module.network.RequestApi;
import com.baidu.swan.apps.api.module.network.RequestApiUtils;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.model.ext.SwanExtInfo;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.prepose.util.SwanAppDebugUtil;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;
import com.baidu.swan.apps.scheme.actions.route.SwanAppPageAlias;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.network.config.SwanNetworkConfig;
import com.baidu.swan.network.manager.SwanHttpManager;
import com.baidu.swan.network.manager.SwanNetworkFactory;
import com.baidu.swan.pms.model.PMSAppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻框架预请求管理类
 */
public class SwanLightFramePrefetchManager {

    private static final String TAG = "SwanLightFramePrefetchManager";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private SwanLightFramePrefetchManager() {
    }

    public static SwanLightFramePrefetchManager getInstance() {
        return Singleton.INSTANCE;
    }


    /**
     * Maps the launch URL's whole parameter string to the prefetch URL built from it, for
     * getUrlForName; a repeated parameter string overwrites the earlier URL.
     */
    private Map<String, String> mNameAndUrl = new HashMap<>();

    //只能是排队中的url
    private Map<String, CopyOnWriteArrayList<String>> mFetchList = new HashMap<>();
    /**
     * Cached responses keyed by app key, then prefetch URL. Entries stay until clear(), so a URL
     * that succeeded once is never requested again by fetchData.
     */
    private Map<String, Map<String, ResponseData>> mResponseCache = new HashMap<>();
    /**
     * One-shot callbacks keyed by app key, then URL. A URL's whole list is removed before its
     * callbacks run.
     */
    private Map<String, Map<String, CopyOnWriteArrayList<SwanPrefetchCallback>>> mResponseCallback = new HashMap<>();
    private LightFrameDebugPrefetchInfo mPrefetchDebugInfo = new LightFrameDebugPrefetchInfo();


    /**
     * Holder whose INSTANCE is created once, by class initialization, when getInstance first reads
     * it.
     */
    public static class Singleton {
        private static final SwanLightFramePrefetchManager INSTANCE = new SwanLightFramePrefetchManager();

        private Singleton() {
        }
    }

    /**
     * 添加轻框架渲染数据预请求回调
     * 注意该回调是一次性的
     */
    public synchronized boolean addPrefetchCallback(String appKey, String url, SwanPrefetchCallback fetchCallback) {
        // Returns false without registering; the caller then gets no notification through this
        // method.
        if (fetchCallback == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return false;
        }

        //不在预请求队列中的url不添加回调
        if (!isUrlInFetchList(appKey, url)) {
            // A finished request has already left the fetch list, so a late caller must read
            // getDataFromCache instead; a failed URL has nothing cached.
            return false;
        }

        Map<String, CopyOnWriteArrayList<SwanPrefetchCallback>> urlCallbackMap = mResponseCallback.get(appKey);
        if (urlCallbackMap == null) {
            urlCallbackMap = new HashMap<>();
            mResponseCallback.put(appKey, urlCallbackMap);
        }
        CopyOnWriteArrayList<SwanPrefetchCallback> callbacks = urlCallbackMap.get(url);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            urlCallbackMap.put(url, callbacks);
        }
        // Ignores a callback already in the list (by equals), so one registration is never called
        // twice for the same response.
        if (!callbacks.contains(fetchCallback)) {
            callbacks.add(fetchCallback);
        }
        return true;
    }


    /**
     * Pending callbacks are dropped without being notified. A request still in flight will later
     * run putDataToCache and the notify methods, and a success re-creates a cache entry.
     */
    public synchronized void clear() {
        SwanAppLog.logToFile(TAG, "clear");
        mResponseCache.clear();
        mResponseCallback.clear();
        mFetchList.clear();
        mNameAndUrl.clear();
        mPrefetchDebugInfo.clear();
    }

    /**
     * Steps: eligibility check, prefetch URL derivation, duplicate check, request build,
     * fetch-list entry, then async execution whose result lands in parseResponse.
     */
    public void fetchData(SwanAppLaunchInfo launchInfo, SwanAppConfigData configData) {
        if (!enableLiteViewPrefetch(launchInfo, configData)) {
            return;
        }
        String pageUrl = SwanAppController.getInstance().getLaunchUrl();

        SwanAppLog.logToFile(TAG, "pageUrl:" + pageUrl);
        String prefetchUrl = getPrefetchUrl(pageUrl);
        SwanAppLog.logToFile(TAG, "getPrefetchUrl:"+prefetchUrl);

        String appKey = Swan.get().getApp().getAppKey();
        if (TextUtils.isEmpty(prefetchUrl) || TextUtils.isEmpty(appKey)) {
            return;
        }

        // 如果在预请求队列或者在缓存中 ,则说明这个url已经预请求过了 ,无须再次发起请求
        if (isUrlInFetchList(appKey, prefetchUrl) || getDataFromCache(appKey, prefetchUrl) != null) {
            SwanAppLog.logToFile(TAG, "is already prefetched");
            return;
        }


        // The launch URL's parameter string becomes the name under which getUrlForName later finds
        // this prefetch URL.
        final String params = SwanAppUrlUtils.getParams(pageUrl);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Taken before sending; it is stored with the response as its send time.
        final long curTime = System.currentTimeMillis();
        putNameAndUrl(params, prefetchUrl);


        // Gives the prefetch request the app's cancel tag, shared with the app's other tagged
        // requests.
        final String tag = RequestApiUtils.buildRequestCancelTag(appKey);
        SwanNetworkConfig swanSimpleNetConfig = new SwanNetworkConfig();
        swanSimpleNetConfig.method = "GET";
        swanSimpleNetConfig.url = prefetchUrl;
        swanSimpleNetConfig.isAddUa = true;
        swanSimpleNetConfig.setTimeout = true;
        swanSimpleNetConfig.tag = tag;
        HttpRequestBuilder builder = SwanNetworkFactory.getSwanRequestBuilder(swanSimpleNetConfig);
        // 设置固定的referer
        builder.setHeader("Referer", RequestApiUtils.getFixedHttpReferer());
        SwanHttpManager.getDefault().setNetworkConfig(builder, swanSimpleNetConfig);
        final HttpRequest request = builder.enableStat(true).build();


        //加入预请求队列
        addUrlToFetchList(appKey, prefetchUrl);
        mPrefetchDebugInfo.addPrefetchCount();
        SwanAppLog.logToFile(TAG, "start fetchData:" + prefetchUrl);

        request.executeStat(new StatResponseCallback() {

            @Override
            public Object parseResponse(Response response, int statusCode, NetworkStatRecord record) {

                SwanAppLog.logToFile(TAG, "parseResponse:" + prefetchUrl);
                //解析预请求数据之前先检查一下宿主状态是否正常
                if (!TextUtils.equals(Swan.get().getApp().getAppKey(), appKey)) {
                    // The running app no longer has this key, so nothing is cached and any waiting
                    // callbacks get error 1001.
                    notifyFail(appKey, prefetchUrl, 1001, "app is destroyed");
                    return response;
                }

                if (response != null && response.body() != null) {
                    try {
                        long dataLength = RequestApi.getResponseLength(response);
                        // 响应体上限 10MB
                        if (dataLength > 10485760L) {
                            // Bodies over 10 MiB are neither read nor cached; callbacks get error
                            // 201.
                            notifyFail(appKey, prefetchUrl, 201,
                                    "response json length over limits" );
                            return response;
                        }
                        final int code = response.code();
                        // Reading the body as a string consumes it, so it is read only once here.
                        String responseJson = response.body().string();
                        // 非json内容按原字符串返回
                        Object jsonObj = responseJson;
                        // Empty body caches null. Legal JSON becomes a JSONArray or JSONObject,
                        // for example "[1,2]" gives a JSONArray and "{\"a\":1}" a JSONObject.
                        // Anything else, or JSON that fails to parse, stays the raw string.
                        if (!TextUtils.isEmpty(responseJson)) {
                            try {
                                // 支持普通json和array,所以用legalJson判断
                                if (RequestApi.isLegalJsonStr(responseJson)) {
                                    jsonObj = RequestApi.isArray(responseJson)
                                            ? new JSONArray(responseJson)
                                            : new JSONObject(responseJson);
                                }
                            } catch (JSONException e) {
                                //不处理

                            }
                        } else {
                            jsonObj = null;
                        }
                        // Cached before notifying, and whatever the HTTP status code is; a 404
                        // response is still cached and reported as success with code 404.
                        putDataToCache(appKey,prefetchUrl,code,jsonObj,curTime);
                        notifySuccess(appKey,prefetchUrl,code, jsonObj,curTime);
                    } catch (Exception e) {
                        if (DEBUG) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                        notifyFail(appKey, prefetchUrl, 201, e.getMessage());
                    }
                } else {
                    notifyFail(appKey, prefetchUrl, 201, "response is null");
                }
                return response;
            }

            // Left empty because parseResponse already cached the data and notified callbacks.
            @Override
            public void onSuccess(Object response, int statusCode) {

            }

            @Override
            public void onFail(Exception e) {
                // This request has already ended; other calls carrying the app's cancel tag are
                // left running.
                notifyFail(appKey, prefetchUrl, 1001, e.getMessage());
            }
        });
    }

    /**
     * Prefetch needs all of these: a fixed app key or else the debug switch, non-null launch and
     * config data, package info whose extension supports lite prefetch, and enableLiteViewPrefetch
     * set in the first page's window config.
     */
    private boolean enableLiteViewPrefetch(SwanAppLaunchInfo launchInfo, SwanAppConfigData configData){

        if (!TextUtils.equals("YOUR_APP_KEY",Swan.get().getApp().getAppKey())) {
            // 非指定应用时,需打开调试开关才允许预请求
            if (!SwanAppDebugUtil.getLightFramePrefetchSwitch()) {
                return false;
            }
        }

        if (launchInfo == null || configData == null) {
            return false;
        }

        PMSAppInfo pmsAppInfo = Swan.get().getApp().getInfo().getPmsAppInfo();
        if (pmsAppInfo == null) {
            return false;
        }
        if (!SwanExtInfo.get().isSupportLitePrefetch(pmsAppInfo)){
            // 当前物料版本不支持预请求
            return false;
        }

        String firstPage = FirstPageAction.getFirstPageUrlWithoutCheck(SwanAppController.getInstance(),
                launchInfo, configData);

        // Parameters are stripped and aliases resolved, so the window config is looked up by the
        // route path.
        firstPage = SwanAppPageAlias.checkRoutesPath(SwanAppUrlUtils.delAllParamsFromUrl(firstPage));

        // Root of the unzipped release bundle for this app id and version, with a trailing
        // separator.
        final String appRoot = SwanAppBundleHelper.ReleaseBundleHelper.getUnzipFolder(launchInfo.getAppId(),
                launchInfo.getVersion()).getPath() + File.separator;

        WindowConfig windowConfig = SwanAppController.getInstance().getPageWindowConfig(
                firstPage, configData, appRoot);
        SwanAppLog.logToFile(TAG,"page enableLiteViewPrefetch:"+windowConfig.enableLiteViewPrefetch);
        return windowConfig.enableLiteViewPrefetch;
    }


    @NonNull
    public LightFrameDebugPrefetchInfo getDebugFetchInfo() {
        return mPrefetchDebugInfo;
    }

    /**
     * Returns null when nothing is cached. Reading does not remove the entry, so repeated reads
     * return the same ResponseData.
     */
    public synchronized ResponseData getDataFromCache(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, ResponseData> responseMap = mResponseCache.get(appKey);
        if (responseMap == null) {
            return null;
        }
        return responseMap.get(url);
    }

    /**
     * Returns null for a name never stored or after clear().
     */
    public synchronized String getUrlForName(String name) {
        SwanAppLog.logToFile(TAG, "getUrl name:" + name);
        return mNameAndUrl.get(name);
    }

    public synchronized boolean isUrlInFetchList(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return false;
        }
        CopyOnWriteArrayList<String> urlList = mFetchList.get(appKey);
        if (urlList == null) {
            return false;
        }
        return urlList.contains(url);
    }

    /**
     * Each URL is kept once per app key; an empty key or URL is ignored.
     */
    private synchronized void addUrlToFetchList(String appKey, String ulr) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(ulr)) {
            return;
        }
        CopyOnWriteArrayList<String> urlList = mFetchList.get(appKey);
        if (urlList == null) {
            urlList = new CopyOnWriteArrayList<>();
            mFetchList.put(appKey, urlList);
        }
        if (!urlList.contains(ulr)) {
            urlList.add(ulr);
        }
    }


    /**
     * Replaces any earlier response for the same app key and URL.
     */
    private synchronized void putDataToCache(String appKey, String url,
                                             int statusCode, Object responseObj, long sendTime) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        SwanAppLog.logToFile(TAG, "putDataToCache:" + url);
        Map<String, ResponseData> responseCache = mResponseCache.get(appKey);
        if (responseCache == null) {
            responseCache = new HashMap<>();
            mResponseCache.put(appKey, responseCache);
        }
        responseCache.put(url, new ResponseData(statusCode, responseObj, sendTime, url));
    }


    private synchronized void putNameAndUrl(String name, String url) {
        SwanAppLog.logToFile(TAG, "putUrl name:" + name + ";url=" + url);
        mNameAndUrl.put(name, url);
    }


    private synchronized void removePrefetchCallbacks(String appKey, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return;
        }
        Map<String, CopyOnWriteArrayList<SwanPrefetchCallback>> urlCallbackMap = mResponseCallback.get(appKey);
        if (urlCallbackMap == null) {
            return;
        }
        urlCallbackMap.remove(url);
    }


    /**
     * Returns the live list. The notify methods read it and then remove it in two separate locked
     * calls.
     */
    private synchronized CopyOnWriteArrayList<SwanPrefetchCallback> getPrefetchCallbacks(String appKey, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            return null;
        }
        Map<String, CopyOnWriteArrayList<SwanPrefetchCallback>> urlCallbackMap = mResponseCallback.get(appKey);
        if (urlCallbackMap == null) {
            return null;
        }
        return urlCallbackMap.get(url);
    }

    /**
     * Builds a new ResponseData for callbacks rather than passing the cached instance. Callbacks
     * run without holding the lock, so they can call back into the manager. The success count
     * rises even when nobody is waiting.
     */
    private void notifySuccess(String appKey, String url, int statusCode, Object responseObj, long sendTime) {
        removeUrlFromFetchList(appKey, url);
        mPrefetchDebugInfo.addPrefetchSuccessCount();
        SwanAppLog.logToFile(TAG, "notifySuccess:" + url);
        CopyOnWriteArrayList<SwanPrefetchCallback> callbacks = getPrefetchCallbacks(appKey, url);
        if (callbacks == null) {
            // 没有回调,不用通知
            return;
        }
        //回调用完就可以删除了
        removePrefetchCallbacks(appKey, url);
        // Same values as the cached entry, but a separate instance.
        ResponseData data = new ResponseData(statusCode, responseObj, sendTime, url);
        for (SwanPrefetchCallback callback : callbacks) {
            callback.onSuccess(url, data);
        }
    }

    /**
     * Error codes used: 1001 when the app has changed or the network call failed, 201 for an
     * oversized, null or unreadable response.
     */
    private void notifyFail(String appKey, String url, int errorCode, String errorMsg) {
        //请求数据失败后，可以再次排队请求
        removeUrlFromFetchList(appKey, url);
        mPrefetchDebugInfo.addPrefetchFailCount();
        SwanAppLog.logToFile(TAG, "notifyFail:" + url+";errorMsg="+errorMsg);

        CopyOnWriteArrayList<SwanPrefetchCallback> callbacks = getPrefetchCallbacks(appKey, url);
        if (callbacks == null) {
            // 没回调则无需通知
            return;
        }
        //回调用完就可以删除了
        removePrefetchCallbacks(appKey, url);
        for (SwanPrefetchCallback callback : callbacks) {
            callback.onFailure(url, errorCode, errorMsg);
        }
    }

    /**
     * Removing a URL that is not in the list does nothing.
     */
    private synchronized void removeUrlFromFetchList(String appKey, String url) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url)) {
            return;
        }
        CopyOnWriteArrayList<String> urlList = mFetchList.get(appKey);
        if (urlList == null) {
            return;
        }
        //把该条数据从排队队列中删除
        urlList.remove(url);
    }

    private String getPrefetchUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return "";
        }
        String pageParam = SwanAppUrlUtils.getParams(pageUrl);
        Map<String, String> paramsMap = SwanAppUrlUtils.stringToMap(pageParam);
        if (paramsMap == null) {
            return "";
        }
        String urlVal = SwanAppUrlUtils.decodeWithUTF8(paramsMap.get("url"));
        if (TextUtils.isEmpty(urlVal)) {
            return "";
        }
        return formatUrl(urlVal, paramsMap.get("xst"));
    }

    private String formatUrl(String url, String xst) {
        String result = "";

        try {

            Pattern urlFormatPattern =
                       Pattern.compile("^([^?]+)(\\?([^#]+)((#[^#]+)?))?$");
            Matcher matcher = urlFormatPattern.matcher(url);
            if (!matcher.matches()) {
                return result;
            }

            String key;
            String value;

            String queryPart = matcher.group(3);
            if (TextUtils.isEmpty(queryPart)) {
                queryPart = "";
            }

            String hashPart = matcher.group(5);
            if (TextUtils.isEmpty(hashPart)) {
                hashPart = "";
            }
            String domainPart = matcher.group(1);
            if (TextUtils.isEmpty(domainPart)) {
                domainPart = "";
            }

            // Insertion order is kept, so existing parameters stay in place and new ones are
            // appended.
            Map<String, String> paramsMap = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(queryPart)) {
                String[] queryArr = queryPart.split("&");
                for (String param : queryArr) {
                    // A parameter with several "=" keeps all text after the first "=" as its
                    // value. A repeated key keeps its last value but its first position.
                    String[] queryItemArr = param.split("=", 2);
                    key = queryItemArr[0];
                    value = "";
                    if (queryItemArr.length > 1) {
                        value = queryItemArr[1];
                    }
                    paramsMap.put(key, value);
                }
            }


            // An xst or plat already in the URL wins over the launch parameter and the "hn"
            // default; a missing xst is added with an empty value.
            if (!paramsMap.containsKey("xst")) {
                if(TextUtils.isEmpty(xst)){
                    xst = "";
                }
                paramsMap.put("xst", xst);
            }
            if (!paramsMap.containsKey("plat")) {
                paramsMap.put("plat", "hn");
            }
            // Always set, overwriting any prefetch value already in the URL.
            paramsMap.put("prefetch", "lite");

            StringBuilder queryStringBuilder = new StringBuilder();
            for (Map.Entry<String, String> paramItem : paramsMap.entrySet()) {
                if (queryStringBuilder.length() > 0) {
                    queryStringBuilder.append("&");
                }
                key = paramItem.getKey();
                value = paramItem.getValue();
                queryStringBuilder.append(key)
                        .append("=")
                        .append(value);
            }

            // Since prefetch is always present, the query is never empty and the "?" is always
            // followed by parameters.
            url = domainPart + "?" + queryStringBuilder.toString() + hashPart;

            // HttpUrl.parse returns null for malformed or non-http(s) URLs, which leaves the
            // result "". Otherwise the canonical form is returned, which may differ from the input
            // in encoding.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                result = httpUrl.toString();
            }

        } catch (Exception e) {
            // Any exception during formatting yields "", which fetchData treats as "no prefetch".
            return "";
        }


        return result;
    }

}
