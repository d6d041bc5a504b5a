/*
 * Routes script calls for interaction features (tab bar, loading view, navigation bar, toast,
 * modal, pickers, page scrolling, pull-down refresh and a half-screen web view) to handler
 * objects, and returns each outcome as a string. Every exposed method follows the same path. It
 * fetches the handler cached in mApis, or creates it, under a key shared by every method backed by
 * the same handler class. It then asks SwanApiSafeUtils whether the "swanAPI/" name must be
 * intercepted, and asks MasterIsolationHelper whether the current JS container must be blocked.
 * Only after both gates pass does it forward the raw parameter string. The caller receives the
 * intercept result as JSON, a code 1001 result as JSON, the handler's JSON, or an empty string
 * when the handler returns null.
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

@Keep
public class SwanApi$$InteractionV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Passed to every handler constructor, and queried for its JS container on every call before
     * dispatch; it must be non-null, because each method calls getJSContainer on it without a
     * check.
     */
    private ISwanApiContext mSwanApiContext;
    /**
     * Caches handler instances under fixed string keys. Methods backed by the same handler class
     * read the same key. For example, closeTabBar, closeTabBarRedDot, openTabBar and setTabBarItem
     * all use "-1871435471" and so share one TabBarApi. An entry whose value is not of the
     * expected class is replaced by a new handler.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Stores only the context; no handler is built here, and each handler is created on the first
     * call that needs its key.
     */
    public SwanApi$$InteractionV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String closeTabBar(String param) {
        Object paramObj = mApis.get("-1871435471");
        final TabBarApi api;
        // instanceof is false for null, so the null test adds nothing beyond it. A missing or
        // wrongly typed entry leads to a new TabBarApi that overwrites the entry, and later tab
        // bar calls reuse that object.
        if (paramObj == null || !(paramObj instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        } else {
            api = (TabBarApi) paramObj;
        }
        // The first gate takes the handler and the "swanAPI/" form of the name. When first is
        // true, the ready-made result in second is serialized and returned, so neither the
        // isolation check nor the handler runs.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/closeTabBar");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        // The second gate uses another name form, "Interaction." plus the method name, and checks
        // the current JS container. When it reports true, the caller gets a SwanApiResult with
        // code 1001 instead of a handler call.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The param string goes to the handler unparsed, so any validation of its content happens
        // inside TabBarApi.
        ISwanApiResult retObj = api.closeTabBar(param);
        // A null handler result becomes an empty string rather than JSON, so script callers must
        // expect either "" or a JSON string.
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Same two gates as closeTabBar, with the red-dot names. Because it reads the same cache key,
     * any state the TabBarApi keeps between calls is shared with closeTabBar, openTabBar and
     * setTabBarItem.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String param) {
        Object paramObj = mApis.get("-1871435471");
        final TabBarApi api;
        if (paramObj == null || !(paramObj instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        } else {
            api = (TabBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/closeTabBarRedDot");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.closeTabBarRedDot")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.closeTabBarRedDot(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Takes no argument and calls the handler's no-argument hideLoading. It shares key "5236036"
     * with showLoading, so both go through one LoadingViewApi instance.
     */
    @JavascriptInterface
    public String hideLoading() {
        Object paramObj = mApis.get("5236036");
        final LoadingViewApi api;
        if (paramObj == null || !(paramObj instanceof LoadingViewApi)) {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036", api);
        } else {
            api = (LoadingViewApi) paramObj;
        }
        // Interception is decided before the isolation check in every method here, so an
        // intercepted API returns its own result even for a container that isolation would block.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideLoading");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Unlike most entry points, nothing from script reaches the handler here.
        ISwanApiResult retObj = api.hideLoading();
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * One of four methods on key "-246386074", together with setNavigationBarColor,
     * setNavigationBarTitle and showNavigationBarLoading, all of which share one NavigationBarApi.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String param) {
        Object paramObj = mApis.get("-246386074");
        final NavigationBarApi api;
        if (paramObj == null || !(paramObj instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        } else {
            api = (NavigationBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideNavigationBarLoading");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The param string passes through unchanged; the show and hide loading pair each forward
        // their own argument to separate handler methods.
        ISwanApiResult retObj = api.hideNavigationBarLoading(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Takes no argument, like hideLoading, and reaches the ToastApi that showToast also uses
     * through key "1159492510".
     */
    @JavascriptInterface
    public String hideToast() {
        Object paramObj = mApis.get("1159492510");
        final ToastApi api;
        if (paramObj == null || !(paramObj instanceof ToastApi)) {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510", api);
        } else {
            api = (ToastApi) paramObj;
        }
        // The name given here, "swanAPI/hideToast", differs from showToast's, so the two can be
        // intercepted independently even though they share a handler.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hideToast");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.hideToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.hideToast();
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * One of four picker entry points on key "-108978463", together with openPicker,
     * showDatePickerView and updateMultiPicker, all sharing one PickerApi.
     */
    @JavascriptInterface
    public String openMultiPicker(String param) {
        Object paramObj = mApis.get("-108978463");
        final PickerApi api;
        if (paramObj == null || !(paramObj instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        } else {
            api = (PickerApi) paramObj;
        }
        // Each picker method passes its own "swanAPI/" name, so interception can differ per
        // operation while the cached handler stays the same.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openMultiPicker");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openMultiPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.openMultiPicker(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Same flow as openMultiPicker; only the two gate names and the handler method differ.
     */
    @JavascriptInterface
    public String openPicker(String param) {
        Object paramObj = mApis.get("-108978463");
        final PickerApi api;
        if (paramObj == null || !(paramObj instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        } else {
            api = (PickerApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openPicker");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        // The blocked result is a fresh SwanApiResult on every call with code 1001, and it never
        // touches the handler.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.openPicker(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Reuses the TabBarApi created by whichever tab bar method ran first in this module instance.
     */
    @JavascriptInterface
    public String openTabBar(String param) {
        Object paramObj = mApis.get("-1871435471");
        final TabBarApi api;
        if (paramObj == null || !(paramObj instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        } else {
            api = (TabBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openTabBar");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.openTabBar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Any result object the handler returns is serialized with toJsonString; only null is
        // mapped to "".
        ISwanApiResult retObj = api.openTabBar(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * The only method on key "-1750613704", so its PageScrollToApi is created on the first scroll
     * request and reused afterwards.
     */
    @JavascriptInterface
    public String pageScrollTo(String param) {
        Object paramObj = mApis.get("-1750613704");
        final PageScrollToApi api;
        if (paramObj == null || !(paramObj instanceof PageScrollToApi)) {
            api = new PageScrollToApi(mSwanApiContext);
            mApis.put("-1750613704", api);
        } else {
            api = (PageScrollToApi) paramObj;
        }
        // A true first value short-circuits the call. Example: when shouldInterceptApi returns
        // (true, r), the method returns r.toJsonString() and never asks MasterIsolationHelper.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/pageScrollTo");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.pageScrollTo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.pageScrollTo(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Shares the NavigationBarApi with the other three navigation bar methods through key
     * "-246386074".
     */
    @JavascriptInterface
    public String setNavigationBarColor(String param) {
        Object paramObj = mApis.get("-246386074");
        final NavigationBarApi api;
        if (paramObj == null || !(paramObj instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        } else {
            api = (NavigationBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setNavigationBarColor");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        // The isolation name is "Interaction.setNavigationBarColor", the method name with the
        // "Interaction." prefix, as in every method here.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarColor")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.setNavigationBarColor(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Same flow as setNavigationBarColor, reaching the handler's setNavigationBarTitle with the
     * unmodified param.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String param) {
        Object paramObj = mApis.get("-246386074");
        final NavigationBarApi api;
        if (paramObj == null || !(paramObj instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        } else {
            api = (NavigationBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setNavigationBarTitle");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setNavigationBarTitle")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // A null return from the handler reaches script as "", not as an error object.
        ISwanApiResult retObj = api.setNavigationBarTitle(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Fourth user of the tab bar key; a first call here, before any other tab bar method, creates
     * the shared TabBarApi.
     */
    @JavascriptInterface
    public String setTabBarItem(String param) {
        Object paramObj = mApis.get("-1871435471");
        final TabBarApi api;
        if (paramObj == null || !(paramObj instanceof TabBarApi)) {
            api = new TabBarApi(mSwanApiContext);
            mApis.put("-1871435471", api);
        } else {
            api = (TabBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setTabBarItem");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.setTabBarItem")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Dispatch happens only after both gates have returned false for this name.
        ISwanApiResult retObj = api.setTabBarItem(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Picker method for dates, sharing the PickerApi on key "-108978463" with the other picker
     * entry points.
     */
    @JavascriptInterface
    public String showDatePickerView(String param) {
        Object paramObj = mApis.get("-108978463");
        final PickerApi api;
        if (paramObj == null || !(paramObj instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        } else {
            api = (PickerApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showDatePickerView");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showDatePickerView")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The handler receives the same string script passed in; no defaults are filled in at this
        // layer.
        ISwanApiResult retObj = api.showDatePickerView(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * The only method on key "1172469410", so WebPopWindowApi is built lazily here and used by
     * nothing else in this module.
     */
    @JavascriptInterface
    public String showHalfScreenWebview(String param) {
        Object paramObj = mApis.get("1172469410");
        final WebPopWindowApi api;
        if (paramObj == null || !(paramObj instanceof WebPopWindowApi)) {
            api = new WebPopWindowApi(mSwanApiContext);
            mApis.put("1172469410", api);
        } else {
            api = (WebPopWindowApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showHalfScreenWebview");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        // The isolation name keeps the method's own spelling, "showHalfScreenWebview", so it must
        // match exactly what MasterIsolationHelper compares against.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showHalfScreenWebview")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.showHalfScreenWebview(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Counterpart of hideLoading on the same cached LoadingViewApi, but this one forwards a
     * parameter.
     */
    @JavascriptInterface
    public String showLoading(String param) {
        Object paramObj = mApis.get("5236036");
        final LoadingViewApi api;
        if (paramObj == null || !(paramObj instanceof LoadingViewApi)) {
            api = new LoadingViewApi(mSwanApiContext);
            mApis.put("5236036", api);
        } else {
            api = (LoadingViewApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showLoading");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The handler's result, possibly null, is the last step; nothing is cached from it.
        ISwanApiResult retObj = api.showLoading(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * The only method on key "1913747800", so the ModalApi is created on the first showModal call
     * and reused afterwards.
     */
    @JavascriptInterface
    public String showModal(String param) {
        Object paramObj = mApis.get("1913747800");
        final ModalApi api;
        if (paramObj == null || !(paramObj instanceof ModalApi)) {
            api = new ModalApi(mSwanApiContext);
            mApis.put("1913747800", api);
        } else {
            api = (ModalApi) paramObj;
        }
        // Gate order matches every other method: interception first, then container isolation,
        // then the handler.
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showModal");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The param is forwarded to the handler's showModal as received from script.
        ISwanApiResult retObj = api.showModal(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Shares one NavigationBarApi with hideNavigationBarLoading, so both loading-indicator
     * operations go through the same object.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String param) {
        Object paramObj = mApis.get("-246386074");
        final NavigationBarApi api;
        if (paramObj == null || !(paramObj instanceof NavigationBarApi)) {
            api = new NavigationBarApi(mSwanApiContext);
            mApis.put("-246386074", api);
        } else {
            api = (NavigationBarApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showNavigationBarLoading");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showNavigationBarLoading")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.showNavigationBarLoading(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Example: a script call showToast(p) first reads key "1159492510". It then checks
     * "swanAPI/showToast" and "Interaction.showToast", and only if both gates return false calls
     * ToastApi.showToast(p), returning its JSON or "".
     */
    @JavascriptInterface
    public String showToast(String param) {
        Object paramObj = mApis.get("1159492510");
        final ToastApi api;
        if (paramObj == null || !(paramObj instanceof ToastApi)) {
            api = new ToastApi(mSwanApiContext);
            mApis.put("1159492510", api);
        } else {
            api = (ToastApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showToast");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.showToast")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // This is the same ToastApi instance that hideToast uses.
        ISwanApiResult retObj = api.showToast(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * The only method on key "1165118609", so its PullDownRefreshApi exists only once this has
     * been called.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String param) {
        Object paramObj = mApis.get("1165118609");
        final PullDownRefreshApi api;
        if (paramObj == null || !(paramObj instanceof PullDownRefreshApi)) {
            api = new PullDownRefreshApi(mSwanApiContext);
            mApis.put("1165118609", api);
        } else {
            api = (PullDownRefreshApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopPullDownRefresh");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        // Blocked containers get the 1001 result here, just as in the other entry points.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.stopPullDownRefresh")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult retObj = api.stopPullDownRefresh(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

    /**
     * Last of the picker methods. It reuses the PickerApi that openMultiPicker or another picker
     * method may already have cached, so a picker update reaches the same handler object that
     * opened it.
     */
    @JavascriptInterface
    public String updateMultiPicker(String param) {
        Object paramObj = mApis.get("-108978463");
        final PickerApi api;
        if (paramObj == null || !(paramObj instanceof PickerApi)) {
            api = new PickerApi(mSwanApiContext);
            mApis.put("-108978463", api);
        } else {
            api = (PickerApi) paramObj;
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptPair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/updateMultiPicker");
        if (shouldInterceptPair.first) {
            ISwanApiResult interceptRetObj = shouldInterceptPair.second;
            return interceptRetObj.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Interaction.updateMultiPicker")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The raw param goes to the handler's updateMultiPicker, and a null outcome is returned as
        // "".
        ISwanApiResult retObj = api.updateMultiPicker(param);
        return (retObj == null) ? "" : retObj.toJsonString();

    }

}
