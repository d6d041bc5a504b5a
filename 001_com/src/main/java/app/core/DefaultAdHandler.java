package app.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.widgets.ad.AdCustom;

/**
 * The &lt;ad-custom&gt; widget's loader of template ads: a ready ad a page got under an ad id, or
 * an ad of the unit from the ad SDK through AdManager (the ad SDK is set up first when the app's
 * is not). AdManager tells the widget, an AdLifecycle, how the load ended, and later of the ad's
 * render, show, click and close.
 */
public class DefaultAdHandler extends AdHandler2<AdMaterial<INativeTempletAdView>> {
    public final AdCustom ad;

    public DefaultAdHandler(AdCustom ad) {
        this.ad = ad;
    }

    @Override
    public void loadAdByAdid(String adId, String type, ViewGroup group) {
        AdMaterial material = AdManager.getInstance().takeReadyAd(adId, true);
        if (material == null || !(material.getAdData() instanceof INativeTempletAdView)) {
            ad.reportErrorDetail(1105, "load ad with adid onFailed:" + adId, false);
            return;
        }
        ad.onCachedAd(material);
    }

    @Override
    public void loadAd(final String unitId, final String type, final ViewGroup group) {
        if (!AdManager.getInstance().isQuickAppInited()) {
            AdManager.getInstance().init4((Activity) group.getContext(), new IInitListener() {
                @Override
                public void onSuccess() {
                    if (ad.getHostView() != null) {
                        loadAd(unitId, type, group);
                    }
                }

                @Override
                public void onFailed(String detail) {
                    LogUtility.e("AdBase", "init ad onFailed:" + detail);
                    ad.reportError(1103, "init ad onFailed,detail:" + detail);
                }
            });
            return;
        }
        AdManager.getInstance().loadAd2(group.getContext(), unitId, type, false, ad);
    }

    @Override
    public void releaseAd() {
    }
}
