/*
 * A widget named ad that accepts only the native type, picks between a prefetched ad id mode and a
 * unit id mode, and reports load, show, click and close events to the page. When a loaded ad
 * arrives in onCachedAd it becomes mCurrentAd, its data is sent as a load event if one is
 * registered, and its click areas are bound later through a main-thread handler that collapses
 * repeated requests into one. Styling attributes for the close button and the interactive, app
 * info and privacy areas are normalized into the attributes map. Bidding calls forward to the
 * current ad's native data and do nothing without it.
 */
package org.brivirel.widgets.ad;

import app.core.AdHandler2;
import app.core.AdManager;
import app.core.AdProvider;
import app.core.AdProxy;
import app.core.AdMaterial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.widgets.AdContainer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@WidgetAnnotation(name = "ad")
public class Ad extends AdBase<AdMaterial<IQENativeAdvanceData>, AdContainer> implements IBidding {
    public static final String WIDGET_NAME = "ad";
    public static final String EVENT_AD_CLICK = "adclick";
    public static final String EVENT_AD_SHOW = "adshow";
    public static final String EVENT_AD_CLOSE = "adclose";
    public static final String ATTR_CLOSE_BTN_POSITION = "closeBtnPosition";
    public static final String POSITION_LEFT_TOP = "left-top";
    public static final String POSITION_RIGHT_TOP = "right-top";
    public static final String POSITION_LEFT_BOTTOM = "left-bottom";
    public static final String POSITION_RIGHT_BOTTOM = "right-bottom";

    /**
     * Message codes handled by handler below; the two delays are milliseconds passed to
     * sendMessageDelayed.
     */
    public static final int MSG_BIND_CLICK_VIEW = 1;
    public static final int MSG_REPORT_ERROR = 2;
    public static final int VIDEO_BIND_DELAY = 1000;
    public static final int DEFAULT_BIND_DELAY = 300;

    /**
     * Normalized styling values filled by setAttribute and returned as is by getAttributes.
     */
    public Map<String, Object> attributes = new HashMap<>();

    public Ad(HapEngine hapEngine, Context context, Container parent, int ref,
            RenderEventCallback callback, Map<String, Object> attrsDomData) {
        super(hapEngine, context, parent, ref, callback, attrsDomData);
    }

    @Override
    public void setType(String type) {
        // An empty type is reported as error 1001 and leaves mType untouched.
        if (TextUtils.isEmpty(type)) {
            LogUtility.e("AdBase", "type empty");
            reportErrorDetail(1001, "type empty", false);
            return;
        }
        // Repeating the current type returns early, so loadAd is not run twice for the same type.
        if (TextUtils.equals(type, mType)) {
            LogUtility.w("AdBase", "TextUtils.equals(type, mType):" + mType);
            return;
        }
        // Any type other than native makes the widget remove itself from its parent instead of
        // loading.
        if (!TextUtils.equals(type, "native")) {
            mParent.removeChild(this);
            LogUtility.w("AdBase", "not support,remove it:" + type);
            return;
        }
        mType = type;
        loadAd();
    }

    @Override
    public void loadAd() {
        super.loadAd();
        // The label shows the unit id and this text followed by the current mode; the container
        // skips it in non-debuggable builds.
        mHost.showDebugLabel(mUnitId,"自渲染2.0"+mMode);
    }

    @Override
    public boolean setAttribute(String key, Object value) {
        switch (key) {
            case ATTR_CLOSE_BTN_POSITION:
                String s = Attributes.getString(value, "");
                // An unknown or empty value falls to default, which shares the right-top branch,
                // so for example "middle" is stored as topRight.
                switch (s) {
                    case POSITION_RIGHT_TOP:
                    default:
                        attributes.put(ATTR_CLOSE_BTN_POSITION, "topRight");
                        break;
                    case POSITION_RIGHT_BOTTOM:
                        attributes.put(ATTR_CLOSE_BTN_POSITION, "bottomRight");
                        break;
                    case POSITION_LEFT_BOTTOM:
                        attributes.put(ATTR_CLOSE_BTN_POSITION, "bottomLeft");
                        break;
                    case POSITION_LEFT_TOP:
                        attributes.put(ATTR_CLOSE_BTN_POSITION, "topLeft");
                        break;
                }
                return true;

            case "interactiveComponentSizeType":
                attributes.put("interactiveComponentSizeType", Attributes.getInt(mHapEngine, value));
                return true;

            case "interactiveComponentTopMargin":
                // The value is read as pixels with 12 dp in pixels as fallback, then converted
                // back to dp and truncated by the int cast, so a value worth 12.8 dp is stored as
                // 12.
                float interactiveComponentTopMargin = Attributes
                        .getFloat(mHapEngine, value, DisplayUtil.dip2Pixel(mHapEngine.getContext(), 12));
                int topMarginDp = (int) DisplayUtil.pixel2Dip(mContext, interactiveComponentTopMargin);
                attributes.put("interactiveComponentTopMargin", topMarginDp);
                return true;

            case "interactiveComponentStartMargin":
                float interactiveComponentStartMargin = Attributes
                        .getFloat(mHapEngine, value, DisplayUtil.dip2Pixel(mHapEngine.getContext(), 12));
                int startMarginDp = (int) DisplayUtil.pixel2Dip(mContext, interactiveComponentStartMargin);
                attributes.put("interactiveComponentStartMargin", startMarginDp);
                return true;

            case "isShowInteractiveComponent":
                attributes.put("isShowInteractiveComponent", Attributes.getInt(mHapEngine, value));
                return true;

            case "appInfoAreaX":
                attributes.put("appInfoAreaX", Attributes.getString(value));
                return true;

            case "appInfoAreaY":
                attributes.put("appInfoAreaY", Attributes.getString(value));
                return true;

            case "appInfoAreaLines":
                // Stores the string 1 when the value gives none.
                String lines = Attributes.getString(value, "1");
                attributes.put("appInfoAreaLines", lines);
                return true;

            case "privacyAreaX":
                attributes.put("privacyAreaX", Attributes.getString(value));
                return true;

            case "privacyAreaY":
                attributes.put("privacyAreaY", Attributes.getString(value));
                return true;
        }
        // Keys not handled above go to the base class, whose result is returned.
        return super.setAttribute(key, value);
    }

    @Override
    public String getPosId() {
        return "native";
    }


    @Override
    public int getECPM() {
        // Without a current ad or its native data the price is reported as 0.
        if (mCurrentAd == null || mCurrentAd.getNativeAdData() == null) {
            return 0;
        }
        return mCurrentAd.getNativeAdData().getECPM();
    }

    @Override
    public String getClickEvent() {
        return "adclick";
    }

    @Override
    public String getCloseEvent() {
        return "adclose";
    }

    @Override
    public String getShowEvent() {
        return "adshow";
    }

    /**
     * Bound to the main looper, so binding and error reports run on the UI thread whatever thread
     * posted them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_BIND_CLICK_VIEW:
                    // Binding only happens when the loader is an AdProxy; any other loader skips
                    // it.
                    if (loader instanceof AdProxy) {
                        ((AdProxy) loader).bindClickView(mUnitId, (AdMaterial<IQENativeAdvanceData>) msg.obj);
                    }
                    break;
                case MSG_REPORT_ERROR:
                    reportErrorDetail(msg.arg1, (String) msg.obj, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 延迟绑定点击区域
     *
     * @param entity
     * @param force  为 true 时不延迟
     */
    public final void bindClickViews(AdMaterial<IQENativeAdvanceData> entity, boolean force) {
        if (entity == null) {
            return;
        }

        // Dropping a pending bind first means only the newest request runs: three addChild calls
        // within 300 ms lead to one bind, 300 ms after the last.
        if (handler.hasMessages(MSG_BIND_CLICK_VIEW)) {
            handler.removeMessages(MSG_BIND_CLICK_VIEW);
        }
        Message msg = Message.obtain();
        msg.what = MSG_BIND_CLICK_VIEW;
        msg.obj = entity;

        if (force) {
            // Even when forced, the bind is queued on the handler rather than run inline, so it
            // runs when the main looper reaches it.
            handler.sendMessage(msg);
        } else {
            // A video creative with no MediaView in the host yet waits 1000 ms instead of 300.
            if (AdProxy.isVideoCreative(entity.getNativeAdData()) && !hasMediaView()) {
                LogUtility.w("AdBase", "supportVideo");
                handler.sendMessageDelayed(msg,VIDEO_BIND_DELAY);
            } else {
                handler.sendMessageDelayed(msg,DEFAULT_BIND_DELAY);
            }
        }
    }

    public void onComponentReady(Component component) {
        // Requests an undelayed bind; if no ad has arrived yet, bindClickViews returns at its null
        // check.
        bindClickViews(mCurrentAd, true);
    }

    public void clearMessages() {
        if (handler == null) {
            return;
        }
        // A null token removes every pending message, both binds and error reports.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public AdContainer createViewImpl() {
        AdContainer adContainer = new AdContainer(mContext);
        // Linking the container back to this widget lets drawableStateChanged hand it to
        // StateHelper.
        adContainer.setComponent(this);
        return adContainer;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public final boolean hasMediaView() {
        List<MediaView> mediaViews = new ArrayList<>();
        // Only the count matters: true when collectMediaViews adds at least one view for the host.
        AdProxy.collectMediaViews(mHost, mediaViews);
        return mediaViews.size() > 0;
    }


    @Override
    public void addChild(Component child) {
        super.addChild(child);
        // Each new child reschedules the bind with the usual delay, so children added later are
        // covered.
        bindClickViews(mCurrentAd, false);
    }

    @Override
    public void addChild(Component child, int index) {
        super.addChild(child, index);
        bindClickViews(mCurrentAd, false);
    }

    @Override
    public void destroy() {
        if (mCurrentAd != null){
            // Statuses 1 and 10212 at destroy time are each reported as error 1106 with their own
            // message, before pending messages are cleared.
            if (mCurrentAd.getStatusCode() == 1) {
                reportErrorDetail(1106, "ad show fail:no response until ad destroyed", false);
            }

            if (mCurrentAd.getStatusCode() == 10212) {
                reportErrorDetail(1106,
                        "ad show fail,detail:native advance exp failed,rawError=[" + mCurrentAd.getStatusCode() + "]", false);
            }
        }
        // Clearing before super.destroy stops a queued bind or error report from running on a
        // destroyed widget.
        clearMessages();
        super.destroy();
    }

    @Override
    public AdHandler2 createAdLoader() {
        AdProvider adProvider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        AdHandler2 loader;
        if (adProvider != null) {
            // A registered AdProvider may supply the request object; when it is absent or returns
            // null, an AdProxy bound to this widget is used.
            loader = adProvider.getAdRequest();
        } else {
            loader = null;
        }
        if (loader == null) {
            return new AdProxy(this);
        } else {
            return loader;
        }
    }

    @Override
    public boolean isAdReady() {
        // Also requires native data on the current ad, which the price and bidding methods read.
        return super.isAdReady() && mCurrentAd.getNativeAdData() != null;
    }

    @Override
    public void onCachedAd(AdMaterial<IQENativeAdvanceData> entity) {
        synchronized (mAdCache) {
            // Stores only when mAdId is -1, the mode is adunitid and the cache does not already
            // hold this same instance; the check and put run together under the mAdCache lock.
            if (TextUtils.equals(mAdId, "-1") && mAdCache.get(mAdId) != entity && TextUtils.equals(mMode, "adunitid")) {
                mAdCache.put(mAdId, entity);
            }
        }
        mCurrentAd = entity;
        // The load payload is built only when a load listener is registered; the bind at the end
        // runs either way.
        if (mOnAdLoadRegistered) {
            try {
                Map<String, Object> data = new HashMap<>(1);
                JSONObject adData = new JSONObject();
                adData.put("adId",entity.getAdId());
                adData.put("title", entity.getTitle());
                adData.put("desc", entity.getDesc());
                adData.put("icon", entity.getIcon());
                List<String> imgList = entity.getImgUrlList();
                if (imgList != null) {
                    JSONArray imgArray = new JSONArray();
                    for (String img : imgList) {
                        imgArray.put(img);
                    }
                    adData.put("imgUrlList", imgArray);
                }

                // -102 marks missing native data, and in that case ecpm is left out of the
                // payload.
                int ecpm = entity.getNativeAdData() != null ? entity.getNativeAdData().getECPM() : -102;
                if (ecpm != -102) {
                    adData.put("ecpm", ecpm);
                }
                adData.put("logoUrl", entity.getLogoUrl());
                adData.put("clickBtnTxt", entity.getClickBtnTxt());
                adData.put("creativeType", entity.getCreativeType());
                adData.put("materialType", entity.getMaterialType());
                adData.put("contentType", entity.getContentType());


                // With compliance info the payload carries appInfo and hasPrivacy true; otherwise
                // only hasPrivacy false.
                if (AdProxy.hasComplianceInfo(entity.getNativeAdData())) {
                    JSONObject appInfo = new JSONObject();
                    INativeAdvanceData extraData = entity.getNativeAdData();
                    appInfo.put("appVersion", extraData.getComplianceInfo().getAppVersion());

                    // 开发者名称
                    appInfo.put("developer", extraData.getComplianceInfo().getDeveloperName());
                    // 应用名称
                    appInfo.put("appName", extraData.getComplianceInfo().getAppName());
                    adData.put("appInfo", appInfo);
                    adData.put("hasPrivacy", true);
                } else {
                    adData.put("hasPrivacy", false);
                }
                data.put("adData", adData);
                mCallback.onJsEventCallback(getPageId(), mRef, "load", this, data, null);
                // Statistic 2011 is reported only after the load event has been sent.
                reportStatistics("2011", null);
            } catch (JSONException e) {
                // A JSON failure anywhere above skips the load event and the statistic and is
                // reported as error 2000.
                reportErrorDetail(2000, "parse data JSONException", false);
            }
        }

        // Runs whether or not a load listener exists, so every cached ad gets its click areas
        // bound after the usual delay.
        bindClickViews(mCurrentAd, false);
    }

    @Override
    public void useUnitIdMode(String key) {
        // Only the adunitid, type and adid keys can set the mode, and only once: a non-empty mMode
        // makes later calls return.
        if (!(TextUtils.equals("adunitid", key) || TextUtils.equals("type", key)
                || TextUtils.equals("adid", key))) {
            LogUtility.w("AdBase", "initMode ignore ");
            return;
        }
        LogUtility.w("AdBase", "initMode: key=" + key);
        if (!TextUtils.isEmpty(mMode)) {
            LogUtility.w("AdBase", "mode has init: " + mMode + ",key=" + key);
            return;
        }
        String adid = Attributes.getString(mAttrsDomData.get("adid"));
        if (!TextUtils.isEmpty(adid)) {
            // A ready ad for the given adid selects adid mode; without one the widget falls back
            // to adunitid mode if that attribute exists.
            if (AdManager.getInstance().takeReadyAd(adid, false) != null) {
                mMode = "adid";
            } else {
                if (!mAttrsDomData.containsKey("adunitid")) {
                    // With neither a ready ad nor a unit id, error 1001 is posted to the handler,
                    // replacing any unsent error report, and mMode stays empty.
                    if (handler.hasMessages(MSG_REPORT_ERROR)) {
                        handler.removeMessages(MSG_REPORT_ERROR);
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_REPORT_ERROR;
                    msg.arg1 = 1001;
                    msg.obj = "adid error or adid consumed:" + adid;
                    handler.sendMessage(msg);
                    return;
                } else {
                    mMode = "adunitid";
                    return;
                }
            }
        } else {
            if (mAttrsDomData.containsKey("adunitid")) {
                mMode = "adunitid";
                return;
            }
            // No adid and no adunitid leaves mMode empty, so a later call can still set it.
            LogUtility.w("AdBase", "mode to init");
        }
    }

    @Override
    public void setBidECPM(int ecpm) {
        // Dropped silently when there is no current ad or native data, as are the two rank
        // notifications below.
        if (mCurrentAd != null && mCurrentAd.getNativeAdData()!= null) {
            mCurrentAd.getNativeAdData().setBidECPM(ecpm);
        }
    }

    @Override
    public void notifyRankWin(int ecpm) {
        if (mCurrentAd != null && mCurrentAd.getNativeAdData()!= null) {
            mCurrentAd.getNativeAdData().notifyRankWin(ecpm);
        }
    }

    @Override
    public void notifyRankLoss(int winEcpm, String winBidder, int lossReason) {
        if (mCurrentAd != null && mCurrentAd.getNativeAdData()!= null) {
            mCurrentAd.getNativeAdData().notifyRankLoss(winEcpm, winBidder, lossReason);
        }
    }
}
