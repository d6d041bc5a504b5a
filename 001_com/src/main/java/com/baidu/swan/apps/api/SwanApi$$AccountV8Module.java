/*
 * Bridges seven account calls from JavaScript, such as login, getLoginCode, checkSession and
 * getOpenId, to five handler classes and returns their replies as JSON strings. Handlers are
 * created on demand with the constructor's context and cached in mApis under one string key per
 * class, so getLoginCode, isLoginSync and login all share a single LoginApi. Each method first
 * resolves its handler. If SwanApiSafeUtils bans the API, it returns the ban reply; if
 * MasterIsolationHelper intercepts the JS container, it returns a 1001 error. Only after both
 * gates does it call the handler. isBaiduAccountSync and isLoginSync take no parameters.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.alliance.login.action.AllianceAccountApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.account.BaiduAccountApi;
import com.baidu.swan.apps.api.module.account.CheckSessionApi;
import com.baidu.swan.apps.api.module.account.LoginApi;
import com.baidu.swan.apps.api.module.account.OpenIdApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep protects this class from code shrinking, since its methods are found by name from
 * JavaScript.
 */
@Keep
public class SwanApi$$AccountV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * This is the handler cache, one entry per handler class. Entries live as long as this module
     * and are replaced only when they are missing or hold the wrong type.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$AccountV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String checkSession(String params) {
        // Fetch-or-create: if no CheckSessionApi is cached under this key, a new one is stored, so
        // the casts below always succeed.
        Object api = mApis.get("1930258908");
        if (api == null || !(api instanceof CheckSessionApi)) {
            api = new CheckSessionApi(mSwanApiContext);
            mApis.put("1930258908", api);
        }

        // The ban check comes before the isolation check, so a banned API always answers with the
        // ban reply from second, even when isolation would also intercept.
        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((CheckSessionApi)api, "swanAPI/checkSession");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        // An intercepted container gets a fixed error result with code 1001, and the handler is
        // never reached.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.checkSession")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((CheckSessionApi)api).checkSession(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getLoginCode(String params) {
        // This key is shared with isLoginSync and login. After getLoginCode runs, a later login
        // call finds this LoginApi via get, passes the instanceof test and reuses it instead of
        // building another.
        Object api = mApis.get("-1017914143");
        if (api == null || !(api instanceof LoginApi)) {
            api = new LoginApi(mSwanApiContext);
            mApis.put("-1017914143", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((LoginApi)api, "swanAPI/getLoginCode");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getLoginCode")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((LoginApi)api).getLoginCode(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getOpenId(String params) {
        Object api = mApis.get("1754780133");
        if (api == null || !(api instanceof OpenIdApi)) {
            api = new OpenIdApi(mSwanApiContext);
            mApis.put("1754780133", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((OpenIdApi)api, "swanAPI/getOpenId");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        // OpenIdApi goes through the same two gates; the isolation name passed is
        // Account.getOpenId, in the module.method form used throughout.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getOpenId")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((OpenIdApi)api).getOpenId(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getUnionBDUSS(String params) {
        // AllianceAccountApi has its own key, so this handler is not shared with any other method
        // here.
        Object api = mApis.get("-343998465");
        if (api == null || !(api instanceof AllianceAccountApi)) {
            api = new AllianceAccountApi(mSwanApiContext);
            mApis.put("-343998465", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((AllianceAccountApi)api, "swanAPI/getUnionBDUSS");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getUnionBDUSS")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((AllianceAccountApi)api).getUnionBDUSS(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String isBaiduAccountSync() {
        // Takes no parameters and passes none to the handler; the BaiduAccountApi is cached like
        // the others.
        Object api = mApis.get("-337742792");
        if (api == null || !(api instanceof BaiduAccountApi)) {
            api = new BaiduAccountApi(mSwanApiContext);
            mApis.put("-337742792", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((BaiduAccountApi)api, "swanAPI/isBaiduAccountSync");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isBaiduAccountSync")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((BaiduAccountApi)api).isBaiduAccountSync();

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String isLoginSync() {
        // Reuses the LoginApi shared with getLoginCode and login.
        Object api = mApis.get("-1017914143");
        if (api == null || !(api instanceof LoginApi)) {
            api = new LoginApi(mSwanApiContext);
            mApis.put("-1017914143", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((LoginApi)api, "swanAPI/isLoginSync");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.isLoginSync")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        // isLoginSync is called without arguments, unlike the other two LoginApi methods.
        ISwanApiResult result = ((LoginApi)api).isLoginSync();

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String login(String params) {
        Object api = mApis.get("-1017914143");
        if (api == null || !(api instanceof LoginApi)) {
            api = new LoginApi(mSwanApiContext);
            mApis.put("-1017914143", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((LoginApi)api, "swanAPI/login");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.login")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((LoginApi)api).login(params);

        // Returns an empty string when login yields null, and otherwise the result's JSON.
        return (result == null) ? "" : result.toJsonString();
    }

}
