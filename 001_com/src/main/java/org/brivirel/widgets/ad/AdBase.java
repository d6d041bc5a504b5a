/*
 * Base for ad components in a page container: script attributes choose a loading mode and an id,
 * and changing the id asks the loader for an ad. SDK-side callbacks (show, click, close, error,
 * video start and end) report statistics and monitoring through the providers. Each one reaches
 * script only if addEvent earlier turned on the matching flag. mMode, mAdId, mUnitId and
 * mCurrentAd are shared by the load, report and getecpm paths. setAttribute sets the mode before
 * applying an id, and loadAd does nothing until mType is non-empty.
 */
package org.brivirel.widgets.ad;

import app.core.AdHandler2;
import app.core.AdMaterial;
import app.core.AdProvider;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.IBidding;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

@SuppressWarnings({"unchecked"})
public abstract class AdBase<T extends AdMaterial, K extends ViewGroup> extends Container<K> {
    public static final String TAG = "AdBase";
    public static final String NATIVE_TYPE = "native";
    public static final String MODE_AD_ID = "adid";
    public static final String MODE_AD_UNIT_ID = "adunitid";
    public static final String NO_ID = "-1";
    public static final String METHOD_GET_ECPM = "getecpm";

    // Starts as NO_ID ("-1"), which setAdId stores but never looks up in the cache.
    public String mAdId = NO_ID;
    public String mMode;
    public AdHandler2 loader;
    // Ads keyed by ad id; setAdId reads it while holding its lock, so any writer should lock it
    // too.
    public final Map<String, T> mAdCache = new HashMap<>();
    public String mUnitId;
    public String mType;
    public String mRequestId;
    // Null until an ad is supplied; load requests and error code 1105 reset it, and isAdReady and
    // the statistics fields depend on it.
    public T mCurrentAd;

    // Listener flags set by addEvent and cleared by removeEvent; each callback below checks its
    // own flag before calling into script.
    public boolean mOnAdClickRegistered;
    public boolean mOnAdCloseRegistered;
    public boolean mOnAdShowRegistered;
    public boolean mOnAdErrorRegistered;
    public boolean mOnAdLoadRegistered;
    public boolean mOnAdVideoPlayStart;
    public boolean mOnAdVideoPlayEnd;

    public static final String EVENT_CLICK = "click";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_LOAD = "load";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_VIDEO_START="videostart";
    public static final String EVENT_VIDEO_END="videoend";
    public static final String CALLBACK_SUCCESS = "success";
    public static final String CALLBACK_FAIL = "fail";
    public static final String KEY_TYPE = "type";

    public AdBase(HapEngine hapEngine, Context context, Container parent, int ref, RenderEventCallback renderEventCallback, Map<String, Object> data) {
        super(hapEngine, context, parent, ref, renderEventCallback, data);
        // createAdLoader runs inside the superclass constructor chain, so an override cannot rely
        // on its own class's field initializers having run yet.
        loader = createAdLoader();
    }

    public abstract AdHandler2 createAdLoader();
    public abstract String getPosId();
    public abstract void onCachedAd(T adMaterial);
    public void onVideoPlayStart() {
        LogUtility.w(TAG, "onVideoPlayStart");
        if (!mOnAdVideoPlayStart) {
            LogUtility.w(TAG, "!mOnAdVideoPlayStart");
            return;
        }
        mCallback.onJsEventCallback(getPageId(), mRef, EVENT_VIDEO_START, this, null, null);
    }
    public void clearCurrentAd(){
        mCurrentAd=null;
    }

    // Worked cases: "" reports error 1001 with ad_from "engine"; the current id returns at once;
    // unit-id mode returns without storing; otherwise the id is stored, then cache hit or load.
    public final void setAdId(String idStr) {
        if (TextUtils.isEmpty(idStr)) {
            LogUtility.e(TAG, "adId empty");
            reportErrorDetail(1001, "adId empty", false);
            return;
        }
        if (TextUtils.equals(idStr, mAdId)) {
            LogUtility.w(TAG, "TextUtils.equals(adId, mAdId):" + idStr);
            return;
        }
        if (TextUtils.equals(mMode, MODE_AD_UNIT_ID)) {
            LogUtility.w(TAG, "cancel:mMode.equals(AD_UNIT_ID):" + idStr);
            return;
        }
        mAdId = idStr;
        // Cache lookup happens only in ad-id mode and never for "-1"; a hit hands the ad to
        // onCachedAd and skips the network load.
        if (!idStr.equals(NO_ID) && TextUtils.equals(mMode, MODE_AD_ID)) {
            //从缓存的广告中找
            synchronized (mAdCache) {
                T adProvider = mAdCache.get(idStr);
                if(adProvider != null) {
                    onCachedAd(adProvider);
                    return;
                }
            }
        }
        loadAd();
    }
    public void setRequestId(String requestId){
        this.mRequestId =requestId;
    }

    // Leaves mType untouched, so loadAd stops at its type check unless an override assigns it.
    public void setType(String type) {
    }

    public void setUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            LogUtility.e(TAG, "unitId empty");
            reportErrorDetail(1001, "unitId empty", false);
            return;
        }
        if (unitId.equals(mUnitId)) {
            LogUtility.w(TAG, "cancel:unitId.equals(mUnitId):" + unitId);
            return;
        }
        // Reached only after mMode is set; setAttribute guarantees that by calling useUnitIdMode
        // first.
        if (mMode.equals(MODE_AD_ID)) {
            LogUtility.w(TAG, "cancel:mMode.equals(AD_ID):" + unitId);
            return;
        }
        mUnitId = unitId;
        loadAd();
    }

    // Returns early unless this object is an Ad. Fills the caller's map in place, or a new one if
    // null, with mode, type "native", destroyed flag and, when an ad is current, its unit, request
    // and ad ids.
    public void reportStatistics(String pointNo, Map<String, String> extra) {
        if (!(this instanceof Ad)) {
            return;
        }
        StatisticsProvider provider =
                ProviderManager.getDefault().getProvider("statistics");
        if (provider == null) {
            LogUtility.w(TAG, "cancel:provider == null");
            return;
        }
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put("ad_mode", mMode);
        if (mCurrentAd != null) {
            extra.put("ad_unitid", mCurrentAd.getUnitId());
            extra.put("ad_request_id", mCurrentAd.getRequestId());
            extra.put("ad_adid", mCurrentAd.getAdId());
        }
        extra.put("ad_type", "native");
        extra.put("ad_destroy", isDestroyed() ? "1" : "0");
        provider.statisEvent3(137100,
                "ad_event", pointNo, extra);
    }

    @Override
    public boolean isAdMaterial() {
        return true;
    }

    @Override
    public boolean addEvent(String event) {
        // An empty name or missing host is still answered true, so the caller sees it as handled
        // though no flag changes.
        if (TextUtils.isEmpty(event) || mHost == null) {
            LogUtility.w(TAG, "addEvent：TextUtils.isEmpty(event) || mHost == null:" + event);
            return true;
        }
        if (EVENT_ERROR.equals(event)) {
            mOnAdErrorRegistered = true;
            return true;
        }
        if (EVENT_LOAD.equals(event)) {
            mOnAdLoadRegistered = true;
            return true;
        }
        // Click, show and close names come from overridable getters, so a subclass that renames
        // them changes which strings match here and in removeEvent.
        if (getClickEvent().equals(event)) {
            mOnAdClickRegistered = true;
            return true;
        }
        if (getShowEvent().equals(event)) {
            mOnAdShowRegistered = true;
            return true;
        }
        if (getCloseEvent().equals(event)) {
            mOnAdCloseRegistered = true;
            return true;
        }
        if (EVENT_VIDEO_START.equals(event)) {
            mOnAdVideoPlayStart = true;
            return true;
        }
        if (EVENT_VIDEO_END.equals(event)) {
            mOnAdVideoPlayEnd = true;
            return true;
        }
        return super.addEvent(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        loader.releaseAd();
        reportStatistics("2060", null);
    }

    public boolean isAdReady() {
        return mCurrentAd != null;
    }

    public String getClickEvent() {
        return EVENT_CLICK;
    }

    public String getCloseEvent() {
        return EVENT_CLOSE;
    }

    @Override
    public void invokeMethod(String methodCalled, Map<String, Object> args) {
        if (getHostView() == null) {
            LogUtility.w(TAG, "invokeMethod " + methodCalled + " fail:hostView == null");
            callFail(args, "not support " + methodCalled + ":hostView == null");
            return;
        }

        // Method names are matched case-insensitively; only getecpm is handled here, anything else
        // goes to the superclass.
        switch (methodCalled.toLowerCase()) {
            case METHOD_GET_ECPM:
                handleGetECPM(args);
                break;
            default:
                super.invokeMethod(methodCalled, args);
                break;
        }
    }

    // Needs this object to implement IBidding and an ad to be current; otherwise the fail callback
    // gets the reason. When ready but no success callback was passed, nothing is sent.
    public final void handleGetECPM(Map<String, Object> args) {
        if (!(this instanceof IBidding)) {
            LogUtility.w(TAG, "not support getECPM");
            callFail(args, "not support getECPM");
            return;
        }
        if (!isAdReady()) {
            LogUtility.w(TAG, "ad not ready,not support getECPM");
            callFail(args, "ad not ready,not support getECPM");
            return;
        }
        String callback;
        if (args.containsKey(CALLBACK_SUCCESS)) {
            callback = (String) args.get(CALLBACK_SUCCESS);
            mCallback.onJsMethodCallback(getPageId(), callback, ((IBidding) this).getECPM());
        }
    }

    public String getMode() {
        return mMode;
    }

    public String getShowEvent() {
        return EVENT_SHOW;
    }

    // In this class it ignores the name and always picks unit-id mode. Since setAttribute calls it
    // for every attribute, setAdId then stops at its mode check unless a subclass overrides this.
    public void useUnitIdMode(String name) {
        mMode = MODE_AD_UNIT_ID;
    }

    // Sends the message only when args hold a fail callback; without one the failure is silent.
    public final void callFail(Map<String, Object> args, String errorMsg) {
        String callback;
        if (args.containsKey(CALLBACK_FAIL)) {
            callback = (String) args.get(CALLBACK_FAIL);
            mCallback.onJsMethodCallback(getPageId(), callback, errorMsg);
        }
    }

    // Dispatches on mMode; an unset or unknown mode only logs. Either id being non-empty passes
    // the first check, and the mode-specific method checks its own id again.
    public void loadAd() {
        if (TextUtils.isEmpty(mType)) {
            LogUtility.w(TAG, "loadAd:mType empty");
            return;
        }
        if (TextUtils.isEmpty(mAdId) && TextUtils.isEmpty(mUnitId)) {
            LogUtility.w(TAG, "loadAd:mAdId and mUnitId empty");
            return;
        }
        if (TextUtils.equals(mMode, MODE_AD_ID)) {
            loadAdId();
        } else if (TextUtils.equals(mMode, MODE_AD_UNIT_ID)) {
            loadUnitId();
        } else {
            LogUtility.w(TAG, "loadAd error:mMode:" + mMode);
        }
    }

    public void loadAdId() {
        if (TextUtils.isEmpty(mType)) {
            LogUtility.w(TAG, "loadAdId: type empty");
            return;
        }
        if (TextUtils.isEmpty(mAdId)) {
            LogUtility.w(TAG, "loadAdId: mAdId emtpy");
            return;
        }
        LogUtility.w(TAG, "loadAdId: " + mUnitId + ",mMode=" + mMode);
        // Clearing first makes isAdReady false until the new ad arrives, so getecpm cannot report
        // the previous ad.
        clearCurrentAd();
        loader.loadAdByAdid(mAdId, mType, ((ViewGroup) mHost));
        // Monitoring is told about the load attempt with the position id, the mode and the id that
        // was requested.
        AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        adProvider.monitorAdLoad(getPosId(), mMode, mAdId);
    }

    public void loadUnitId() {
        if (TextUtils.isEmpty(mType) || TextUtils.isEmpty(mUnitId)) {
            LogUtility.w(TAG, "loadUnitId:type or unitid empty,ignore");
            return;
        }
        LogUtility.w(TAG, "loadUnitId: mUnitId=" + mUnitId + ",mode=" + mMode);
        clearCurrentAd();
        // Passes the host as the container the loader renders into.
        loader.loadAd(mUnitId, mType, ((ViewGroup) mHost));
        AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        adProvider.monitorAdLoad(getPosId(), mMode, mUnitId);
    }

    @Override
    public boolean removeEvent(String event) {
        // Mirrors addEvent with the same match order, clearing the flag instead of setting it.
        if (TextUtils.isEmpty(event) || mHost == null) {
            LogUtility.w(TAG, "removeEvent：TextUtils.isEmpty(event) || mHost == null:" + event);
            return true;
        }
        if (EVENT_ERROR.equals(event)) {
            mOnAdErrorRegistered = false;
            return true;
        }
        if (EVENT_LOAD.equals(event)) {
            mOnAdLoadRegistered = false;
            return true;
        }
        if (getClickEvent().equals(event)) {
            mOnAdClickRegistered = false;
            return true;
        }
        if (getShowEvent().equals(event)) {
            mOnAdShowRegistered = false;
            return true;
        }
        if (getCloseEvent().equals(event)) {
            mOnAdCloseRegistered = false;
            return true;
        }
        if (EVENT_VIDEO_START.equals(event)) {
            mOnAdVideoPlayStart = false;
            return true;
        }
        if (EVENT_VIDEO_END.equals(event)) {
            mOnAdVideoPlayEnd = false;
            return true;
        }
        return super.removeEvent(event);
    }

    public void onDefaultClick() {
        // Reports a click of type 2, which onClick copies into the event data as clickType.
        onClick(2);
    }

    @Override
    public boolean setAttribute(String name, Object value) {
        useUnitIdMode(name);
        switch (name.toLowerCase()) {
            case MODE_AD_UNIT_ID:
                setUnitId(Attributes.getString(value));
                return true;
            case MODE_AD_ID:
                setAdId(Attributes.getString(value));
                return true;
            case KEY_TYPE:
                setType(Attributes.getString(value));
                return true;
            default:
                break;
        }
        return super.setAttribute(name, value);
    }

    // Statistics point "2041" is reported even when script has no click listener; the event
    // carries {clickType: n}.
    public void onClick(int clickType) {
        LogUtility.w(TAG, "onClick");
        Map<String, Object> data = new HashMap();
        data.put("clickType", clickType);
        reportStatistics("2041", null);
        if (!mOnAdClickRegistered) {
            LogUtility.w(TAG, "!mOnAdClickRegistered");
            return;
        }
        mCallback.onJsEventCallback(getPageId(), mRef, getClickEvent(), this, data, null);
    }

    public void onClose() {
        LogUtility.w(TAG, "onClose");
        reportStatistics("2043", null);
        LogUtility.w(TAG, "onClose,remove it");
        // The component is removed from its parent before the listener check, so closing removes
        // it even when no close handler is registered.
        mParent.removeChild(this);
        if (!mOnAdCloseRegistered) {
            LogUtility.w(TAG, "!mOnAdCloseRegistered");
            return;
        }
        mCallback.onJsEventCallback(getPageId(), mRef, getCloseEvent(), this, null, null);
    }

    public void reportError(int errCode, String errMsg) {
        reportErrorDetail(errCode, errMsg, false);
    }

    // reportStatis marks an SDK-side code: monitoring and statistics get it raw with ad_from
    // "sdk", while script gets it mapped by AdProvider. Example: errCode 1106 with reportStatis
    // false reports point "2033" and sends {errCode: 1106}; any other code reports "2013".
    public void reportErrorDetail(int errCode, String errMsg, boolean reportStatis) {
        LogUtility.w(TAG, "onError:errorCode=" + errCode + ",errorMsg=" + errMsg + ",transform=" + reportStatis );
        AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        // The id reported is mAdId in ad-id mode and mUnitId in any other mode, including an unset
        // one.
        adProvider.monitorAdFail(getPosId(), mMode, TextUtils.equals(mMode, MODE_AD_ID) ? mAdId : mUnitId, errCode, errMsg, reportStatis);
        Map<String, String> extra = new HashMap<>();
        extra.put("error_code", "" + errCode);
        extra.put("error_msg", errMsg);
        extra.put("ad_unitid", mUnitId);
        extra.put("ad_request_id", mRequestId);
        extra.put("ad_from", reportStatis ? "sdk" : "engine");
        reportStatistics(1106 == errCode ? "2033" : "2013", extra);
        // The comparison uses the mapped code for SDK errors and the raw code otherwise, so only a
        // final value of 1105 drops the current ad.
        if((reportStatis?adProvider.getErrorCode(errCode):errCode)== 1105) {
            clearCurrentAd();
        }
        if (!mOnAdErrorRegistered) {
            return;
        }
        Map<String, Object> data = new HashMap<>(1);
        data.put("errCode", reportStatis?adProvider.getErrorCode(errCode):errCode);
        data.put("errMsg",reportStatis? adProvider.getErrorMessage(errCode,errMsg):errMsg);

        mCallback.onJsEventCallback(getPageId(), mRef, EVENT_ERROR, this, data, null);
    }

    public void onShow() {
        LogUtility.w(TAG, "onShow");
        // Statistics and success monitoring run before the listener check, so they are recorded
        // even when script has no show listener.
        reportStatistics("2031", null);
        AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        adProvider.monitorAdSuccess(getPosId(), mMode, TextUtils.equals(mMode, MODE_AD_ID) ? mAdId : mUnitId);
        if (!mOnAdShowRegistered) {
            LogUtility.w(TAG, "!mOnAdShowRegistered");
            return;
        }
        mCallback.onJsEventCallback(getPageId(), mRef, getShowEvent(), this, null, null);
    }

    // Like onVideoPlayStart, this only forwards to script and reports no statistics.
    public void onVideoPlayEnd() {
        LogUtility.w(TAG, "onVideoPlayEnd");
        if (!mOnAdVideoPlayEnd) {
            LogUtility.w(TAG, "!mOnAdVideoPlayEnd");
            return;
        }
        mCallback.onJsEventCallback(getPageId(), mRef, EVENT_VIDEO_END, this, null, null);
    }
}
