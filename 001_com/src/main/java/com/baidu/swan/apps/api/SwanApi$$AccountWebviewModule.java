/*
 * Routes seven account calls from JavaScript to five cached handler objects and returns each reply
 * as a JSON string. Handlers are built lazily from the ISwanApiContext given to the constructor
 * and stored in mApis, one string key per handler class. Because getLoginCode, isLoginSync and
 * login use the same key, whichever runs first creates the LoginApi that the others reuse. Every
 * method resolves its handler, stops with the SwanApiSafeUtils ban reply if the API is banned,
 * stops with a 1001 error if MasterIsolationHelper intercepts the current JS container, and
 * otherwise delegates. A null handler result becomes an empty string.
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
 * Keep leaves this class and its method names untouched by shrinking, as JavaScript invokes them
 * by name.
 */
@Keep
public class SwanApi$$AccountWebviewModule {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Holds one handler per key for the module's lifetime; a key is overwritten only if it is
     * empty or holds an object of another class.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;


    public SwanApi$$AccountWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String checkSession(String params) {
        // A new CheckSessionApi is created and cached when none is present, which keeps the later
        // casts valid.
        Object api = mApis.get("1930258908");
        if (api == null || !(api instanceof CheckSessionApi)) {
            api = new CheckSessionApi(mSwanApiContext);
            mApis.put("1930258908", api);
        }

        // This is the ban gate: a true first means the prepared reply in second is returned and
        // nothing further runs.
        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((CheckSessionApi)api, "swanAPI/checkSession");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        // This is the isolation gate, checked second and keyed by the module.method name
        // Account.checkSession.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.checkSession")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((CheckSessionApi)api).checkSession(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getLoginCode(String params) {
        // Same LoginApi key as isLoginSync and login. For example, if isLoginSync is called first
        // it creates the handler, and this call then reuses it.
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
        // OpenIdApi is cached under its own key and used by getOpenId alone.
        Object api = mApis.get("1754780133");
        if (api == null || !(api instanceof OpenIdApi)) {
            api = new OpenIdApi(mSwanApiContext);
            mApis.put("1754780133", api);
        }

        Pair<Boolean, ISwanApiResult> banApiResultPair = SwanApiSafeUtils.shouldInterceptApi((OpenIdApi)api, "swanAPI/getOpenId");
        if (banApiResultPair.first) {
            return banApiResultPair.second.toJsonString();
        }
        
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Account.getOpenId")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        
        ISwanApiResult result = ((OpenIdApi)api).getOpenId(params);

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getUnionBDUSS(String params) {
        // AllianceAccountApi serves only getUnionBDUSS. The ban gate checks the swanAPI/ name and
        // the isolation gate checks the Account. name.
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
        // There are no input parameters, and the handler method is called without arguments.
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
        // Reuses the shared LoginApi entry, or creates it if this is the first LoginApi call on
        // this module.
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
        
        ISwanApiResult result = ((LoginApi)api).isLoginSync();

        return (result == null) ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String login(String params) {
        // login also reuses the shared LoginApi; the ban check uses swanAPI/login and the
        // isolation check uses Account.login.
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

        // A null from login maps to an empty string; any other result is serialized with
        // toJsonString.
        return (result == null) ? "" : result.toJsonString();
    }

}
