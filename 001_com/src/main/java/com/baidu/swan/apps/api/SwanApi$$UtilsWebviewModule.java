package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.utils.CalcMD5Api;
import com.baidu.swan.apps.api.module.utils.CheckAppInstallApi;
import com.baidu.swan.apps.api.module.utils.CloseAppApi;
import com.baidu.swan.apps.api.module.utils.CommonSysInfoApi;
import com.baidu.swan.apps.api.module.utils.DesktopShortcutApi;
import com.baidu.swan.apps.api.module.utils.GetAbilityDegradeTipsApi;
import com.baidu.swan.apps.api.module.utils.GetPerformanceLevelApi;
import com.baidu.swan.apps.api.module.utils.HandleExceptionApi;
import com.baidu.swan.apps.api.module.utils.LogApi;
import com.baidu.swan.apps.api.module.utils.PageBackModalApi;
import com.baidu.swan.apps.api.module.utils.PreviewImageApi;
import com.baidu.swan.apps.api.module.utils.SystemInfoApi;
import com.baidu.swan.apps.api.module.utils.UbcFlowJarApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.map.model.SwanBuiltinApi;
import com.baidu.swan.apps.scheme.actions.prefetch.PreloadPackageApi;
import com.baidu.swan.apps.screenshot.HideCaptureScreenShareDialogApi;
import com.baidu.swan.apps.screenshot.capturelongscreen.CaptureLongScreenApi;

import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView twin of the V8 utils module: the same keys, intercept names and result codes; this
 * module's cache is its own, so API objects are not shared with the V8 module.
 */
@Keep
public class SwanApi$$UtilsWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$UtilsWebviewModule(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String addToDesktop(String params) {
        Object o = mApis.get("201194468");
        DesktopShortcutApi p;
        if (o != null && o instanceof DesktopShortcutApi) {
            p = (DesktopShortcutApi) o;
        } else {
            p = new DesktopShortcutApi(this.mSwanApiContext);
            mApis.put("201194468", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/addToDesktop");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.addToDesktop")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.addToDesktop(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String calcMD5(String params) {
        Object o = mApis.get("-1412306947");
        CalcMD5Api p;
        if (o != null && o instanceof CalcMD5Api) {
            p = (CalcMD5Api) o;
        } else {
            p = new CalcMD5Api(this.mSwanApiContext);
            mApis.put("-1412306947", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/calcMD5");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.calcMD5")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.calcMD5(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String captureLongScreenshot(String params) {
        Object o = mApis.get("-2054995659");
        CaptureLongScreenApi p;
        if (o != null && o instanceof CaptureLongScreenApi) {
            p = (CaptureLongScreenApi) o;
        } else {
            p = new CaptureLongScreenApi(this.mSwanApiContext);
            mApis.put("-2054995659", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/captureLongScreenshot");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.captureLongScreenshot")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.captureLongScreen(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String checkAppInstalled(String params) {
        Object o = mApis.get("1626415364");
        CheckAppInstallApi p;
        if (o != null && o instanceof CheckAppInstallApi) {
            p = (CheckAppInstallApi) o;
        } else {
            p = new CheckAppInstallApi(this.mSwanApiContext);
            mApis.put("1626415364", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/checkAppInstalled");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.checkAppInstalled")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.checkAppInstalled(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String closeBuiltinPage() {
        Object o = mApis.get("-195108578");
        SwanBuiltinApi p;
        if (o != null && o instanceof SwanBuiltinApi) {
            p = (SwanBuiltinApi) o;
        } else {
            p = new SwanBuiltinApi(this.mSwanApiContext);
            mApis.put("-195108578", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/closeBuiltinPage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.closeBuiltinPage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.closeBuiltinPage();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String disablePageBackModal(String params) {
        Object o = mApis.get("900146959");
        PageBackModalApi p;
        if (o != null && o instanceof PageBackModalApi) {
            p = (PageBackModalApi) o;
        } else {
            p = new PageBackModalApi(this.mSwanApiContext);
            mApis.put("900146959", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/disablePageBackModal");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.disablePageBackModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.disablePageBackModal(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String enablePageBackModal(String params) {
        Object o = mApis.get("900146959");
        PageBackModalApi p;
        if (o != null && o instanceof PageBackModalApi) {
            p = (PageBackModalApi) o;
        } else {
            p = new PageBackModalApi(this.mSwanApiContext);
            mApis.put("900146959", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/enablePageBackModal");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.enablePageBackModal")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.enablePageBackModal(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getAbilityDegradeTips() {
        Object o = mApis.get("1403299244");
        GetAbilityDegradeTipsApi p;
        if (o != null && o instanceof GetAbilityDegradeTipsApi) {
            p = (GetAbilityDegradeTipsApi) o;
        } else {
            p = new GetAbilityDegradeTipsApi(this.mSwanApiContext);
            mApis.put("1403299244", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getAbilityDegradeTips");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getAbilityDegradeTips")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getAbilityDegradeTipsApi();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getCommonSysInfo(String params) {
        Object o = mApis.get("-836768778");
        CommonSysInfoApi p;
        if (o != null && o instanceof CommonSysInfoApi) {
            p = (CommonSysInfoApi) o;
        } else {
            p = new CommonSysInfoApi(this.mSwanApiContext);
            mApis.put("-836768778", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getCommonSysInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getCommonSysInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getCommonSysInfo(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getCommonSysInfoSync() {
        Object o = mApis.get("-1011537871");
        SystemInfoApi p;
        if (o != null && o instanceof SystemInfoApi) {
            p = (SystemInfoApi) o;
        } else {
            p = new SystemInfoApi(this.mSwanApiContext);
            mApis.put("-1011537871", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getCommonSysInfoSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getCommonSysInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getCommonSysInfoSync();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getPerformanceLevel(String params) {
        Object o = mApis.get("-810858308");
        GetPerformanceLevelApi p;
        if (o != null && o instanceof GetPerformanceLevelApi) {
            p = (GetPerformanceLevelApi) o;
        } else {
            p = new GetPerformanceLevelApi(this.mSwanApiContext);
            mApis.put("-810858308", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getPerformanceLevel");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getPerformanceLevel")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getPerformanceLevel(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getSystemInfo() {
        Object o = mApis.get("-1011537871");
        SystemInfoApi p;
        if (o != null && o instanceof SystemInfoApi) {
            p = (SystemInfoApi) o;
        } else {
            p = new SystemInfoApi(this.mSwanApiContext);
            mApis.put("-1011537871", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getSystemInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getSystemInfo();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getSystemInfoAsync(String params) {
        Object o = mApis.get("-1011537871");
        SystemInfoApi p;
        if (o != null && o instanceof SystemInfoApi) {
            p = (SystemInfoApi) o;
        } else {
            p = new SystemInfoApi(this.mSwanApiContext);
            mApis.put("-1011537871", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getSystemInfoAsync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfoAsync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getSystemInfoAsync(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getSystemInfoSync() {
        Object o = mApis.get("-1011537871");
        SystemInfoApi p;
        if (o != null && o instanceof SystemInfoApi) {
            p = (SystemInfoApi) o;
        } else {
            p = new SystemInfoApi(this.mSwanApiContext);
            mApis.put("-1011537871", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getSystemInfoSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.getSystemInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getSystemInfoSync();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String handleException(String params) {
        Object o = mApis.get("-2097727681");
        HandleExceptionApi p;
        if (o != null && o instanceof HandleExceptionApi) {
            p = (HandleExceptionApi) o;
        } else {
            p = new HandleExceptionApi(this.mSwanApiContext);
            mApis.put("-2097727681", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/handleException");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.handleException")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.handleException(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String hasCloseHandler(String params) {
        Object o = mApis.get("2084449317");
        CloseAppApi p;
        if (o != null && o instanceof CloseAppApi) {
            p = (CloseAppApi) o;
        } else {
            p = new CloseAppApi(this.mSwanApiContext);
            mApis.put("2084449317", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/hasCloseHandler");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.hasCloseHandler")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.hasCloseHandler(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String hideCaptureScreenShareDialog(String params) {
        Object o = mApis.get("1031678042");
        HideCaptureScreenShareDialogApi p;
        if (o != null && o instanceof HideCaptureScreenShareDialogApi) {
            p = (HideCaptureScreenShareDialogApi) o;
        } else {
            p = new HideCaptureScreenShareDialogApi(this.mSwanApiContext);
            mApis.put("1031678042", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/hideCaptureScreenShareDialog");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.hideCaptureScreenShareDialog")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.hideCaptureScreenShareDialog(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String logToFile(String params) {
        Object o = mApis.get("1751900130");
        LogApi p;
        if (o != null && o instanceof LogApi) {
            p = (LogApi) o;
        } else {
            p = new LogApi(this.mSwanApiContext);
            mApis.put("1751900130", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/logToFile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.logToFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.logToFile(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String openBuiltinPage(String params) {
        Object o = mApis.get("-195108578");
        SwanBuiltinApi p;
        if (o != null && o instanceof SwanBuiltinApi) {
            p = (SwanBuiltinApi) o;
        } else {
            p = new SwanBuiltinApi(this.mSwanApiContext);
            mApis.put("-195108578", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/openBuiltinPage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.openBuiltinPage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.openBuiltinPage(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String preloadPackage(String params) {
        Object o = mApis.get("1748196865");
        PreloadPackageApi p;
        if (o != null && o instanceof PreloadPackageApi) {
            p = (PreloadPackageApi) o;
        } else {
            p = new PreloadPackageApi(this.mSwanApiContext);
            mApis.put("1748196865", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/preloadPackage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.preloadPackage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.preloadPackage(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String previewImage(String params) {
        Object o = mApis.get("589529211");
        PreviewImageApi p;
        if (o != null && o instanceof PreviewImageApi) {
            p = (PreviewImageApi) o;
        } else {
            p = new PreviewImageApi(this.mSwanApiContext);
            mApis.put("589529211", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/previewImage");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.previewImage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.handlePreviewImage(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String ubcFlowJar(String params) {
        Object o = mApis.get("-577481801");
        UbcFlowJarApi p;
        if (o != null && o instanceof UbcFlowJarApi) {
            p = (UbcFlowJarApi) o;
        } else {
            p = new UbcFlowJarApi(this.mSwanApiContext);
            mApis.put("-577481801", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/ubcFlowJar");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Utils.ubcFlowJar")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.ubcFlowJar(params);
        return result == null ? "" : result.toJsonString();
    }
}
