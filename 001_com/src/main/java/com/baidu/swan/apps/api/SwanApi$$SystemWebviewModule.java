/*
 * Exposes system-level mini-app APIs to JavaScript in a system WebView as bridge methods that each
 * return a JSON string: screen orientation, clipboard, device info, brightness, volume, screen
 * lock, phone call, SMS panel, full screen, error page type, motion sensors and touch events.
 * Every method takes the same path. It fetches or lazily creates the api object stored under a
 * fixed key in mApis, then lets SwanApiSafeUtils.shouldInterceptApi short-circuit the call, then
 * lets MasterIsolationHelper block it for the current JS container, and only then delegates to the
 * api object and serializes the result. Methods that use the same key share one api instance, so
 * paired calls such as start and stop reach the same object. A null result from the api becomes an
 * empty string.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.lockscreen.LockScreenApi;
import com.baidu.swan.apps.api.module.orientation.PageOrientationApi;
import com.baidu.swan.apps.api.module.system.AccelerometerApi;
import com.baidu.swan.apps.api.module.system.BrightnessApi;
import com.baidu.swan.apps.api.module.system.ClipboardApi;
import com.baidu.swan.apps.api.module.system.CompassApi;
import com.baidu.swan.apps.api.module.system.DeviceInfoApi;
import com.baidu.swan.apps.api.module.system.ExitFullScreenApi;
import com.baidu.swan.apps.api.module.system.GetDeviceProfileApi;
import com.baidu.swan.apps.api.module.system.GyroscopeApi;
import com.baidu.swan.apps.api.module.system.PhoneCallApi;
import com.baidu.swan.apps.api.module.system.PhoneContactsApi;
import com.baidu.swan.apps.api.module.system.RequestFullScreenApi;
import com.baidu.swan.apps.api.module.system.ShowSMSPanelApi;
import com.baidu.swan.apps.api.module.system.TouchEventInfoApi;
import com.baidu.swan.apps.api.module.system.VolumeApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.menu.UpdateMenuStyleApi;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, which matters
 * because JavaScript reaches the bridge methods by their exact names.
 */
@Keep
public class SwanApi$$SystemWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    // Api instances shared between the bridge methods, keyed by an id of the api class
    private ConcurrentHashMap<String, Object> mApis;
    /**
     * Passed to every api constructor when an instance is first created, and queried on every call
     * for the JS container that the isolation check inspects.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * The map starts empty; no api object exists until the first bridge call that needs it, so
     * construction itself does no api work.
     */
    public SwanApi$$SystemWebviewModule(ISwanApiContext context) {
        // Bridge calls arrive on a WebView background thread, not the UI thread, and the
        // concurrent map lets those calls read and add instances without external locking.
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = context;
    }

    /**
     * Called from page JavaScript with a params string. The four steps here (cached lookup, safety
     * gate, isolation gate, delegate) repeat in every method below, which differ only in the api
     * class, its key, the two check names and the call made.
     */
    @JavascriptInterface
    public String changeScreenOrientation(String params) {
        PageOrientationApi api = null;
        // This key is also used by lockScreenOrientation and unlockScreenOrientation, so all three
        // orientation calls reach one PageOrientationApi object.
        Object apiObj = mApis.get("-449844858");
        // The type test means an entry of another class under this key is not used but replaced;
        // instanceof alone already yields false for null.
        if (apiObj != null && (apiObj instanceof PageOrientationApi)) {
            api = (PageOrientationApi) apiObj;
        } else {
            // Lazy creation: if changeScreenOrientation runs first it builds and stores the
            // object, and a later lockScreenOrientation finds and reuses it.
            api = new PageOrientationApi(mSwanApiContext);
            mApis.put("-449844858", api);
        }
        // First gate: when pair.first is true, the prepared pair.second result is returned as
        // JSON, and neither the isolation check nor the api method runs. The name passed here uses
        // the swanAPI/ prefix.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/changeScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Second gate, reached only after the first passes: if the helper intercepts for the
        // current JS container under the System.-prefixed name, a fixed result with code 1001 is
        // returned instead of calling the api.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.changeScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Only here does the actual work happen; params is forwarded unchanged, with no parsing or
        // validation in this class.
        ISwanApiResult result = api.changeScreenOrientation(params);
        // The JavaScript side receives an empty string, not JSON, when the api returns no result
        // object.
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Uses a PhoneContactsApi under a key that no other method here uses, so this instance is
     * created and reused only by this bridge call.
     */
    @JavascriptInterface
    public String checkPhoneContactsAuthorization(String params) {
        PhoneContactsApi api = null;
        Object apiObj = mApis.get("-1112806039");
        if (apiObj != null && (apiObj instanceof PhoneContactsApi)) {
            api = (PhoneContactsApi) apiObj;
        } else {
            api = new PhoneContactsApi(mSwanApiContext);
            mApis.put("-1112806039", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPIcheckPhoneContactsAuthorization");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.checkPhoneContactsAuthorization")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.checkPhoneContactsAuthorization(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * ExitFullScreenApi and RequestFullScreenApi are separate classes under separate keys, so
     * exiting full screen does not go through the instance that requestFullScreen created.
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        ExitFullScreenApi api = null;
        Object apiObj = mApis.get("1936205521");
        if (apiObj != null && (apiObj instanceof ExitFullScreenApi)) {
            api = (ExitFullScreenApi) apiObj;
        } else {
            api = new ExitFullScreenApi(mSwanApiContext);
            mApis.put("1936205521", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/exitFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.exitFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.exitFullScreen(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Takes no arguments from JavaScript, and the api getter is called without params. Its
     * BrightnessApi key is used by this method alone.
     */
    @JavascriptInterface
    public String getBrightness() {
        BrightnessApi api = null;
        Object apiObj = mApis.get("99997465");
        if (apiObj != null && (apiObj instanceof BrightnessApi)) {
            api = (BrightnessApi) apiObj;
        } else {
            api = new BrightnessApi(mSwanApiContext);
            mApis.put("99997465", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getBrightness");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getBrightness")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.getBrightness();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Shares its ClipboardApi key with setClipboardData, so a read and a later write go through
     * one instance, whichever of the two is called first and creates it.
     */
    @JavascriptInterface
    public String getClipboardData() {
        ClipboardApi api = null;
        Object apiObj = mApis.get("-518757484");
        if (apiObj != null && (apiObj instanceof ClipboardApi)) {
            api = (ClipboardApi) apiObj;
        } else {
            api = new ClipboardApi(mSwanApiContext);
            mApis.put("-518757484", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.getClipboardData();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * DeviceInfoApi has a key of its own; params is forwarded to getDeviceInfo after both gates
     * pass.
     */
    @JavascriptInterface
    public String getDeviceInfo(String params) {
        DeviceInfoApi api = null;
        Object apiObj = mApis.get("1694151270");
        if (apiObj != null && (apiObj instanceof DeviceInfoApi)) {
            api = (DeviceInfoApi) apiObj;
        } else {
            api = new DeviceInfoApi(mSwanApiContext);
            mApis.put("1694151270", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getDeviceInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getDeviceInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.getDeviceInfo(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Served by GetDeviceProfileApi, a class distinct from DeviceInfoApi with its own key, so
     * device profile and device info calls never share an instance.
     */
    @JavascriptInterface
    public String getDeviceProfile(String params) {
        GetDeviceProfileApi api = null;
        Object apiObj = mApis.get("-1321681619");
        if (apiObj != null && (apiObj instanceof GetDeviceProfileApi)) {
            api = (GetDeviceProfileApi) apiObj;
        } else {
            api = new GetDeviceProfileApi(mSwanApiContext);
            mApis.put("-1321681619", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getDeviceProfile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getDeviceProfile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.getDeviceProfile(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * No params are taken. VolumeApi is shared with setMediaVolume through one key, so reads and
     * writes of the volume reach the same object.
     */
    @JavascriptInterface
    public String getMediaVolume() {
        VolumeApi api = null;
        Object apiObj = mApis.get("447234992");
        if (apiObj != null && (apiObj instanceof VolumeApi)) {
            api = (VolumeApi) apiObj;
        } else {
            api = new VolumeApi(mSwanApiContext);
            mApis.put("447234992", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.getMediaVolume();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Takes no params. It shares the LockScreenApi key with unlockScreen, so both calls act on one
     * LockScreenApi instance.
     */
    @JavascriptInterface
    public String isScreenLockedSync() {
        LockScreenApi api = null;
        Object apiObj = mApis.get("927184347");
        if (apiObj != null && (apiObj instanceof LockScreenApi)) {
            api = (LockScreenApi) apiObj;
        } else {
            api = new LockScreenApi(mSwanApiContext);
            mApis.put("927184347", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/isScreenLockedSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.isScreenLockedSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.isScreenLockedSync();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Reuses the orientation key from changeScreenOrientation; the two gate names change to
     * lockScreenOrientation, while the cached object stays the same.
     */
    @JavascriptInterface
    public String lockScreenOrientation(String params) {
        PageOrientationApi api = null;
        Object apiObj = mApis.get("-449844858");
        if (apiObj != null && (apiObj instanceof PageOrientationApi)) {
            api = (PageOrientationApi) apiObj;
        } else {
            api = new PageOrientationApi(mSwanApiContext);
            mApis.put("-449844858", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/lockScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.lockScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.lockScreenOrientation(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * PhoneCallApi sits under its own key; params is forwarded to makePhoneCall only when neither
     * gate intercepts.
     */
    @JavascriptInterface
    public String makePhoneCall(String params) {
        PhoneCallApi api = null;
        Object apiObj = mApis.get("-1569246082");
        if (apiObj != null && (apiObj instanceof PhoneCallApi)) {
            api = (PhoneCallApi) apiObj;
        } else {
            api = new PhoneCallApi(mSwanApiContext);
            mApis.put("-1569246082", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/makePhoneCall");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.makePhoneCall")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.makePhoneCall(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * The bridge name exposed to JavaScript is openSMSPanel, and both gate names use that name,
     * but the work is done by ShowSMSPanelApi.openSystemSMSPanel.
     */
    @JavascriptInterface
    public String openSMSPanel(String params) {
        ShowSMSPanelApi api = null;
        Object apiObj = mApis.get("1099851202");
        if (apiObj != null && (apiObj instanceof ShowSMSPanelApi)) {
            api = (ShowSMSPanelApi) apiObj;
        } else {
            api = new ShowSMSPanelApi(mSwanApiContext);
            mApis.put("1099851202", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openSMSPanel");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.openSMSPanel")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The Java method name differs from the bridge name; renaming either side must keep this
        // mapping intact.
        ISwanApiResult result = api.openSystemSMSPanel(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Exposed as requestFullScreen, and both gates check under that name, but it delegates to
     * RequestFullScreenApi.setFullScreen.
     */
    @JavascriptInterface
    public String requestFullScreen(String params) {
        RequestFullScreenApi api = null;
        Object apiObj = mApis.get("-1707203360");
        if (apiObj != null && (apiObj instanceof RequestFullScreenApi)) {
            api = (RequestFullScreenApi) apiObj;
        } else {
            api = new RequestFullScreenApi(mSwanApiContext);
            mApis.put("-1707203360", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/requestFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.requestFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The call maps to setFullScreen, not a method named requestFullScreen; the gate names and
        // the delegated method are kept separate by hand.
        ISwanApiResult result = api.setFullScreen(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Shares the ClipboardApi instance with getClipboardData; params is forwarded to
     * setClipboardData after both gates pass.
     */
    @JavascriptInterface
    public String setClipboardData(String params) {
        ClipboardApi api = null;
        Object apiObj = mApis.get("-518757484");
        if (apiObj != null && (apiObj instanceof ClipboardApi)) {
            api = (ClipboardApi) apiObj;
        } else {
            api = new ClipboardApi(mSwanApiContext);
            mApis.put("-518757484", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.setClipboardData(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Exposed as setErrorPageType, but it is served by UpdateMenuStyleApi under a key used only
     * here, and it delegates to changeMenuStyle.
     */
    @JavascriptInterface
    public String setErrorPageType(String params) {
        UpdateMenuStyleApi api = null;
        Object apiObj = mApis.get("1161486049");
        if (apiObj != null && (apiObj instanceof UpdateMenuStyleApi)) {
            api = (UpdateMenuStyleApi) apiObj;
        } else {
            api = new UpdateMenuStyleApi(mSwanApiContext);
            mApis.put("1161486049", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setErrorPageType");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setErrorPageType")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The bridge name and the delegated method differ; the gates see setErrorPageType, while
        // the api sees a changeMenuStyle call carrying the same params.
        ISwanApiResult result = api.changeMenuStyle(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Writes through the same VolumeApi instance that getMediaVolume uses, created by whichever of
     * the two runs first.
     */
    @JavascriptInterface
    public String setMediaVolume(String params) {
        VolumeApi api = null;
        Object apiObj = mApis.get("447234992");
        if (apiObj != null && (apiObj instanceof VolumeApi)) {
            api = (VolumeApi) apiObj;
        } else {
            api = new VolumeApi(mSwanApiContext);
            mApis.put("447234992", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.setMediaVolume(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Starts the sensor on the AccelerometerApi stored under the key that stopAccelerometer also
     * reads, so a later stop reaches this same object.
     */
    @JavascriptInterface
    public String startAccelerometer(String params) {
        AccelerometerApi api = null;
        Object apiObj = mApis.get("1372680763");
        if (apiObj != null && (apiObj instanceof AccelerometerApi)) {
            api = (AccelerometerApi) apiObj;
        } else {
            api = new AccelerometerApi(mSwanApiContext);
            mApis.put("1372680763", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.startAccelerometer(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * CompassApi is shared by this method and both stopCompass overloads, so whatever the instance
     * holds after starting is reachable when stopping.
     */
    @JavascriptInterface
    public String startCompass(String params) {
        CompassApi api = null;
        Object apiObj = mApis.get("1689255576");
        if (apiObj != null && (apiObj instanceof CompassApi)) {
            api = (CompassApi) apiObj;
        } else {
            api = new CompassApi(mSwanApiContext);
            mApis.put("1689255576", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.startCompass(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Uses the GyroscopeApi key shared with stopGyroscope; params is forwarded to startGyroscope
     * after both gates pass.
     */
    @JavascriptInterface
    public String startGyroscope(String params) {
        GyroscopeApi api = null;
        Object apiObj = mApis.get("347728325");
        if (apiObj != null && (apiObj instanceof GyroscopeApi)) {
            api = (GyroscopeApi) apiObj;
        } else {
            api = new GyroscopeApi(mSwanApiContext);
            mApis.put("347728325", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.startGyroscope(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Takes no params. Its TouchEventInfoApi key is shared with stopTouchEventListener, pairing
     * start and stop on one instance.
     */
    @JavascriptInterface
    public String startTouchEventListener() {
        TouchEventInfoApi api = null;
        Object apiObj = mApis.get("-192606591");
        if (apiObj != null && (apiObj instanceof TouchEventInfoApi)) {
            api = (TouchEventInfoApi) apiObj;
        } else {
            api = new TouchEventInfoApi(mSwanApiContext);
            mApis.put("-192606591", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startTouchEventListener");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startTouchEventListener")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.startTouchEventListener();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * If stop is called before any start, the lookup misses, a fresh AccelerometerApi is created
     * and stored, and stopAccelerometer runs on that new object.
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        AccelerometerApi api = null;
        Object apiObj = mApis.get("1372680763");
        if (apiObj != null && (apiObj instanceof AccelerometerApi)) {
            api = (AccelerometerApi) apiObj;
        } else {
            api = new AccelerometerApi(mSwanApiContext);
            mApis.put("1372680763", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Called without params, unlike startAccelerometer, which receives the JavaScript params
        // string.
        ISwanApiResult result = api.stopAccelerometer();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * One of two stopCompass overloads. This one forwards params to api.stopCompass(params), while
     * the no-argument overload calls api.stopCompass(). Both use the same cached CompassApi and
     * the same two gate names.
     */
    @JavascriptInterface
    public String stopCompass(String params) {
        CompassApi api = null;
        Object apiObj = mApis.get("1689255576");
        if (apiObj != null && (apiObj instanceof CompassApi)) {
            api = (CompassApi) apiObj;
        } else {
            api = new CompassApi(mSwanApiContext);
            mApis.put("1689255576", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.stopCompass(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Stops through the GyroscopeApi under the key startGyroscope uses. With no prior start, a new
     * instance is created and stored first.
     */
    @JavascriptInterface
    public String stopGyroscope() {
        GyroscopeApi api = null;
        Object apiObj = mApis.get("347728325");
        if (apiObj != null && (apiObj instanceof GyroscopeApi)) {
            api = (GyroscopeApi) apiObj;
        } else {
            api = new GyroscopeApi(mSwanApiContext);
            mApis.put("347728325", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.stopGyroscope();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Ends the listener on the shared TouchEventInfoApi. Like the other stop calls, it creates an
     * instance if none is cached yet.
     */
    @JavascriptInterface
    public String stopTouchEventListener() {
        TouchEventInfoApi api = null;
        Object apiObj = mApis.get("-192606591");
        if (apiObj != null && (apiObj instanceof TouchEventInfoApi)) {
            api = (TouchEventInfoApi) apiObj;
        } else {
            api = new TouchEventInfoApi(mSwanApiContext);
            mApis.put("-192606591", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopTouchEventListener");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopTouchEventListener")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.stopTouchEventListener();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Shares the LockScreenApi instance with isScreenLockedSync; params is forwarded to
     * unlockScreen after both gates pass.
     */
    @JavascriptInterface
    public String unlockScreen(String params) {
        LockScreenApi api = null;
        Object apiObj = mApis.get("927184347");
        if (apiObj != null && (apiObj instanceof LockScreenApi)) {
            api = (LockScreenApi) apiObj;
        } else {
            api = new LockScreenApi(mSwanApiContext);
            mApis.put("927184347", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/unlockScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.unlockScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.unlockScreen(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Third user of the orientation key, after changeScreenOrientation and lockScreenOrientation,
     * so unlocking acts on the same PageOrientationApi those calls used.
     */
    @JavascriptInterface
    public String unlockScreenOrientation(String params) {
        PageOrientationApi api = null;
        Object apiObj = mApis.get("-449844858");
        if (apiObj != null && (apiObj instanceof PageOrientationApi)) {
            api = (PageOrientationApi) apiObj;
        } else {
            api = new PageOrientationApi(mSwanApiContext);
            mApis.put("-449844858", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/unlockScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.unlockScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.unlockScreenOrientation(params);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * No-argument overload of stopCompass: it reaches the CompassApi shared with startCompass and
     * calls its parameterless stopCompass. The gate names are identical to those of the params
     * overload.
     */
    @JavascriptInterface
    public String stopCompass() {
        CompassApi api = null;
        Object apiObj = mApis.get("1689255576");
        if (apiObj != null && (apiObj instanceof CompassApi)) {
            api = (CompassApi) apiObj;
        } else {
            api = new CompassApi(mSwanApiContext);
            mApis.put("1689255576", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.stopCompass();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }
}
