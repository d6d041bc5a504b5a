/*
 * Routes JavaScript calls for tab bars, loading views, the navigation bar, toasts, pickers,
 * modals, page scrolling, pull-down refresh and half-screen web views to API objects built from
 * one shared context. Each bridge method looks up its API object in a concurrent map under a fixed
 * string key, creating it on first use, so methods backed by the same API class share one
 * instance. It then applies two gates in a fixed order: a safety check on the API object named
 * "swanAPI/<method>", and an isolation check on the context's JS container named
 * "Interaction.<method>". Only when both pass is the API method called, and its result is returned
 * as JSON, or as an empty string when it is null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.interaction.LoadingViewApi;
import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollToApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.module.interaction.WebPopWindowApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Exposes the interaction APIs to JavaScript, caching one API instance per key.
 */
@Keep
public class SwanApi$$InteractionWebviewModule {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Set once in the constructor and passed to every API object this module creates; each bridge
     * method also asks it for the JS container used by the isolation gate.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * The context is stored as given and not checked. If it is null, getJSContainer() throws in
     * any bridge method that gets past the safety gate.
     */
    public SwanApi$$InteractionWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Cache of API objects keyed by a fixed string per API class. For example, "-1871435471" is
     * the TabBarApi key used by closeTabBar, closeTabBarRedDot, openTabBar and setTabBarItem. The
     * map is concurrent because JavaScript interface calls arrive off the UI thread.
     */
    private ConcurrentHashMap<String,Object> mApis = new ConcurrentHashMap<>();;

    /**
     * Closes the tab bar. Like every method below, it returns the gate's refusal JSON, the
     * isolation error JSON, the API result JSON or "".
     */
    @JavascriptInterface
    public String closeTabBar(String param) {
        // The same key is read and written by the other three tab bar methods, so all four work on
        // one TabBarApi.
        Object api = mApis.get("-1871435471");
        // An absent entry, or one holding an object of another class, is replaced by a fresh
        // instance, which keeps the casts below from failing. Example: the first tab bar call
        // finds nothing, stores a new TabBarApi, and a later openTabBar gets that same object
        // back.
        if (api == null || !(api instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471",api);
        }

        // First gate. When pair.first is true, pair.second is the refusal sent back to JavaScript
        // and the API method is never reached.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((TabBarApi)api, "swanAPI/closeTabBar");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // Second gate, checked only after the safety gate lets the call through. A flagged
        // container gets a fixed result with code 1001 instead of running the API.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The raw parameter string from JavaScript is passed through without parsing here.
        ISwanApiResult result = ((TabBarApi)api).closeTabBar(param);
        // A null result becomes "" rather than a JSON object, so the JavaScript side must treat an
        // empty string as "no result".
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Uses the same TabBarApi instance and gate sequence as closeTabBar; only the gate names and
     * the forwarded call differ.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String param) {
        Object api = mApis.get("-1871435471");
        if (api == null || !(api instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((TabBarApi)api, "swanAPI/closeTabBarRedDot");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBarRedDot")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((TabBarApi)api).closeTabBarRedDot(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Takes no parameter. Its key "5236036" is shared with showLoading, so hiding and showing act
     * on one LoadingViewApi object.
     */
    @JavascriptInterface
    public String hideLoading() {
        Object api = mApis.get("5236036");
        if (api == null || !(api instanceof LoadingViewApi)) {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036",api);
        }

        // The safety gate runs before anything else, even for this argument-free call, so a
        // blocked API returns its refusal without touching the loading view.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((LoadingViewApi)api, "swanAPI/hideLoading");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Called with no arguments; a null result still maps to "".
        ISwanApiResult result = ((LoadingViewApi)api).hideLoading();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * First of four navigation bar methods sharing key "-246386074". The others are
     * setNavigationBarColor, setNavigationBarTitle and showNavigationBarLoading.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String param) {
        Object api = mApis.get("-246386074");
        if (api == null || !(api instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((NavigationBarApi)api, "swanAPI/hideNavigationBarLoading");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Reached only when neither gate stopped the call.
        ISwanApiResult result = ((NavigationBarApi)api).hideNavigationBarLoading(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Takes no parameter and shares key "1159492510" with showToast, so both act on the same
     * ToastApi object.
     */
    @JavascriptInterface
    public String hideToast() {
        Object api = mApis.get("1159492510");
        if (api == null || !(api instanceof ToastApi)) {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((ToastApi)api, "swanAPI/hideToast");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // The isolation name uses the "Interaction." prefix, while the safety gate above uses
        // "swanAPI/"; both end in the method name.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((ToastApi)api).hideToast();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * First of four picker methods sharing key "-108978463". The others are openPicker,
     * showDatePickerView and updateMultiPicker.
     */
    @JavascriptInterface
    public String openMultiPicker(String param) {
        Object api = mApis.get("-108978463");
        // Example: if openPicker ran earlier, the PickerApi it stored is found here and reused,
        // not rebuilt.
        if (api == null || !(api instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PickerApi)api, "swanAPI/openMultiPicker");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openMultiPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The param string goes to PickerApi unchanged.
        ISwanApiResult result = ((PickerApi)api).openMultiPicker(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Uses the same PickerApi instance as openMultiPicker, updateMultiPicker and
     * showDatePickerView.
     */
    @JavascriptInterface
    public String openPicker(String param) {
        Object api = mApis.get("-108978463");
        if (api == null || !(api instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PickerApi)api, "swanAPI/openPicker");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // A refusal here still leaves the cached PickerApi in the map, since creation happens
        // before either gate.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((PickerApi)api).openPicker(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Uses the shared TabBarApi under "-1871435471", the same object closeTabBar works on.
     */
    @JavascriptInterface
    public String openTabBar(String param) {
        Object api = mApis.get("-1871435471");
        if (api == null || !(api instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((TabBarApi)api, "swanAPI/openTabBar");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openTabBar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Forwards the raw param; the JSON conversion below applies only to a non-null result.
        ISwanApiResult result = ((TabBarApi)api).openTabBar(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The only method using key "-1750613704", so its PageScrollToApi is not shared with any other
     * bridge method.
     */
    @JavascriptInterface
    public String pageScrollTo(String param) {
        Object api = mApis.get("-1750613704");
        if (api == null || !(api instanceof PageScrollToApi)) {
            api = new PageScrollToApi(mSwanApiContext);
            mApis.put("-1750613704",api);
        }

        // The API instance is already cached at this point, even if this gate then refuses the
        // call.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PageScrollToApi)api, "swanAPI/pageScrollTo");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.pageScrollTo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((PageScrollToApi)api).pageScrollTo(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shares the NavigationBarApi under "-246386074" with the other navigation bar methods.
     */
    @JavascriptInterface
    public String setNavigationBarColor(String param) {
        Object api = mApis.get("-246386074");
        if (api == null || !(api instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((NavigationBarApi)api, "swanAPI/setNavigationBarColor");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarColor")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Only reached after both gates have passed.
        ISwanApiResult result = ((NavigationBarApi)api).setNavigationBarColor(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same NavigationBarApi instance as setNavigationBarColor; only the gate names and the called
     * method change.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String param) {
        Object api = mApis.get("-246386074");
        if (api == null || !(api instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((NavigationBarApi)api, "swanAPI/setNavigationBarTitle");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // A 1001 result here stops the title change before the API is touched.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarTitle")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((NavigationBarApi)api).setNavigationBarTitle(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Fourth tab bar method on key "-1871435471"; a TabBarApi created by any of the others is
     * reused.
     */
    @JavascriptInterface
    public String setTabBarItem(String param) {
        Object api = mApis.get("-1871435471");
        if (api == null || !(api instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((TabBarApi)api, "swanAPI/setTabBarItem");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setTabBarItem")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The result of setTabBarItem is returned unchanged as JSON, or "" when it is null.
        ISwanApiResult result = ((TabBarApi)api).setTabBarItem(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Goes through the shared PickerApi, the same instance the other picker methods use.
     */
    @JavascriptInterface
    public String showDatePickerView(String param) {
        Object api = mApis.get("-108978463");
        if (api == null || !(api instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PickerApi)api, "swanAPI/showDatePickerView");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showDatePickerView")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Reached only when both gates pass.
        ISwanApiResult result = ((PickerApi)api).showDatePickerView(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The only method using key "1172469410", so its WebPopWindowApi is private to this call path.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String param) {
        Object api = mApis.get("1172469410");
        if (api == null || !(api instanceof WebPopWindowApi)) {
            api = new WebPopWindowApi(mSwanApiContext);
            mApis.put("1172469410",api);
        }

        // The safety gate is asked about the WebPopWindowApi object, not a shared generic one.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((WebPopWindowApi)api, "swanAPI/showHalfScreenWebview");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showHalfScreenWebview")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Forwards the raw param and converts a non-null result to JSON.
        ISwanApiResult result = ((WebPopWindowApi)api).showHalfScreenWebview(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shares key "5236036" with hideLoading, so the object that shows the loading view is also the
     * one that hides it.
     */
    @JavascriptInterface
    public String showLoading(String param) {
        Object api = mApis.get("5236036");
        if (api == null || !(api instanceof LoadingViewApi)) {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((LoadingViewApi)api, "swanAPI/showLoading");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // The isolation check runs after the safety gate, so a call blocked by both returns the
        // safety refusal, not code 1001.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((LoadingViewApi)api).showLoading(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The only method using key "1913747800", so its ModalApi is not shared.
     */
    @JavascriptInterface
    public String showModal(String param) {
        Object api = mApis.get("1913747800");
        if (api == null || !(api instanceof ModalApi)) {
            api = new ModalApi(mSwanApiContext);
            mApis.put("1913747800",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((ModalApi)api, "swanAPI/showModal");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // A null result from showModal becomes "" instead of JSON.
        ISwanApiResult result = ((ModalApi)api).showModal(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Last of the four navigation bar methods on "-246386074", all working on one
     * NavigationBarApi.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String param) {
        Object api = mApis.get("-246386074");
        if (api == null || !(api instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((NavigationBarApi)api, "swanAPI/showNavigationBarLoading");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Reached only after both gates pass; param is forwarded as received.
        ISwanApiResult result = ((NavigationBarApi)api).showNavigationBarLoading(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Shares key "1159492510" with hideToast, so both go through one ToastApi object.
     */
    @JavascriptInterface
    public String showToast(String param) {
        Object api = mApis.get("1159492510");
        if (api == null || !(api instanceof ToastApi)) {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((ToastApi)api, "swanAPI/showToast");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The ToastApi result is returned as JSON, or "" when it is null.
        ISwanApiResult result = ((ToastApi)api).showToast(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The only method using key "1165118609", so its PullDownRefreshApi is not shared.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String param) {
        Object api = mApis.get("1165118609");
        if (api == null || !(api instanceof PullDownRefreshApi)) {
            api = new PullDownRefreshApi(mSwanApiContext);
            mApis.put("1165118609",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PullDownRefreshApi)api, "swanAPI/stopPullDownRefresh");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // Returns the fixed 1001 result when the container is flagged, without stopping any
        // refresh.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.stopPullDownRefresh")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((PullDownRefreshApi)api).stopPullDownRefresh(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Uses the PickerApi shared under "-108978463" with openPicker, openMultiPicker and
     * showDatePickerView.
     */
    @JavascriptInterface
    public String updateMultiPicker(String param) {
        Object api = mApis.get("-108978463");
        if (api == null || !(api instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((PickerApi)api, "swanAPI/updateMultiPicker");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.updateMultiPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // Same null-to-empty-string rule as every other bridge method.
        ISwanApiResult result = ((PickerApi)api).updateMultiPicker(param);
        return result == null ? "" : result.toJsonString();
    }

}
