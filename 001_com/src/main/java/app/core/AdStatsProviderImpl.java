/*
 * Collects ad statistics for reporting and passes ad and menu-bar requests on to other managers.
 * Calls to addDetail and the three monitorAd methods build up a detail list and per-unit counters
 * under the instance lock. buildReport turns them into string entries, and reset clears them.
 * monitorAdLoad creates the counter entry that the fail and success calls later update, so it must
 * come first for a key to be counted. A config listener registered at construction merges menu-bar
 * settings per package, and getMenuBarStatus both reads those settings and remembers the display
 * the listener pushes changes to.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nearme.instant.common.utils.LogUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.common.executors.Executors;
import org.brivirel.render.Display;

public class AdStatsProviderImpl implements AdProvider {
    private static final String TAG = "AdProviderImpl";

    private static final String MODE_AD_ID = "adid";

    private static final String KEY_AD_UNIT_ID = "adunitid";
    private static final String KEY_MODE = "mode";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ERR_CODE = "errCode";
    private static final String KEY_RAW_ERROR = "rawError";
    private static final String KEY_COUNT = "count";
    private static final String KEY_FAIL_COUNT = "fail_count";
    private static final String KEY_FAIL_RATIO = "fail_radio";
    private static final String KEY_SUCCESS_RATIO = "success_radio";
    private static final String KEY_SUCCESS_COUNT = "success_count";

    /**
     * Cap on stored detail entries; adCount is incremented before the check, so details keeps at
     * most 99 entries while adCount still counts every call.
     */
    private static final int MAX_AD_COUNT = 100;

    private Integer adCount = 0;
    /**
     * One JSON object per recorded exposure, holding ad_type and exposure_time; the whole array is
     * serialised into the report's detail entry.
     */
    private final JSONArray details = new JSONArray();
    /**
     * Counter entries, one per unit id and mode, or one shared entry for mode adid; each is
     * created by monitorAdLoad with count 1, so no entry's count is ever below 1.
     */
    private final JSONArray monitorList = new JSONArray();

    /**
     * Latest menu-bar settings per package name, merged key by key as configs arrive; it is a
     * ConcurrentHashMap, and the listener and getMenuBarStatus touch it outside the instance lock.
     */
    private final Map<String, Map<String, String>> menuBarStatusMap = new ConcurrentHashMap<>();

    /**
     * Weak reference to the last display passed to getMenuBarStatus, so holding it does not keep
     * the display alive; null until that method receives a non-null display.
     */
    private WeakReference<Display> displayRef;

    /**
     * Registering here works because field initializers, including listener below, run before the
     * constructor body, so the listener passed in is already set.
     */
    public AdStatsProviderImpl() {
        AdManager.getInstance().addConfigListener(listener);
    }

    /**
     * Stores or merges the config for pkg. Only if the remembered display is still alive and shows
     * that same package does it force the menu bar visibility, running on the Executors.ui()
     * executor.
     */
    private AdManager.MenuBarConfigListener listener = new AdManager.MenuBarConfigListener() {
        @Override
        public void onConfigChanged(final Map<String, String> config, final String pkg) {

            // The first config for a package is stored as given; later ones overwrite matching
            // keys and keep the rest, e.g. stored {menuBarStatus: a, x: 1} plus {menuBarStatus: b}
            // becomes {menuBarStatus: b, x: 1}.
            if (!menuBarStatusMap.containsKey(pkg)) {
                menuBarStatusMap.put(pkg, config);
            } else {
                Map<String, String> configMap = menuBarStatusMap.get(pkg);
                configMap.putAll(config);
            }

            Display display = null;

            if (displayRef != null) {
                display = displayRef.get();
            }

            // Skips the UI update when no display was registered, when it has been collected, or
            // when it shows another package; the merged config is kept either way for
            // getMenuBarStatus.
            if (display == null || !TextUtils.equals(display.getRpkPackage(), pkg)) {
                return;
            }

            final Display targetDisplay = display;

            Executors.ui().execute(new TimerTask() {
                @Override
                public void run() {
                    // Reads menuBarStatus from the incoming config, not from the merged map.
                    targetDisplay.forceMenubarVisibility(config.get("menuBarStatus"));
                }
            });
        }
    };

    /**
     * Pair of platform error code and message produced by mapError; every switch branch there sets
     * both fields.
     */
    private static class ErrorInfo2{
        int code;
        String message;
    }

    @Override
    public synchronized HashMap<String,String> buildReport(String time) {

        HashMap<String,String > ext = new HashMap<>();
        ext.put("ad_count",String.valueOf(adCount));
        ext.put("time_stamp",time);
        ext.put("detail", details.toJSONString());
        ext.put("ad_monitor", buildMonitorJson());
        return ext;
    }

    @Override
    public synchronized void addDetail(String adType, String exposureTime) {
        // Counted even when the entry is dropped, so ad_count in the report can exceed the number
        // of detail entries.
        adCount++;
        if( adCount < MAX_AD_COUNT){
            JSONObject adInfo = new JSONObject();
            adInfo.put("ad_type", adType);
            adInfo.put("exposure_time", exposureTime);
            details.add(adInfo);
        }else {
            LogUtility.w(TAG,"adcount = " + adCount + " ,adCount pass threshold! adInfo will not be added");
        }
    }

    @Override
    public synchronized void reset(){
        details.clear();
        monitorList.clear();
        adCount = 0;
    }

    @Override
    public synchronized void monitorAdFail(String adType, String mode,
                                           String unitIdOrAdId, int errorCode,
                                           String rawErrorStr, boolean isRawError) {
        final int size2 = monitorList.size();
        for (int i = 0; i < size2; i++) {
            JSONObject adMonitor = monitorList.getJSONObject(i);
            int failCount = 0;
            // In adid mode the id is not compared, so all adid failures land in one shared entry.
            if (TextUtils.equals(mode, MODE_AD_ID)) {
                if (!TextUtils.equals(MODE_AD_ID, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                failCount = adMonitor.getIntValue(KEY_FAIL_COUNT);
                failCount++;
                adMonitor.put(KEY_FAIL_COUNT, failCount);
                failCount = adMonitor.getIntValue(KEY_ERR_CODE + errorCode);
                failCount++;
                adMonitor.put(KEY_ERR_CODE + errorCode, failCount);
                if (isRawError) {
                    failCount = adMonitor.getIntValue(KEY_RAW_ERROR + errorCode);
                    failCount++;
                    adMonitor.put(KEY_RAW_ERROR + errorCode, failCount);
                }
            } else {
                if (!TextUtils.equals(unitIdOrAdId, adMonitor.getString(KEY_AD_UNIT_ID)) || !TextUtils.equals(mode, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                failCount = adMonitor.getIntValue(KEY_FAIL_COUNT);
                failCount++;
                adMonitor.put(KEY_FAIL_COUNT, failCount);
                failCount = adMonitor.getIntValue(KEY_ERR_CODE + errorCode);
                failCount++;
                adMonitor.put(KEY_ERR_CODE + errorCode, failCount);
                if (isRawError) {
                    failCount = adMonitor.getIntValue(KEY_RAW_ERROR + errorCode);
                    failCount++;
                    adMonitor.put(KEY_RAW_ERROR + errorCode, failCount);
                }
            }
            // Returns after the first match; the error log below runs only when the loop found
            // nothing.
            return;
        }
        LogUtility.e(TAG, "error,not found,mode=" + mode + ",unitIdOrAdId=" + unitIdOrAdId);
    }

    @Override
    public synchronized void monitorAdLoad(String adType, String mode, String unitIdOrAdId) {
        final int size = monitorList.size();
        int count;
        for (int i = 0; i < size; i++) {
            JSONObject adMonitor = monitorList.getJSONObject(i);
            count = 0;
            if (TextUtils.equals(mode, MODE_AD_ID)) {
                if (!TextUtils.equals(MODE_AD_ID, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                count = adMonitor.getIntValue(KEY_COUNT);
                count++;
                adMonitor.put(KEY_COUNT, count);
            } else {
                if (!TextUtils.equals(unitIdOrAdId, adMonitor.getString(KEY_AD_UNIT_ID)) || !TextUtils.equals(mode, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                count = adMonitor.getIntValue(KEY_COUNT);
                count++;
                adMonitor.put(KEY_COUNT, count);
            }
            return;
        }
        JSONObject adMonitor = new JSONObject();
        adMonitor.put(KEY_COUNT, 1);
        if (!TextUtils.equals(mode, MODE_AD_ID)) {
            adMonitor.put(KEY_AD_UNIT_ID, unitIdOrAdId);
        }
        adMonitor.put(KEY_MODE, mode);
        // type comes from the first load only; later loads of the same key leave it unchanged.
        adMonitor.put(KEY_TYPE, adType);
        monitorList.add(adMonitor);
    }

    @Override
    public synchronized void monitorAdSuccess(String adType, String mode, String unitIdOrAdId) {
        final int size1 = monitorList.size();
        for (int i = 0; i < size1; i++) {
            JSONObject adMonitor = monitorList.getJSONObject(i);
            int failCount = 0;
            if (TextUtils.equals(mode, MODE_AD_ID)) {
                if (!TextUtils.equals(MODE_AD_ID, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                failCount = adMonitor.getIntValue(KEY_SUCCESS_COUNT);
                failCount++;
                adMonitor.put(KEY_SUCCESS_COUNT, failCount);
            } else {
                if (!TextUtils.equals(unitIdOrAdId, adMonitor.getString(KEY_AD_UNIT_ID)) || !TextUtils.equals(mode, adMonitor.getString(KEY_MODE))) {
                    continue;
                }
                failCount = adMonitor.getIntValue(KEY_SUCCESS_COUNT);
                failCount++;
                adMonitor.put(KEY_SUCCESS_COUNT, failCount);
            }
            return;
        }
        LogUtility.e(TAG, "error,not found,mode=" + mode + ",unitIdOrAdId=" + unitIdOrAdId);

    }

    @Override
    public void showAd(Activity activity, String adId) {
        AdManager.getInstance().init3(activity, adId, null);
    }

    @Override
    public AdHandler2 getAdRequest() {
        return null;
    }

    @Override
    public String getMenuBarStatus(Context context, String pkg, Display display) {
        if (display != null) {
            displayRef = new WeakReference<>(display);
        }

        if (!menuBarStatusMap.containsKey(pkg)) {
            return "";
        }
        return menuBarStatusMap.get(pkg).get("menuBarStatus");
    }

    @Override
    public void prepareExitAd(String adId, Context context) {
        if (context instanceof Activity) {
            ExitAdManager.getInstance().prepare((Activity) context, adId);
        } else {
            LogUtility.w("AdProviderImpl", "prepareExitAd cancel of not activity");
        }
    }

    @Override
    public void destroyExitAd() {
        ExitAdManager.getInstance().show();
    }

    @Override
    public boolean isExitAdEnabled() {
        return SplashAdProxy.getInstance().awaitInit();
    }

    @Override
    public int getErrorCode(int count) {
        return mapError(count).code;
    }

    @Override
    public String getErrorMessage(int code, String msg) {
        return msg + ",detail:" + mapError(code).message + ",rawError=[" + code + "]";
    }

    // Translates an ad SDK error code into the platform error code and message.
    private ErrorInfo2 mapError(int count) {
        ErrorInfo2 info =new ErrorInfo2();
        // Several SDK codes share one platform code, e.g. 10100, 10101 and 10403 all give 1104; -1
        // and every code without a case give 2000.
        switch (count) {
            case -1:
                info.code = 2000;
                info.message = "unknown logic error";
                break;
            case 1:
                info.code = 1000;
                info.message = "unknown error";
                break;
            case 1004:
                info.code = 1000;
                info.message = "request fail";
                break;
            case 1014:
                info.code = 1103;
                info.message = "appId invalid";
                break;
            case 1015:
                info.code = 1103;
                info.message = "appId not match pkg name";
                break;
            case 1016:
                info.code = 1002;
                info.message = "ad unitId invalid";
                break;
            case 1035:
                info.code = 1100;
                info.message = "request ads frequently";
                break;
            case 10100:
                info.code = 1104;
                info.message = "no network";
                break;
            case 10101:
                info.code = 1104;
                info.message = "net exp";
                break;
            case 10400:
                info.code = 1105;
                info.message = "reward video no stream video";
                break;
            case 10401:
                info.code = 1105;
                info.message = "reward video no local cache video";
                break;
            case 10402:
                info.code = 1105;
                info.message = "reward video no video";
                break;
            case 10403:
                info.code = 1104;
                info.message = "reward video no network";
                break;
            case 10404:
                info.code = 1104;
                info.message = "reward video video expired";
                break;
            case 10405:
                info.code = 1105;
                info.message = "reward video android version too low";
                break;
            case 10406:
                info.code = 1104;
                info.message = "reward video not in wifi net";
                break;
            case 10407:
                info.code = 1106;
                info.message = "reward video unsupported play mode";
                break;
            case 10408:
                info.code = 1106;
                info.message = "reward video video not cached";
                break;
            case 10409:
                info.code = 1002;
                info.message = "reward video video unknown creative";
                break;
            case 10410:
                info.code = 1106;
                info.message = "reward video video source exception";
                break;
            case 10411:
                info.code = 1106;
                info.message = "reward video video renderer exception";
                break;
            case 10412:
                info.code = 1106;
                info.message = "reward video video unexpected exception";
                break;
            case 1001:
                info.code = 1103;
                info.message = "request params error";
                break;
            case 10001:
                info.code = 1104;
                info.message = "net response is null";
                break;
            case 1003:
                info.code = 1004;
                info.message = "ad response empty";
                break;
            case 10002:
                info.code = 1004;
                info.message = "response ad list is null";
                break;
            case 10003:
                info.code = 1101;
                info.message = "now time over ad exp time";
                break;
            case 10004:
                info.code = 1004;
                info.message = "ad item list null";
                break;
            case 10005:
                info.code = 1004;
                info.message = "native template ad view list null";
                break;
            case 10006:
                info.code = 1106;
                info.message = "interstitial ad data is null";
                break;
            case 10210:
                info.code = 1106;
                info.message = "video container is empty";
                break;
            case 10211:
                info.code = 1106;
                info.message = "video container is not in Ad component";
                break;
            case 10212:
                info.code = 1106;
                info.message = "ad exposure is abnormal, usually blocked";
                break;
            case 10213:
                info.code = 1106;
                info.message = "banner exposure is abnormal, usually blocked";
                break;
            case 10300:
                info.code = 1105;
                info.message = "native template render failed now time over ad exp time";
                break;
            case 10301:
                info.code = 1105;
                info.message = "native template render failed ad item is null";
                break;
            case 10302:
                info.code = 1105;
                info.message = "native template render failed material is null";
                break;
            case 10303:
                info.code = 1105;
                info.message = "native template render failed unknown creative";
                break;
            case 11000:
                info.code = 1103;
                info.message = "init sdk failed";
                break;
            case 11001:
                info.code = 1003;
                info.message = "ad has destroyed";
                break;
            case 11002:
                info.code = 1103;
                info.message = "must display on o mobile";
                break;
            case 11003:
                info.code = 1100;
                info.message = "request ad too often";
                break;
            case 11004:
                info.code = 1105;
                info.message = "should not show ad on the top in the shaped screen";
                break;
            case 11005:
                info.code = 1103;
                info.message = "environment check fail";
                break;
            case 1047:
                info.code = 1003;
                info.message = "the request parameter verification failed, which means that the requested IMEI, brand or IP hit the configured blacklist.";
                break;
            case 1029:
                info.code = 1002;
                info.message = "ad unitId not match ad type";
                break;
            case 1033:
                info.code = 1002;
                info.message = "the ad slot ID is invalid or does not exist, or the review failed.";
                break;
            case 1031:
                info.code = 1001;
                info.message = "the horizontal and vertical screens do not match the ad type.";
                break;
            case 1032:
                info.code = 1103;
                info.message = "non-specified mobile phone brands";
                break;
            case 10008:
                info.code = 1106;
                info.message = "advertisement repeats";
                break;
            case 10009:
                info.code = 1002;
                info.message = "ad unitId and ad type are inconsistent";
                break;
            case 10102:
                info.code = 1104;
                info.message = "parse ad response exp";
                break;
            case 10215:
                info.code = 1105;
                info.message = "launch a new ad before banner exposure";
                break;
            case 10011:
                info.code = 1106;
                info.message = "creative download failed";
                break;
            default:
                info.code = 2000;
                info.message = "unknown";
                break;
        }
        return info;
    }

    // Fills in the fail and success ratios of every monitor entry.
    private String buildMonitorJson() {
        final int size = monitorList.size();
        for (int i = 0; i < size; i++) {
            JSONObject adMonitor = monitorList.getJSONObject(i);
            int fail =  adMonitor.getIntValue(KEY_FAIL_COUNT);
            int success = adMonitor.getIntValue(KEY_SUCCESS_COUNT);
            int count = adMonitor.getIntValue(KEY_COUNT);
            // Float division stored as a string; count is at least 1 for every entry, so there is
            // no division by zero, and e.g. 1 failure in 4 loads gives "0.25". The ratios are
            // overwritten on each call and stay in the entries until reset.
            adMonitor.put(KEY_FAIL_RATIO, "" + (1F * fail / count));
            adMonitor.put(KEY_SUCCESS_RATIO, ""+(1F * success / count));
        }
        return monitorList.toString();
    }
}
