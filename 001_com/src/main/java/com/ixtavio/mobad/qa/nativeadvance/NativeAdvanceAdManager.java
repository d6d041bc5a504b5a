/*
 * Manages template-rendered native ads inside a process-wide singleton, keeping one
 * NativeAdvanceAdWrapper per position id. It turns JSON requests into wrapper calls and turns
 * wrapper callbacks into dispatcher events. createAd builds and registers the wrapper; load, show,
 * resize, component, ranking and hide requests then look it up in the map and fail with code 1003
 * when it is absent. Invalid ids are reported as onProtocolFail with code 1001. Most wrapper calls
 * are wrapped so that an exception becomes onNativeAdvanceFail with code 1004. destroyAd removes
 * one entry, and destroyAll tears down every wrapper and the instance.
 */
package com.ixtavio.mobad.qa.nativeadvance;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.json.AdJsonFields;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ComponentCallback2;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板渲染信息流广告的广告管理器。
 */
public class NativeAdvanceAdManager extends EventDispatcher {
    private static final String TAG = "NativeAdvanceAdManager";
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed manager.
     */
    private static volatile NativeAdvanceAdManager instance;
    /**
     * Keyed by position id. Entries are added only by createComponentInstance and removed only by
     * destroyAd and destroyAll; the map object itself is never replaced.
     */
    private final Map<String, NativeAdvanceAdWrapper> componentMap = new ConcurrentHashMap<>();

    /**
     * Reads the volatile field once into a local, so the fast path does a single read. The
     * dispatcher is used only for the first creation and ignored afterwards.
     */
    public static NativeAdvanceAdManager getInstance(IDispatcher dispatcher) {
        NativeAdvanceAdManager current = instance;
        if (current!=null) {
            return current;
        }
        synchronized (NativeAdvanceAdManager.class) {
            if (instance==null) {
                instance = new NativeAdvanceAdManager(dispatcher);
            }
            return instance;
        }
    }

    private NativeAdvanceAdManager(IDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Validates only the id here, passing false so that no wrapper needs to exist yet, and
     * requires a style object; a null style fails with 1001.
     */
    public void createAd(final Activity activity, JSONObject dataJson) {
        LogTool.dArray(TAG, "createNativeAdvanceAd() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        boolean checkWithPosId = checkPosId(posId, false);
        if (!checkWithPosId) {
            LogTool.d(TAG, "createNativeAdvanceAd() checkWithPosId=false.");
            return;
        }
        JSONObject styleJson = AdJsonFields.getStyle(dataJson);
        if (styleJson == null) {
            notifyFail(posId, "onNativeAdvanceFail", "StyleJson is invalid. ", 1001);
            return;
        }
        // Any exception while building the wrapper becomes code 1004 with its message appended.
        // Because the map put comes last, a failed build leaves nothing registered.
        try {
            createComponentInstance(activity, posId, styleJson);
        } catch (Exception ex) {
            LogTool.w(TAG, "createNativeAdvanceAd() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);
        }
    }

    private void createComponentInstance(final Activity activity, final String posId, final JSONObject styleJson) {
        // A repeated create for a registered id is ignored, which keeps the first wrapper and its
        // style.
        if (componentMap.containsKey(posId)) {
            LogTool.dArray(TAG, "createNativeAdvanceIfNeed() but containsKey, key=",  posId);
            return;
        }
        // Each callback closes over posId and forwards through a static notify helper with a fixed
        // event name. The exception is onEvent, which passes on the wrapper's own event name.
        NativeAdvanceAdWrapper componentWrapper = new NativeAdvanceAdWrapper(activity, posId, styleJson, new ComponentCallback2() {
            @Override
            public void onShow() {
                notifyShowSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceShowSuccess");
            }

            @Override
            public void onHide() {
                notifyClickSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceClick");
            }

            @Override
            public void onError(int appFailInterfaceCode, String errMsg, Map<String, String> ecpmItem) {
                JSONObject failData =  new JSONObject();
                // The code is prefixed to the message. For example, code 11004 with message
                // "timeout" becomes "code: 11004, msg: timeout" and is sent with code 1002. Codes
                // 1001, 1002 and 1005 pass through unchanged with the raw message; 10003 and
                // unlisted codes become 1004.
                String appErrMsg = TextUtils.isEmpty(errMsg)?("error: "+appFailInterfaceCode): ("code: "+appFailInterfaceCode+", msg: "+errMsg);
                int callbackCode = 1004;
                switch (appFailInterfaceCode) {
                    case 1001:
                    case 1002:
                    case 1005:
                        callbackCode = appFailInterfaceCode;
                        appErrMsg = errMsg;
                        break;
                    case 10003:
                        callbackCode = 1004;
                        break;
                    case 11002:
                    case 11004:
                    case 11005:
                        callbackCode = 1002;
                        break;
                    default:
                        callbackCode = 1004;
                        break;
                }
                // Any eCPM entries supplied with the error are copied into the failure data.
                JsonUtils2.safePutAll(failData, ecpmItem);
                notifyFailWithData(NativeAdvanceAdManager.this, posId, "onNativeAdvanceFail", appErrMsg, callbackCode, failData);
            }

            @Override
            public void onItems(List<NativeAdvanceDataWrapper> adList) {
                // A null or empty list, or one holding only nulls, still produces a load success
                // with an empty adList array, because null entries are skipped.
                JSONArray adListArray = new JSONArray();
                if (adList != null && !adList.isEmpty()) {
                    for (NativeAdvanceDataWrapper adData: adList) {
                        if (adData == null) {
                            continue;
                        }
                        adListArray.put(adData.toJson());
                    }
                }
                JSONObject bodyJson = new JSONObject();
                JsonUtils2.safePutObject(bodyJson, "adList", adListArray);
                notifyLoadSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceLoadSuccess", bodyJson);
            }

            @Override
            public void onConfig(JSONObject message) {
                // onConfig is reported under the resize event and onUpdate under the
                // create-component event.
                notifyResizeSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceResizeSuccess", message);
            }

            @Override
            public void onUpdate(JSONObject message) {
                notifyCreateSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceCreateComponentSuccess", message);
            }

            @Override
            public void onEvent(String eventName, JSONObject message) {
                notifyEventSucc(NativeAdvanceAdManager.this, posId, eventName, message);
            }

            @Override
            public void onDestroy() {
                notifyCloseSucc(NativeAdvanceAdManager.this, posId, "onNativeAdvanceCloseSuccess");
            }
        });
        componentMap.put(posId, componentWrapper);
    }

    public void loadAd(JSONObject dataJson) {
        LogTool.dArray(TAG, "loadNativeAdvanceAd() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        // Passing true means the wrapper must already have been created.
        boolean checkWithPosId = checkPosId(posId, true);
        if (!checkWithPosId) {
            LogTool.d(TAG, "loadNativeAdvanceAd() checkWithPosId=false.");
            return;
        }
        // A blocked position is reported as code 1004 before the wrapper is touched.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.NATIVE, false)) {
            LogTool.d(TAG, "loadNativeAdvanceAd() shield.");
            notifyFail(posId, "onNativeAdvanceFail", "adItemData is null", 1004);
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            // The lookup is repeated after checkPosId; if the wrapper is missing at this point, it
            // is skipped without an event.
            if (componentWrapper != null) {
                componentWrapper.loadAd();
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "loadNativeAdvanceAd() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);

        }
    }

    public void showAd(JSONObject dataJson) {
        LogTool.dArray(TAG, "showNativeAdvanceAd() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        boolean checkWithPosId = checkPosId(posId, true);
        if (!checkWithPosId) {
            LogTool.d(TAG, "showNativeAdvanceAd() checkWithPosId=false.");
            return;
        }
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.NATIVE, false)) {
            LogTool.d(TAG, "showNativeAdvanceAd() shield.");
            notifyFail(posId, "onNativeAdvanceFail", "adItemData is null", 1004);
            return;
        }
        // Show needs the ad id from the request as well as the position. An empty ad id fails with
        // 1001 and the wrapper is not called.
        String eventId = AdJsonFields.getAdId(dataJson);
        if (TextUtils.isEmpty(eventId)) {
            notifyFail(posId, "onNativeAdvanceFail", "AdId is invalid. ", 1001);
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            if (componentWrapper != null) {
                componentWrapper.showAd(eventId);
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "showNativeAdvanceAd() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);

        }
    }

    public void resizeAd(JSONObject dataJson) {
        LogTool.dArray(TAG, "resizeNativeAdvanceAd() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        // The style is read before the id check and handed to the wrapper as is, including null;
        // this method does not test it for presence the way createComponent and updateComponent
        // do.
        JSONObject styleJson = AdJsonFields.getStyle(dataJson);
        boolean checkWithPosId = checkPosId(posId, true);
        if (!checkWithPosId) {
            LogTool.d(TAG, "resizeNativeAdvanceAd() checkWithPosId=false.");
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            if (componentWrapper != null) {
                componentWrapper.resizeAd(styleJson);
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "resizeNativeAdvanceAd() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);
        }
    }

    public void createComponent(JSONObject dataJson) {
        LogTool.dArray(TAG, "createNativeAdvanceAdComponent() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        boolean checkWithPosId = checkPosId(posId, true);
        if (!checkWithPosId) {
            LogTool.d(TAG, "createNativeAdvanceAdComponent() checkWithPosId=false.");
            return;
        }
        // The style is checked only for presence; the wrapper receives the full request object,
        // not the extracted style.
        JSONObject styleJson = AdJsonFields.getStyle(dataJson);
        if (styleJson == null) {
            notifyFail(posId, "onNativeAdvanceFail", "StyleJson is invalid. ", 1001);
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            if (componentWrapper != null) {
                componentWrapper.createComponent(dataJson);
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "createNativeAdvanceAdComponent() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);
        }
    }

    /**
     * Runs the same checks as createComponent and ends in the wrapper's updateComponent, which
     * also receives the full request.
     */
    public void updateComponent(JSONObject dataJson) {
        LogTool.dArray(TAG, "updateNativeAdvanceAdComponent() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        boolean checkWithPosId = checkPosId(posId, true);
        if (!checkWithPosId) {
            LogTool.d(TAG, "updateNativeAdvanceAdComponent() checkWithPosId=false.");
            return;
        }
        JSONObject styleJson = AdJsonFields.getStyle(dataJson);
        if (styleJson == null) {
            notifyFail(posId, "onNativeAdvanceFail", "StyleJson is invalid. ", 1001);
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            if (componentWrapper != null) {
                componentWrapper.updateComponent(dataJson);
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "updateNativeAdvanceAdComponent() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);
        }
    }

    public void destroyAd(JSONObject dataJson) {
        LogTool.dArray(TAG, "destroyNativeAdvanceAd() dataJson=", dataJson);
        final String posId = AdJsonFields.getPosId(dataJson);
        // Passing false means that destroying an id that was never created sends no 1003 and does
        // nothing.
        boolean checkWithPosId = checkPosId(posId, false);
        if (!checkWithPosId) {
            LogTool.d(TAG, "destroyNativeAdvanceAd() checkWithPosId=false.");
            return;
        }
        try {
            NativeAdvanceAdWrapper componentWrapper = componentMap.get(posId);
            if (componentWrapper != null) {
                componentWrapper.destroyAd();
            }
        } catch (Exception ex) {
            LogTool.w(TAG, "destroyNativeAdvanceAd() fail", ex);
            notifyFail(posId, "onNativeAdvanceFail", "Unknown error. " + ex.getMessage(), 1004);
        }
        // Runs even when the wrapper's destroyAd threw, so the entry is always dropped and the id
        // can be created again.
        componentMap.remove(posId);
    }

    /**
     * Holds the class lock that getInstance uses for creation, so no new instance can be created
     * partway through teardown. Each wrapper is destroyed, then the map is cleared and the
     * instance dropped.
     */
    public static void destroyAll() {
        LogTool.d(TAG, "destroyAll()");
        synchronized (NativeAdvanceAdManager.class) {
            NativeAdvanceAdManager current = instance;
            if (current == null) {
                return;
            }
            for (Map.Entry<String, NativeAdvanceAdWrapper> wrapperEntry: current.componentMap.entrySet()) {
                wrapperEntry.getValue().destroyAd();
            }
            current.componentMap.clear();
            instance = null;
        }
    }

    /**
     * An id is invalid when it is empty or "-1", which is reported as onProtocolFail. When
     * checkWithPosId is true, the id must also be registered, otherwise onNativeAdvanceFail with
     * 1003 is sent. Both checks run, and the result is false if either fails.
     */
    private boolean checkPosId(String posId, boolean checkWithPosId) {
        boolean valid = true;
        if ("-1".equals(posId) || TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "PosId is invalid. ", 1001);
            valid = false;
        }
        if (checkWithPosId && !componentMap.containsKey(posId)) {
            notifyFail(posId, "onNativeAdvanceFail", "Ad has not created or had destroy. ", 1003);
            valid = false;
        }
        return valid;
    }

    /**
     * The static helpers below only forward to the dispatcher's notifySucc or notifyFail on the
     * given manager.
     */
    public static void notifyLoadSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event, JSONObject data) {
        eventDispatcher.notifySucc(posId, event, data);
    }

    public static void notifyShowSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifyClickSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifyCloseSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifyCreateSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event, JSONObject data) {
        eventDispatcher.notifySucc(posId, event, data);
    }

    public static void notifyResizeSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event, JSONObject data) {
        eventDispatcher.notifySucc(posId, event, data);
    }

    public static void notifyEventSucc(NativeAdvanceAdManager eventDispatcher, String posId, String event, JSONObject data) {
        eventDispatcher.notifySucc(posId, event, data);
    }

    /**
     * Carries the extra data object, such as the eCPM entries gathered in onError, along with the
     * failure.
     */
    public static void notifyFailWithData(NativeAdvanceAdManager eventDispatcher, String posId, String event, String msg, int code, JSONObject data) {
        eventDispatcher.notifyFail(posId, event, msg, code, data);
    }

    /**
     * After checking the id and the wrapper, hands the whole request to the wrapper. This method
     * sends no success event itself.
     */
    public void notifyRankWin(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "notifyRankWin nativeAdVance but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "notifyRankWin nativeAdVance but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final NativeAdvanceAdWrapper nativeAdvance = componentMap.get(posId);
        if (nativeAdvance == null) {
            notifyFail(posId, "onNativeAdvanceFail", "nativeAdVance had not create or had destroy", 1003);
            return;
        }
        nativeAdvance.notifyRankWin(jsonObject);
    }

    /**
     * Runs the same checks as notifyRankWin, then passes the whole request to the wrapper's
     * notifyRankLoss.
     */
    public void notifyRankLoss(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss nativeTemplate but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss nativeTemplate but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final NativeAdvanceAdWrapper nativeAdvance = componentMap.get(posId);
        if (nativeAdvance == null) {
            notifyFail(posId, "onNativeAdvanceFail", "nativeTemplate had not create or had destroy", 1003);
            return;
        }
        nativeAdvance.notifyRankLoss(jsonObject);
    }

    /**
     * After the same id and wrapper checks, forwards the whole request to the wrapper's
     * reportEcpm.
     */
    public void hideTemplate(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final NativeAdvanceAdWrapper nativeAdvance = componentMap.get(posId);
        if (nativeAdvance == null) {
            notifyFail(posId, "onNativeAdvanceFail", "nativeTemplate had not create or had destroy", 1003);
            return;
        }
        nativeAdvance.reportEcpm(jsonObject);
    }
}
