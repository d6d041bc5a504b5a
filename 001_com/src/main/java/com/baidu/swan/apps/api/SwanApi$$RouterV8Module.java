/*
 * Exposes page-routing calls to JavaScript and forwards each to one of five router API classes,
 * returning the result as a JSON string. Every method follows the same sequence. It fetches or
 * builds its API object in a shared map, runs the generic intercept check, runs the isolation
 * check under a Router-prefixed name, and only then calls the API. Some methods share one cached
 * object because they look up the same key with the same class.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.router.NavigateBackApi;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.OpenEmbeddedProgramApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.api.module.router.RestartApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its members from being stripped by code shrinking.
 */
@Keep
public class SwanApi$$RouterV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Holds at most one API object per key for this module. hideModalPage and navigateBack both
     * read one key, and navigateTo and showModalPage both read another, so each pair works through
     * a single shared instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every API object this module builds, and asked for its JS container by each
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$RouterV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String hideModalPage() {
        Object obj = this.mApis.get("-1495163604");
        NavigateBackApi navigateBackApi = (obj == null || !(obj instanceof NavigateBackApi)) ? new NavigateBackApi(this.mSwanApiContext) : (NavigateBackApi) obj;
        if (navigateBackApi != obj) {
            this.mApis.put("-1495163604", navigateBackApi);
        }
        // The generic check is keyed by the name swanAPI/hideModalPage, even though the object is
        // the shared NavigateBackApi. A true result returns early with the check's own result.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(navigateBackApi, "swanAPI/hideModalPage");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.hideModalPage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult hideModalPage = navigateBackApi.hideModalPage();
            // A null result is sent back as an empty string, as in every method here.
            return hideModalPage == null ? "" : hideModalPage.toJsonString();
        }
    }

    @JavascriptInterface
    public String navigateBack(String str) {
        Object obj = this.mApis.get("-1495163604");
        NavigateBackApi navigateBackApi = (obj == null || !(obj instanceof NavigateBackApi)) ? new NavigateBackApi(this.mSwanApiContext) : (NavigateBackApi) obj;
        if (navigateBackApi != obj) {
            this.mApis.put("-1495163604", navigateBackApi);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(navigateBackApi, "swanAPI/navigateBack");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.navigateBack")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult navigateBack = navigateBackApi.navigateBack(str);
            return navigateBack == null ? "" : navigateBack.toJsonString();
        }
    }

    @JavascriptInterface
    public String navigateTo(String str) {
        Object obj = this.mApis.get("1968522584");
        NavigateToApi navigateToApi = (obj == null || !(obj instanceof NavigateToApi)) ? new NavigateToApi(this.mSwanApiContext) : (NavigateToApi) obj;
        if (navigateToApi != obj) {
            this.mApis.put("1968522584", navigateToApi);
        }
        // The generic check runs before the isolation check, so an intercepted call never reaches
        // the isolation helper.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(navigateToApi, "swanAPI/navigateTo");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.navigateTo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult navigateTo = navigateToApi.navigateTo(str);
            return navigateTo == null ? "" : navigateTo.toJsonString();
        }
    }

    @JavascriptInterface
    public String openEmbeddedProgram(String str) {
        Object obj = this.mApis.get("1955503008");
        OpenEmbeddedProgramApi openEmbeddedProgramApi = (obj == null || !(obj instanceof OpenEmbeddedProgramApi)) ? new OpenEmbeddedProgramApi(this.mSwanApiContext) : (OpenEmbeddedProgramApi) obj;
        if (openEmbeddedProgramApi != obj) {
            this.mApis.put("1955503008", openEmbeddedProgramApi);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(openEmbeddedProgramApi, "swanAPI/openEmbeddedProgram");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.openEmbeddedProgram")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult openEmbeddedProgram = openEmbeddedProgramApi.openEmbeddedProgram(str);
            return openEmbeddedProgram == null ? "" : openEmbeddedProgram.toJsonString();
        }
    }

    @JavascriptInterface
    public String reLaunch(String str) {
        Object obj = this.mApis.get("1317280190");
        RelaunchApi relaunchApi = (obj == null || !(obj instanceof RelaunchApi)) ? new RelaunchApi(this.mSwanApiContext) : (RelaunchApi) obj;
        if (relaunchApi != obj) {
            this.mApis.put("1317280190", relaunchApi);
        }
        // When the generic check reports true, its own result is returned as JSON and reLaunch
        // does not run.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(relaunchApi, "swanAPI/reLaunch");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.reLaunch")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult reLaunch = relaunchApi.reLaunch(str);
            return reLaunch == null ? "" : reLaunch.toJsonString();
        }
    }

    @JavascriptInterface
    public String reLoadErrorPage(String str) {
        Object obj = this.mApis.get("-420075743");
        RestartApi restartApi = (obj == null || !(obj instanceof RestartApi)) ? new RestartApi(this.mSwanApiContext) : (RestartApi) obj;
        if (restartApi != obj) {
            this.mApis.put("-420075743", restartApi);
        }
        // The intercept name is swanAPI/reLoadErrorPage, matching the JavaScript method rather
        // than the RestartApi method it calls.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(restartApi, "swanAPI/reLoadErrorPage");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.reLoadErrorPage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult restart = restartApi.restart(str);
            return restart == null ? "" : restart.toJsonString();
        }
    }

    @JavascriptInterface
    public String redirectTo(String str) {
        Object obj = this.mApis.get("1792515533");
        RedirectToApi redirectToApi = (obj == null || !(obj instanceof RedirectToApi)) ? new RedirectToApi(this.mSwanApiContext) : (RedirectToApi) obj;
        if (redirectToApi != obj) {
            this.mApis.put("1792515533", redirectToApi);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(redirectToApi, "swanAPI/redirectTo");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.redirectTo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult redirectTo = redirectToApi.redirectTo(str);
            return redirectTo == null ? "" : redirectTo.toJsonString();
        }
    }

    @JavascriptInterface
    public String showModalPage(String str) {
        Object obj = this.mApis.get("1968522584");
        NavigateToApi navigateToApi = (obj == null || !(obj instanceof NavigateToApi)) ? new NavigateToApi(this.mSwanApiContext) : (NavigateToApi) obj;
        if (navigateToApi != obj) {
            this.mApis.put("1968522584", navigateToApi);
        }
        // The generic check is named swanAPI/showModalPage, so the decision can differ from
        // navigateTo's even though both pass the same object.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(navigateToApi, "swanAPI/showModalPage");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Router.showModalPage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult showModalPage = navigateToApi.showModalPage(str);
            // A null result from showModalPage is returned as an empty string rather than JSON.
            return showModalPage == null ? "" : showModalPage.toJsonString();
        }
    }
}
