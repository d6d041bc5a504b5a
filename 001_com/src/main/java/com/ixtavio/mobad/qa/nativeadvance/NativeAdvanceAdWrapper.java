/*
 * Wraps one native-advance ad unit for a host that drives it with JSON commands and gets results
 * back through ComponentCallback2 events and error codes. The constructor parses a style, attaches
 * a hidden ad view to the activity's content frame and creates the ad; loadAd then fills adList
 * through the load listener, giving each loaded item a generated id. Later calls (show, component,
 * ECPM and rank notifications) look items up by that id. Every public call except destroyAd first
 * passes checkAd2, so after destroyAd, or after a rejected constructor style, each call only
 * reports error 1003.
 */
package com.ixtavio.mobad.qa.nativeadvance;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.ViewUtils2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ComponentCallback2;
import com.ixtavio.mobad.qa.json.AdJsonFields;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;
import com.ixtavio.mobad.qa.nativeadvance.style.IntStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdvanceAdWrapper {
    private static final String TAG = "NativeAdvanceAdWrapper";

    /**
     * Set once by destroyAd and never cleared afterwards. It is read by checkAd2, by the
     * repeat-call guard in destroyAd and by onAdSuccess.
     */
    private boolean hasDestroyed = false;

    private NativeAdvanceAd nativeAd;
    private NativeAdvanceAdUiManager adView;
    private Activity activity;
    private FrameLayout container;
    private ComponentCallback2 callback;
    /**
     * The four styles start with an unbounded range. initStyleSizes narrows them to the screen
     * size before the first parse, and later parses reuse the same objects.
     */
    private final IntStyle leftStyle = new IntStyle("left", 0, Integer.MAX_VALUE);
    private final IntStyle topStyle = new IntStyle("top", 0, Integer.MAX_VALUE);
    private final IntStyle widthStyle = new IntStyle("width", 0, Integer.MAX_VALUE);
    private final IntStyle heightStyle = new IntStyle("height", 0, Integer.MAX_VALUE);

    /**
     * Created once and cached, so the ad always reports to the same listener instance.
     */
    private INativeAdvanceLoadListener loadListener;
    /**
     * Stays null until the first successful load, and is replaced as a whole on each later load.
     * Ids passed in by the host are matched against the ids generated for these items.
     */
    private List<NativeAdvanceDataWrapper> adList;


    /**
     * Reads the price from the "lossPrice" field. A missing or non-integer value reports error
     * 1001 before the id is checked, so an unknown id with a bad price still gets 1001 rather than
     * 1004.
     */
    public void notifyRankWin(JSONObject dataJson) {
        LogTool.dArray(TAG, "notifyRankWin() dataJson=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "notifyRankWin() but checkAd()=false");
            return;
        }
        String adId = AdJsonFields.getAdId(dataJson);
        NativeAdvanceDataWrapper adData = NativeAdvanceAdUtils.findAdData(adId, adList);
        int winPrice;
        try {
            winPrice = dataJson.getInt("lossPrice");
        } catch (JSONException e) {
            ComponentCallback2.dispatchErrorCode(callback, 1001,
                    "notifyRankWin nativeAdVance but param is null or invalid:" + dataJson.toString());
            return;
        }
        // The event carries only the adId, not the price.
        if (adData != null) {
            adData.notifyRankWin(winPrice);
            JSONObject json = new JSONObject();
            try {
                json.put("adId", adId);
            }catch (Exception e){
                LogTool.e(TAG,"json put ecpm:",e);
            }
            ComponentCallback2.dispatchEvent(callback, "onNotifyNativeAdvanceRankWin", json);
        } else {
            ComponentCallback2.dispatchErrorCode(callback, 1004, "AdId is invalid. ");
        }
    }


    /**
     * All three fields are required: "winPrice", "code" (passed on as the fail reason) and
     * "channel" (the winning ad network id). If any one is absent, error 1001 is reported and
     * nothing is sent to the ad item.
     */
    public void notifyRankLoss(JSONObject dataJson) {
        LogTool.dArray(TAG, "notifyRankLoss() dataJson=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "notifyRankLoss() but checkAd()=false");
            return;
        }
        String adId = AdJsonFields.getAdId(dataJson);
        NativeAdvanceDataWrapper adData = NativeAdvanceAdUtils.findAdData(adId, adList);
        int winPrice;
        int failReason;
        String winAdnId;
        try {
            winPrice = dataJson.getInt("winPrice");
            failReason = dataJson.getInt("code");
            winAdnId = dataJson.getString("channel");
        } catch (Exception e) {
            ComponentCallback2.dispatchErrorCode(callback, 1001,
                    "notifyRankWin nativeAdVance but param is null or invalid:" + dataJson.toString());
            return;
        }
        if (adData != null) {
            adData.notifyRankLoss(failReason, winAdnId, winPrice);
            JSONObject json = new JSONObject();
            try {
                json.put("adId", adId);
            }catch (Exception e){
                LogTool.e(TAG,"json put ecpm:",e);
            }
            ComponentCallback2.dispatchEvent(callback, "onNotifyNativeAdvanceRankLoss", json);
        } else {
            ComponentCallback2.dispatchErrorCode(callback, 1004, "AdId is invalid. ");
        }
    }


    /**
     * Despite the parameter name, the string is used directly as the ad id for lookup, not parsed
     * as JSON.
     */
    public void showAd(String dataJson) {
        LogTool.dArray(TAG, "showAd() adId=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "showAd() but checkAd()=false");
            return;
        }
        NativeAdvanceDataWrapper adData = NativeAdvanceAdUtils.findAdData(dataJson, adList);
        // An item that is found but no longer valid is rejected with the same 1004 code as an
        // unknown id.
        if (adData == null || !adData.isAdValid()) {
            ComponentCallback2.dispatchErrorCode(callback, 1004, "AdId is invalid. ");
            return;
        }
        // Re-attaches the view if it was removed from the container since construction.
        ensureViewAttached();
        // The view becomes visible and onShow is dispatched only when rendering succeeds. A false
        // result leaves the view hidden and sends no event.
        if (adView != null && adView.showAd(adData)) {
            if (getView() != null){
                getView().setVisibility(View.VISIBLE);
            }
            ComponentCallback2.dispatchShow(callback);
        }
    }


    public void createComponent(JSONObject dataJson) {
        LogTool.dArray(TAG, "createComponent() dataJson=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "createComponent() but checkAd()=false");
            return;
        }
        String adId = AdJsonFields.getAdId(dataJson);
        // The match is passed on even when no item has this id, so the UI manager may receive null
        // here.
        NativeAdvanceDataWrapper adData = NativeAdvanceAdUtils.findAdData(adId, adList);
        if (adView != null) {
            adView.createComponent2(dataJson, adData, IntStyle.valueOf(widthStyle),
                    IntStyle.valueOf(heightStyle));
        }
    }

    /**
     * Parses the new style into the shared style objects, applies new layout params to the
     * existing view, and reports the resulting top and left back to the host.
     */
    public void resizeAd(JSONObject styleJson) {
        LogTool.dArray(TAG, "resizeAd() styleJson=", styleJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "resizeAd() but checkAd()=false");
            return;
        }
        boolean result = updateStyle(styleJson);
        if (result) {
            View view = getView();
            if (view != null) {
                LayoutParams layoutParams = createLayoutParams();
                if (layoutParams != null) {
                    view.setLayoutParams(layoutParams);
                    JSONObject json = new JSONObject();
                    JsonUtils2.safePut2(json, "top", IntStyle.valueOf(topStyle));
                    JsonUtils2.safePut2(json, "left", IntStyle.valueOf(leftStyle));
                    ComponentCallback2.dispatchConfig(callback, json);
                }
            }
        }
    }


    /**
     * Tears down in this order: detach the view, destroy the UI manager, destroy the SDK ad, clear
     * the items, then drop the references. Only the first call does anything.
     */
    public void destroyAd() {
        if (hasDestroyed) {
            LogTool.d(TAG, "destroyAd() mHasDestroyed=true.");
            return;
        }
        hasDestroyed = true;
        LogTool.d(TAG, "destroyAd().");
        try {
            View view = getView();
            // The local variable shadows the field, so that the field can be cleared separately
            // below.
            ViewGroup container = this.container;
            if (container != null && view != null) {
                container.removeView(view);
                // The field is cleared only when the view was actually removed. A null view
                // therefore leaves the container reference in place.
                this.container = null;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "destroyAd() fail", e);
        }
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        if (adList != null) {
            adList.clear();
        }
        // After these are nulled, getContainer can no longer look up the container, because
        // activity is null.
        loadListener = null;
        activity = null;
        callback =null;
    }

    /**
     * Reports the item's ECPM to the host as an "onGetNativeAdvanceECPM" event, together with its
     * adId. An unknown id gets error 1004 instead.
     */
    public void reportEcpm(JSONObject dataJson) {
        LogTool.dArray(TAG, "getECPM() dataJson=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "getECPM() but checkAd()=false");
            return;
        }
        String adId = AdJsonFields.getAdId(dataJson);
        NativeAdvanceDataWrapper adData = NativeAdvanceAdUtils.findAdData(adId, adList);
        if (adData == null) {
            ComponentCallback2.dispatchErrorCode(callback, 1004, "AdId is invalid. ");
            return;
        }
        int ecpm = adData.getECPM();
        JSONObject json = new JSONObject();
        try {
            // The ECPM is nested as its own object, built by JsonUtils2, rather than sent as a
            // bare integer.
            json.put("ECPM", JsonUtils2.createEcpmDataJson(ecpm));
            json.put("adId", adId);
        }catch (Exception e){
            LogTool.e(TAG,"json put ecpm:",e);
        }
        LogTool.d(TAG,json);
        ComponentCallback2.dispatchEvent(callback, "onGetNativeAdvanceECPM", json);
    }


    public void updateComponent(JSONObject dataJson) {
        LogTool.dArray(TAG, "updateComponent() dataJson=", dataJson);
        if (!checkAd2()) {
            LogTool.d(TAG, "updateComponent() but checkAd()=false");
            return;
        }
        if (adView != null) {
            adView.updateComponent(dataJson, adList);
        }
    }

    /**
     * Only starts the request. The results arrive later through the cached load listener.
     */
    public void loadAd() {
        LogTool.d(TAG, "loadAd()");
        if (!checkAd2()) {
            LogTool.d(TAG, "loadAd() but checkAd()=false");
            return;
        }
        nativeAd.loadAd();
    }


    /**
     * The steps run in this order: resolve the container, bound the styles to the screen, then
     * parse. If the style is invalid the method returns before nativeAd is set, so every later
     * public call fails checkAd2 with 1003.
     */
    public NativeAdvanceAdWrapper(Activity activity, String nativeAdvancePosId,
            JSONObject styleJson, ComponentCallback2 callback) {
        LogTool.dArray(TAG, "constructor style=", styleJson);
        this.activity = activity;
        this.callback = callback;
        container = activity.findViewById(android.R.id.content);
        initStyleSizes();
        boolean result = updateStyle(styleJson);
        if (!result) {
            LogTool.dArray(TAG, "constructor updateResult=false.");
            return;
        }
        // The view is attached hidden before any ad exists, so it is in place when showAd runs.
        ensureViewAttached();
        // The listener is created before nativeAd is assigned. onAdSuccess checks nativeAd for
        // null for this reason.
        nativeAd = new NativeAdvanceAd(activity, nativeAdvancePosId, createLoadListener());
        hasDestroyed = false;
    }


    private INativeAdvanceLoadListener createLoadListener() {
        if (loadListener == null) {
            loadListener = new INativeAdvanceLoadListener() {
                @Override
                public void onAdFailed(int errorCode, String msg) {
                    // Failures are forwarded without the destroyed check used for successes.
                    ComponentCallback2.dispatchErrorCode(callback, errorCode, msg);
                }

                @Override
                public void onAdSuccess(List<INativeAdvanceData> list) {
                    LogTool.d(TAG, "onAdSuccess()");
                    // Results that arrive after destroyAd, or before nativeAd is assigned, are
                    // dropped. This keeps adList from being refilled and items from being sent to
                    // a cleared callback.
                    if (callback != null && nativeAd != null && !hasDestroyed) {
                        List<NativeAdvanceDataWrapper> adDataList = new ArrayList<>();
                        for (INativeAdvanceData adData : list) {
                            // Each item gets a new generated id on every load. Ids from an earlier
                            // load therefore stop matching once it is replaced.
                            String adId = ViewUtils2.generateUuid();
                            NativeAdvanceDataWrapper adDataItem = new NativeAdvanceDataWrapper(adId, adData);
                            adDataList.add(adDataItem);
                        }
                        // Release the previously loaded ads before replacing them.
                        if (adList != null && !adList.isEmpty()) {
                            for (NativeAdvanceDataWrapper adDataWrapper : adList) {
                                adDataWrapper.release();
                            }
                            if (adView != null) {
                                adView.reset();
                            }
                        }
                        adList = adDataList;
                        ComponentCallback2.dispatchItems(callback, adList);
                    }
                }
            };
        }
        return loadListener;
    }

    /**
     * Creates the UI manager on first use and adds its view to the content frame if the view is
     * not already there. A missing view or container, or invalid size styles, is reported as error
     * -1.
     */
    private void ensureViewAttached() {
        if (adView == null) {
            adView = new NativeAdvanceAdUiManager(activity, callback);
        }
        ViewGroup container = getContainer();
        View view = getView();

        if (view == null || container == null) {
            ComponentCallback2.dispatchErrorCode(callback, -1, "Unknown error. ");
            return;
        }
        // A view that is already a child of the container is left in place. Its layout only
        // changes through resizeAd.
        int index = container.indexOfChild(view);
        if (index >= 0) {
            return;
        }

        LayoutParams layoutParams = createLayoutParams();
        if (layoutParams == null) {
            ComponentCallback2.dispatchErrorCode(callback, -1, "Unknown error. ");
            return;
        }
        // Android refuses to add a view that already has a parent, so it is detached from any
        // other parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view is added hidden. It becomes visible only after showAd renders an ad
        // successfully.
        view.setVisibility(View.INVISIBLE);
        container.addView(view, layoutParams);
    }

    /**
     * Returns null unless both width and height are valid. For example, width 300, height 200, an
     * invalid left and a top of 50 give gravity CENTER_HORIZONTAL and topMargin 50.
     */
    private LayoutParams createLayoutParams() {
        if (widthStyle == null || heightStyle == null || !widthStyle.isValid()
                || !heightStyle.isValid()) {
            return null;
        }
        LayoutParams layoutParams = new LayoutParams(widthStyle.getValue(), heightStyle.getValue());
        // Without a valid left/top position the view is centered horizontally / placed at the bottom.
        int gravity = 0;
        if (leftStyle == null || !leftStyle.isValid()) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        } else {
            // A start margin is used so the offset follows the layout direction.
            layoutParams.setMarginStart(leftStyle.getValue());
        }
        if (topStyle == null || !topStyle.isValid()) {
            gravity |= Gravity.BOTTOM;
        } else {
            layoutParams.topMargin = topStyle.getValue();
        }
        // When both offsets are valid, gravity stays at its default, which FrameLayout treats as
        // top-start, so the margins are measured from that corner.
        if (gravity != 0) {
            layoutParams.gravity = gravity;
        }
        return layoutParams;
    }

    private View getView() {
        View view = null;
        if (adView != null) {
            view = adView.getView();
        }
        return view;
    }

    /**
     * Looks the content frame up again if the field was cleared. This works only while activity is
     * still set.
     */
    private FrameLayout getContainer() {
        if (container == null && activity != null) {
            container = activity.findViewById(android.R.id.content);
        }
        return container;
    }

    /**
     * Caps left and width at the orientation-dependent screen width, and top and height at the
     * screen height, so out-of-screen values fail isValid.
     */
    private void initStyleSizes() {
        final int WIDTH = NativeAdvanceAdUtils.getWidthByOrientation(activity);
        final int HEIGHT = NativeAdvanceAdUtils.getHeightByOrientation(activity);
        leftStyle.setRange(0, WIDTH);
        topStyle.setRange(0, HEIGHT);
        widthStyle.setRange(0, WIDTH);
        heightStyle.setRange(0, HEIGHT);
    }

    /**
     * All four styles are parsed before validity is checked, so each keeps its newly parsed value
     * even when another style fails. A single invalid style rejects the whole update with error
     * 1001.
     */
    private boolean updateStyle(JSONObject styleJson) {
        leftStyle.parse(styleJson);
        topStyle.parse(styleJson);
        widthStyle.parse(styleJson);
        heightStyle.parse(styleJson);
        if (leftStyle.isValid() && topStyle.isValid() && widthStyle.isValid()
                && heightStyle.isValid()) {
            return true;
        }
        ComponentCallback2.dispatchErrorCode(callback, 1001, "StyleJson is invalid. ");
        return false;
    }

    /**
     * Gate used by every public call except destroyAd. It fails when the constructor rejected the
     * style or destroyAd has run.
     */
    private boolean checkAd2() {
        if (nativeAd == null || hasDestroyed) {
            ComponentCallback2.dispatchErrorCode(callback, 1003, "Ad has not created or had destroy. ");
            return false;
        }
        return true;
    }


}
