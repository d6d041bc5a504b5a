/*
 * Singleton that drives native template ads from JSON commands, each naming a posId that keys a
 * map of NativeTemplateAdWrapper instances. createTemplateAd must run first for a posId: load,
 * show, hide, ECPM, rank win/loss and destroy all report code 1003 when no wrapper is registered.
 * A missing or empty posId goes to notifyServiceFail as a protocol failure. Per-ad outcomes go to
 * notifyFail or notifySucc with the posId. Each wrapper's callback turns load, error, show, hide,
 * click and close events into these notifications. release destroys every wrapper and drops the
 * singleton.
 */
package com.ixtavio.mobad.qa.nativetemplate;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeTemplateService extends EventDispatcher {
    /**
     * Shared instance; release sets it to null so that the next getInstance builds a new one.
     */
    private static NativeTemplateService instance;
    /**
     * One wrapper per posId. createAdInstance adds entries; destroyTemplateAd and release remove
     * them.
     */
    private Map<String, NativeTemplateAdWrapper> templateAds = new HashMap<>();

    /**
     * Lazy creation with a second check under the class lock. Only the dispatcher from the call
     * that creates the instance is kept; later arguments are ignored until release.
     */
    public static NativeTemplateService getInstance(IDispatcher iDispatcher) {
        if (instance != null) {
            return instance;
        }
        synchronized (NativeTemplateService.class) {
            if (instance == null) {
                instance = new NativeTemplateService(iDispatcher);
            }
        }
        return instance;
    }

    /**
     * Destroys each wrapper, empties the map and clears the singleton. It does nothing when no
     * instance exists.
     */
    public static void release() {
        NativeTemplateService nativeTemplateService = instance;
        if (nativeTemplateService == null) {
            return;
        }
        for (Map.Entry<String, NativeTemplateAdWrapper> entry : nativeTemplateService.templateAds.entrySet()) {
            entry.getValue().destroy();
        }
        instance.templateAds.clear();
        instance = null;
    }

    @Deprecated
    public void showTemplateAd(JSONObject jSONObject) {
        String string;
        try {
            // getString throws for a missing posId. Since there is no posId to report against, the
            // error is sent as a service-level protocol failure.
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "show NativeTemplateAd but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "show NativeTemplateAd but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "NativeTemplateAd had not create or had destroy", 1003);
        } else if (EventInterceptor.getInstance().shouldInterceptType(string, AdType.NATIVE, true)) {
            notifyFail(string, "onCustomFail", "adItemData is null", 1004);
        } else {
            nativeTemplateAdWrapper.show();
        }
    }

    /**
     * Unlike show and load, hiding skips the EventInterceptor check and only needs a registered
     * wrapper.
     */
    public void hideTemplateAd(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "nativeTemplate had not create or had destroy", 1003);
        } else {
            nativeTemplateAdWrapper.hide(false);
        }
    }

    public void destroyTemplateAd(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "hide nativeTemplate but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "nativeTemplate had not create or had destroy", 1003);
            return;
        }
        // The wrapper is destroyed and then removed, which frees the posId so that a later
        // createTemplateAd builds a fresh wrapper instead of being ignored.
        nativeTemplateAdWrapper.destroy();
        this.templateAds.remove(string);
    }

    private void createAdInstance(Activity activity, final String posId, int top, int left, int width) {
        // A posId that already has a wrapper is ignored without any notification, so a repeated
        // create keeps the old instance and its position.
        if (this.templateAds.containsKey(posId)) {
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = new NativeTemplateAdWrapper(activity, posId, top, left, width, new NativeTemplateAdWrapper.AdCallback() {
            @Override
            public void onLoaded() {
                // Reads the price from the wrapper registered under posId when the load completes,
                // so the wrapper must still be in the map at that point.
                notifySucWithPrice(posId, "onCustomLoadSuccess", NativeTemplateService.this.templateAds.get(posId).getECPM2());
            }

            @Override
            public void onError(int i, String msg) {
                String str;
                // The message is "error:<code>" when msg is empty, otherwise "code: <code>,msg:
                // <msg>".
                if (TextUtils.isEmpty(msg)) {
                    str = "error:" + i;
                } else {
                    str = "code: " + i + ",msg: " + msg;
                }
                // Maps SDK error codes to result codes: 11002, 11004 and 11005 become 1002; 11003
                // and 20013 become 1001; 10003 and every other code become 1004. For example, code
                // 11004 with msg "x" sends "code: 11004,msg: x" with 1002.
                if (i != 10003) {
                    if (i != 11002 && i != 11004 && i != 11005) {
                        if (i != 11003 && i != 20013) {
                            notifyFail(posId, "onCustomFail", str, 1004);
                            return;
                        } else {
                            notifyFail(posId, "onCustomFail", str, 1001);
                            return;
                        }
                    }
                    notifyFail(posId, "onCustomFail", str, 1002);
                    return;
                }
                notifyFail(posId, "onCustomFail", str, 1004);
            }

            @Override
            public void onShow() {
                notifySucc(posId, "onCustomShowSuccess");
            }

            @Override
            public void onHide() {
                notifySucc(posId, "onCustomHideSuccess");
            }

            @Override
            public void onClick() {
                notifySucc(posId, "onCustomClick");
            }

            @Override
            public void onClose() {
                notifySucc(posId, "onCustomClose");
            }
        });
        this.templateAds.put(posId, nativeTemplateAdWrapper);
    }

    /**
     * Parses posId and the optional style values top, left and width, then registers a wrapper.
     * Any style value that is absent stays UNSET_VALUE.
     */
    public void createTemplateAd(Activity activity, JSONObject jSONObject) {
        String posId;
        int top;
        int left;
        int width;
        LogTool.d("mob", "createNativeTemplateAd" + jSONObject.toString());
        top = NativeTemplateAdWrapper.UNSET_VALUE;
        left = NativeTemplateAdWrapper.UNSET_VALUE;
        width = NativeTemplateAdWrapper.UNSET_VALUE;
        try {
            // A missing posId throws and ends in the protocol failure. A missing or non-object
            // style is not an error and leaves all three values unset.
            posId = jSONObject.getString("posId");
            final JSONObject optJSONObject = jSONObject.optJSONObject("style");
            if (optJSONObject != null) {
                // optInt returns UNSET_VALUE for a key that is missing or not numeric.
                top = optJSONObject.optInt("top", NativeTemplateAdWrapper.UNSET_VALUE);
                left = optJSONObject.optInt("left", NativeTemplateAdWrapper.UNSET_VALUE);
                width = optJSONObject.optInt("width", NativeTemplateAdWrapper.UNSET_VALUE);
            }
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "create native template with json parse fail" + jSONObject, 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "create native template with posId empty" + jSONObject, 1001);
            return;
        }
        createAdInstance(activity, posId, top, left, width);
    }

    public void loadTemplateAd(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "load NativeTemplateAd but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "load NativeTemplateAd but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "NativeTemplateAd had not create or had destroy", 1003);
        } else if (EventInterceptor.getInstance().shouldInterceptType(string, AdType.NATIVE, true)) {
            notifyFail(string, "onCustomFail", "adItemData is null", 1004);
        } else {
            nativeTemplateAdWrapper.load();
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private NativeTemplateService(IDispatcher iDispatcher) {
        super(iDispatcher);
    }

    /**
     * Needs a registered wrapper and an integer lossPrice. When lossPrice is missing or invalid,
     * failure 1001 is reported against the posId and nothing is forwarded to the wrapper.
     */
    public void notifyRankWin(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "notifyRankWin nativeTemplate but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "notifyRankWin nativeTemplate but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "nativeTemplate had not create or had destroy", 1003);
            return;
        }
        int lossPrice;
        try {
            // getInt accepts a number or a numeric string such as "12"; any other value throws.
            lossPrice = jSONObject.getInt("lossPrice");
        } catch (JSONException unused) {
            notifyFail(string, "onCustomFail", "notifyRankWin nativeTemplate but param is null or invalid:" + jSONObject.toString(), 1001);
            return;
        }
        nativeTemplateAdWrapper.notifyRankWin(lossPrice);
        notifySucc(string, "onNotifyCustomAdRankWin");
    }

    /**
     * winPrice, code and channel must all be present and of the right type, or the call is
     * rejected with 1001. Success is notified only after forwarding.
     */
    public void notifyRankLoss(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss nativeTemplate but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss nativeTemplate but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "nativeTemplate had not create or had destroy", 1003);
            return;
        }
        int i;
        int i2;
        String string2;
        try {
            i = jSONObject.getInt("winPrice");
            i2 = jSONObject.getInt("code");
            string2 = jSONObject.getString("channel");
        } catch (Exception unused) {
            notifyFail(string, "onCustomFail", "notifyRankLoss nativeTemplate but param is null or invalid:" + jSONObject.toString(), 1001);
            return;
        }
        // The wrapper takes these values in the order code, channel, winPrice, which differs from
        // the order they are read above.
        nativeTemplateAdWrapper.notifyRankLoss(i2, string2, i);
        notifySucc(string, "onNotifyCustomAdRankLoss");
    }

    /**
     * Reports the wrapper's current ECPM, packed by JsonUtils2.createEcpmDataJson, through
     * onGetCustomAdECPM. There is no check that the ad has loaded.
     */
    public void getEcpm(JSONObject jSONObject) {
        String string;
        try {
            string = jSONObject.getString("posId");
        } catch (JSONException unused) {
            notifyServiceFail("onProtocolFail", "get nativeTemplate ecpm but posId fail:" + jSONObject.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            notifyServiceFail("onProtocolFail", "get nativeTemplate ecpm but posId empty:" + jSONObject.toString(), 1001);
            return;
        }
        NativeTemplateAdWrapper nativeTemplateAdWrapper = this.templateAds.get(string);
        if (nativeTemplateAdWrapper == null) {
            notifyFail(string, "onCustomFail", "nativeTemplate had not create or had destroy", 1003);
        } else {
            notifySucc(string, "onGetCustomAdECPM", JsonUtils2.createEcpmDataJson(nativeTemplateAdWrapper.getECPM2()));
        }
    }
}
