/*
 * Shows a template native ad from the platform ad SDK inside an AdContainer host view. A load
 * reaches onAdSuccess, which takes the cached material for this unit id and type "custom" from
 * AdManager and passes it to onCachedAd. That method fires the developer "load" event, registers
 * this widget as the material's listener, destroys the previous SDK view, stores the material in
 * mCurrentAd and draws it through renderAd. The SDK's click, close, show and failure callbacks go
 * to the base-class handlers. The bidding methods go to the SDK object of mCurrentAd and do
 * nothing while none is held.
 */
package org.brivirel.widgets.ad;

import app.core.AdHandler2;
import app.core.AdLifecycle;
import app.core.AdManager;
import app.core.AdMaterial;
import app.core.AdProvider;
import app.core.DefaultAdHandler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.widgets.AdContainer;
import org.json.JSONException;
import org.json.JSONObject;

@WidgetAnnotation(name = AdCustom.WIDGET_NAME)
public class AdCustom extends AdBase<AdMaterial<INativeTempletAdView>, AdContainer> implements AdLifecycle, IBidding {

    public static final String WIDGET_NAME = "ad-custom";

    public AdCustom(HapEngine hapEngine, Context context, Container parent, int childIndex,
                    RenderEventCallback callback, Map<String, Object> creator) {
        super(hapEngine, context, parent, childIndex, callback, creator);
        // The same literal is the cache type used in onAdSuccess and the value getPosId returns.
        mType = "custom";
    }

    @Override
    public AdContainer createViewImpl() {
        AdContainer adView = new AdContainer(mContext);
        adView.setComponent(this);
        return adView;
    }

    /**
     * Releases only the SDK view of the current material; mCurrentAd itself is left set and is
     * replaced by the caller.
     */
    public final void destroyAdView() {
        if (mCurrentAd == null) {
            return;
        }
        INativeTempletAdView templetAdView = mCurrentAd.getAd();
        if (templetAdView != null) {
            templetAdView.destroy();
        }
    }

    public final void renderAd(AdMaterial<INativeTempletAdView> ad) {
        // With no host view the call only logs, and the material is not marked consumed.
        if (mHost == null) {
            LogUtility.w("AdBase", "renderAd fail:mHost == null");
            return;
        }

        if (mHost.getVisibility() != View.VISIBLE) {
            mHost.setVisibility(View.VISIBLE);
        }

        // The host is made visible and emptied before the SDK view is checked, so a material
        // without a view leaves an empty, visible host.
        if (mHost.getChildCount() > 0) {
            mHost.removeAllViews();
        }

        INativeTempletAdView templetAdView = ad.getAd();
        if (templetAdView == null || templetAdView.getAdView() == null) {
            LogUtility.w("AdBase", "renderAd fail:templetAdView == null or adView == null");
            return;
        }

        // 添加广告View
        View adView = templetAdView.getAdView();
        // Full width, with the height taken from the template view itself.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHost.addView(adView, params);
        mHost.showDebugLabel(mUnitId, "组件模板");

        // 渲染
        templetAdView.render();

        // This is set only after render() is called, so every early return above leaves the
        // material's status unchanged.
        ad.setStatus("consumed");
    }

    @Override
    public void destroy() {
        super.destroy();

        // The listener is removed after super.destroy(); mCurrentAd may be null here when no ad
        // ever arrived.
        AdManager.getInstance().removeAdListener(mCurrentAd);
    }

    /**
     * Ready needs both the base-class check and an SDK object inside the current material.
     */
    @Override
    public boolean isAdReady() {
        // This assumes mCurrentAd is non-null whenever super.isAdReady() returns true.
        return super.isAdReady() && mCurrentAd.getAd() != null;
    }

    @Override
    public String getPosId() {
        return "custom";
    }

    /**
     * Returns the SDK object's eCPM, or 0 when no material or SDK object is held.
     */
    @Override
    public int getECPM() {
        if (mCurrentAd != null && mCurrentAd.getAd() != null) {
            return mCurrentAd.getAd().getECPM();
        }

        return 0;
    }

    /**
     * Picks mMode once, and only for the keys adunitid, type and adid; any call after a mode is
     * set only logs. An empty adid attribute gives "adunitid". Otherwise AdManager is asked for a
     * ready ad with that id, and "adid" is chosen only when one comes back, so adid "a1" with no
     * ready ad still gives "adunitid".
     */
    @Override
    public void useUnitIdMode(String key) {
        if (!TextUtils.equals("adunitid", key) && !TextUtils.equals("type", key) && !TextUtils.equals("adid", key)) {
            LogUtility.w("AdBase", "initMode ignore ");
            return;
        }

        LogUtility.w("AdBase", "initMode: key=" + key);

        if (!TextUtils.isEmpty(mMode)) {
            LogUtility.w("AdBase", "mode has init: "+ mMode + ",key=" + key);
            return;
        }

        Object adid = mAttrsDomData.get("adid");
        String adIdStr = Attributes.getString(adid);
        if (TextUtils.isEmpty(adIdStr)) {
            mMode = "adunitid";
        } else {
            AdMaterial ad = AdManager.getInstance().takeReadyAd(adIdStr, false);
            if (mAttrsDomData.containsKey("adid") && ad != null) {
                mMode = "adid";
            } else {
                mMode = "adunitid";
            }
        }
    }

    /**
     * Uses the request handler of the registered AdProvider, and falls back to a DefaultAdHandler
     * bound to this widget when no provider is registered or it returns no handler.
     */
    @Override
    public AdHandler2 createAdLoader() {
        AdProvider provider = (AdProvider) ProviderManager.getDefault().getProvider("AdProvider");
        AdHandler2 handler = null;
        if (provider != null) {
            handler = provider.getAdRequest();
        }
        return handler == null ? new DefaultAdHandler(this) : handler;
    }

    /**
     * The bid result goes to the SDK object, and the call is silently skipped when none is held.
     */
    @Override
    public void notifyRankLoss(int ecpm, String token, int biddingType) {
        if (mCurrentAd != null && mCurrentAd.getAd() != null) {
            mCurrentAd.getAd().notifyRankLoss(ecpm, token, biddingType);
        }
    }

    @Override
    public void notifyRankWin(int price) {
        if (mCurrentAd != null && mCurrentAd.getAd() != null) {
            mCurrentAd.getAd().notifyRankWin(price);
        }
    }

    /**
     * The SDK callbacks below only log and pass on to the matching base-class handler.
     */
    @Override
    public void onAdClick(@NonNull View view) {
        LogUtility.w("AdBase", "onAdClick");
        onDefaultClick();
    }

    @Override
    public void onAdClose() {
        LogUtility.w("AdBase", "onAdClose");
        onClose();
    }

    @Override
    public void onAdFailed(int errorCode, String msg) {
        LogUtility.e("AdBase", "onAdFailed:errorCode = " + errorCode + ",msg=" + msg);
        reportErrorDetail(errorCode, msg, true);
    }

    @Override
    public void onAdShow() {
        LogUtility.w("AdBase", "onAdShow");
        onShow();
    }

    /**
     * Takes the material cached for this unit id under type "custom"; a missing material is
     * reported as error 1105.
     */
    @Override
    public void onAdSuccess() {
        LogUtility.w("AdBase", "onAdSuccess");
        AdMaterial<INativeTempletAdView> adMaterial =
            AdManager.getInstance().takeCachedAd(mUnitId, "custom");
        if (adMaterial == null) {
            String errorMsg = "load AdCustom onAdFailed,raw data empty";
            LogUtility.w("AdBase", errorMsg);
            reportErrorDetail(1105, errorMsg, false);
            return;
        }

        // A material with no SDK object also passes here, and renderAd then logs and returns
        // without drawing. Any other SDK type is reported as 1105.
        if (adMaterial.getAd() == null || adMaterial.getAd() instanceof INativeTempletAdView) {
            onCachedAd(adMaterial);
            return;
        }

        String errorMsg = "load AdCustom onAdFailed,raw data empty";
        LogUtility.w("AdBase", errorMsg);
        reportErrorDetail(1105, errorMsg, false);
    }

    @Override
    public void onRenderFailed(int errorCode, String msg) {
        LogUtility.e("AdBase", "onRenderFailed:" + errorCode + ",msg=" + msg);

        // mCurrentAd must be set here, which holds once onCachedAd has run.
        mCurrentAd.setShowResult(errorCode);

        String errorMsg = "ad onRenderFailed fail,detail:" + msg + ",rawError=[" + errorCode + "]";
        reportErrorDetail(1106, errorMsg, false);
    }

    @Override
    public void onRenderSuccess() {
        LogUtility.w("AdBase", "onRenderSuccess");
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (mCurrentAd != null && mCurrentAd.getAd() != null) {
            mCurrentAd.getAd().setBidECPM(ecpm);
        }
    }

    @Override
    public void onCachedAd(AdMaterial<INativeTempletAdView> ad) {
        // The developer "load" event is sent only when a load handler is registered. Its adData
        // holds the ad id and, when an SDK object exists, the eCPM, except that an eCPM of -102 is
        // left out.
        if (mOnAdLoadRegistered) {
            try {
                // 开发者回调
                Map<String, Object> args = new HashMap<>(1);
                JSONObject data = new JSONObject();
                data.put("adId", ad.getAdId());

                if (ad.getAd() != null) {
                    int ecpm = ((IBidding)ad.getAd()).getECPM();
                    if (ecpm != -102) {
                        data.put("ecpm", ecpm);
                    }
                }

                args.put("adData", data);
                mCallback.onJsEventCallback(getPageId(), mRef, "load", this, args,
                    null);
            } catch (JSONException e) {
                // A JSON failure is reported as error 2000, but the material is still registered
                // and drawn below.
                reportErrorDetail(2000, "parse data JSONException", false);
            }
        }

        // The listener is added before the old view is destroyed and mCurrentAd is swapped, so the
        // new material gets callbacks from the start.
        AdManager.getInstance().addAdListener(ad, this);

        // destroyAdView acts on whatever mCurrentAd holds, so it must run before the swap; in the
        // other order it would destroy the new material's view.
        destroyAdView();
        mCurrentAd = ad;

        renderAd(mCurrentAd);
    }
}
