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
 * Bridge from the V8 JS engine to the system APIs: the V8 twin of the webview module, with the same
 * keys, intercept names and result codes.
 */
@Keep
public class SwanApi$$SystemV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$SystemV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String changeScreenOrientation(String params) {
        Object o = mApis.get("-449844858");
        PageOrientationApi p;
        if (o != null && o instanceof PageOrientationApi) {
            p = (PageOrientationApi) o;
        } else {
            p = new PageOrientationApi(this.mSwanApiContext);
            mApis.put("-449844858", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/changeScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.changeScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.changeScreenOrientation(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String checkPhoneContactsAuthorization(String params) {
        Object o = mApis.get("-1112806039");
        PhoneContactsApi p;
        if (o != null && o instanceof PhoneContactsApi) {
            p = (PhoneContactsApi) o;
        } else {
            p = new PhoneContactsApi(this.mSwanApiContext);
            mApis.put("-1112806039", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/checkPhoneContactsAuthorization");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.checkPhoneContactsAuthorization")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.checkPhoneContactsAuthorization(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String exitFullScreen(String params) {
        Object o = mApis.get("1936205521");
        ExitFullScreenApi p;
        if (o != null && o instanceof ExitFullScreenApi) {
            p = (ExitFullScreenApi) o;
        } else {
            p = new ExitFullScreenApi(this.mSwanApiContext);
            mApis.put("1936205521", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/exitFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.exitFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.exitFullScreen(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getBrightness() {
        Object o = mApis.get("99997465");
        BrightnessApi p;
        if (o != null && o instanceof BrightnessApi) {
            p = (BrightnessApi) o;
        } else {
            p = new BrightnessApi(this.mSwanApiContext);
            mApis.put("99997465", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getBrightness");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getBrightness")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getBrightness();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getClipboardData() {
        Object o = mApis.get("-518757484");
        ClipboardApi p;
        if (o != null && o instanceof ClipboardApi) {
            p = (ClipboardApi) o;
        } else {
            p = new ClipboardApi(this.mSwanApiContext);
            mApis.put("-518757484", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getClipboardData();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getDeviceInfo(String params) {
        Object o = mApis.get("1694151270");
        DeviceInfoApi p;
        if (o != null && o instanceof DeviceInfoApi) {
            p = (DeviceInfoApi) o;
        } else {
            p = new DeviceInfoApi(this.mSwanApiContext);
            mApis.put("1694151270", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getDeviceInfo");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getDeviceInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getDeviceInfo(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getDeviceProfile(String params) {
        Object o = mApis.get("-1321681619");
        GetDeviceProfileApi p;
        if (o != null && o instanceof GetDeviceProfileApi) {
            p = (GetDeviceProfileApi) o;
        } else {
            p = new GetDeviceProfileApi(this.mSwanApiContext);
            mApis.put("-1321681619", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getDeviceProfile");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getDeviceProfile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getDeviceProfile(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getMediaVolume() {
        Object o = mApis.get("447234992");
        VolumeApi p;
        if (o != null && o instanceof VolumeApi) {
            p = (VolumeApi) o;
        } else {
            p = new VolumeApi(this.mSwanApiContext);
            mApis.put("447234992", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/getMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.getMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.getMediaVolume();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String isScreenLockedSync() {
        Object o = mApis.get("927184347");
        LockScreenApi p;
        if (o != null && o instanceof LockScreenApi) {
            p = (LockScreenApi) o;
        } else {
            p = new LockScreenApi(this.mSwanApiContext);
            mApis.put("927184347", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/isScreenLockedSync");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.isScreenLockedSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.isScreenLockedSync();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String lockScreenOrientation(String params) {
        Object o = mApis.get("-449844858");
        PageOrientationApi p;
        if (o != null && o instanceof PageOrientationApi) {
            p = (PageOrientationApi) o;
        } else {
            p = new PageOrientationApi(this.mSwanApiContext);
            mApis.put("-449844858", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/lockScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.lockScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.lockScreenOrientation(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String makePhoneCall(String params) {
        Object o = mApis.get("-1569246082");
        PhoneCallApi p;
        if (o != null && o instanceof PhoneCallApi) {
            p = (PhoneCallApi) o;
        } else {
            p = new PhoneCallApi(this.mSwanApiContext);
            mApis.put("-1569246082", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/makePhoneCall");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.makePhoneCall")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.makePhoneCall(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String openSMSPanel(String params) {
        Object o = mApis.get("1099851202");
        ShowSMSPanelApi p;
        if (o != null && o instanceof ShowSMSPanelApi) {
            p = (ShowSMSPanelApi) o;
        } else {
            p = new ShowSMSPanelApi(this.mSwanApiContext);
            mApis.put("1099851202", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/openSMSPanel");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.openSMSPanel")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.openSystemSMSPanel(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String requestFullScreen(String params) {
        Object o = mApis.get("-1707203360");
        RequestFullScreenApi p;
        if (o != null && o instanceof RequestFullScreenApi) {
            p = (RequestFullScreenApi) o;
        } else {
            p = new RequestFullScreenApi(this.mSwanApiContext);
            mApis.put("-1707203360", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/requestFullScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.requestFullScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.setFullScreen(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setClipboardData(String params) {
        Object o = mApis.get("-518757484");
        ClipboardApi p;
        if (o != null && o instanceof ClipboardApi) {
            p = (ClipboardApi) o;
        } else {
            p = new ClipboardApi(this.mSwanApiContext);
            mApis.put("-518757484", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/setClipboardData");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setClipboardData")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.setClipboardData(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setErrorPageType(String params) {
        Object o = mApis.get("1161486049");
        UpdateMenuStyleApi p;
        if (o != null && o instanceof UpdateMenuStyleApi) {
            p = (UpdateMenuStyleApi) o;
        } else {
            p = new UpdateMenuStyleApi(this.mSwanApiContext);
            mApis.put("1161486049", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/setErrorPageType");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setErrorPageType")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.changeMenuStyle(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setMediaVolume(String params) {
        Object o = mApis.get("447234992");
        VolumeApi p;
        if (o != null && o instanceof VolumeApi) {
            p = (VolumeApi) o;
        } else {
            p = new VolumeApi(this.mSwanApiContext);
            mApis.put("447234992", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/setMediaVolume");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.setMediaVolume")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.setMediaVolume(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String startAccelerometer(String params) {
        Object o = mApis.get("1372680763");
        AccelerometerApi p;
        if (o != null && o instanceof AccelerometerApi) {
            p = (AccelerometerApi) o;
        } else {
            p = new AccelerometerApi(this.mSwanApiContext);
            mApis.put("1372680763", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/startAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.startAccelerometer(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String startCompass(String params) {
        Object o = mApis.get("1689255576");
        CompassApi p;
        if (o != null && o instanceof CompassApi) {
            p = (CompassApi) o;
        } else {
            p = new CompassApi(this.mSwanApiContext);
            mApis.put("1689255576", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/startCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.startCompass(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String startGyroscope(String params) {
        Object o = mApis.get("347728325");
        GyroscopeApi p;
        if (o != null && o instanceof GyroscopeApi) {
            p = (GyroscopeApi) o;
        } else {
            p = new GyroscopeApi(this.mSwanApiContext);
            mApis.put("347728325", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/startGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.startGyroscope(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String startTouchEventListener() {
        Object o = mApis.get("-192606591");
        TouchEventInfoApi p;
        if (o != null && o instanceof TouchEventInfoApi) {
            p = (TouchEventInfoApi) o;
        } else {
            p = new TouchEventInfoApi(this.mSwanApiContext);
            mApis.put("-192606591", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/startTouchEventListener");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.startTouchEventListener")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.startTouchEventListener();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopAccelerometer() {
        Object o = mApis.get("1372680763");
        AccelerometerApi p;
        if (o != null && o instanceof AccelerometerApi) {
            p = (AccelerometerApi) o;
        } else {
            p = new AccelerometerApi(this.mSwanApiContext);
            mApis.put("1372680763", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopAccelerometer");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopAccelerometer")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopAccelerometer();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopCompass() {
        Object o = mApis.get("1689255576");
        CompassApi p;
        if (o != null && o instanceof CompassApi) {
            p = (CompassApi) o;
        } else {
            p = new CompassApi(this.mSwanApiContext);
            mApis.put("1689255576", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopCompass();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopCompass(String params) {
        Object o = mApis.get("1689255576");
        CompassApi p;
        if (o != null && o instanceof CompassApi) {
            p = (CompassApi) o;
        } else {
            p = new CompassApi(this.mSwanApiContext);
            mApis.put("1689255576", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopCompass");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopCompass")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopCompass(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopGyroscope() {
        Object o = mApis.get("347728325");
        GyroscopeApi p;
        if (o != null && o instanceof GyroscopeApi) {
            p = (GyroscopeApi) o;
        } else {
            p = new GyroscopeApi(this.mSwanApiContext);
            mApis.put("347728325", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopGyroscope");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopGyroscope")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopGyroscope();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopTouchEventListener() {
        Object o = mApis.get("-192606591");
        TouchEventInfoApi p;
        if (o != null && o instanceof TouchEventInfoApi) {
            p = (TouchEventInfoApi) o;
        } else {
            p = new TouchEventInfoApi(this.mSwanApiContext);
            mApis.put("-192606591", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopTouchEventListener");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.stopTouchEventListener")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopTouchEventListener();
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String unlockScreen(String params) {
        Object o = mApis.get("927184347");
        LockScreenApi p;
        if (o != null && o instanceof LockScreenApi) {
            p = (LockScreenApi) o;
        } else {
            p = new LockScreenApi(this.mSwanApiContext);
            mApis.put("927184347", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/unlockScreen");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.unlockScreen")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.unlockScreen(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String unlockScreenOrientation(String params) {
        Object o = mApis.get("-449844858");
        PageOrientationApi p;
        if (o != null && o instanceof PageOrientationApi) {
            p = (PageOrientationApi) o;
        } else {
            p = new PageOrientationApi(this.mSwanApiContext);
            mApis.put("-449844858", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/unlockScreenOrientation");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "System.unlockScreenOrientation")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.unlockScreenOrientation(params);
        return result == null ? "" : result.toJsonString();
    }
}
