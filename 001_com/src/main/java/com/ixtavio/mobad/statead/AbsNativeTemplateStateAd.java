package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.INativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeAdError;

/**
 * Native template ad that binds the generic native loader to template views and passes their
 * render, show, click and close events to the listener.
 */
public abstract class AbsNativeTemplateStateAd extends AbsNativeBaseStateAd<INativeTempletAdView> implements INativeTemplateAd {
    private final INativeTempletAdListener mListener;

    public AbsNativeTemplateStateAd(INativeTempletAdListener listener) {
        super(listener);
        mListener = listener;
    }

    public void onRenderSuccess(INativeTempletAdView adView) {
        if (mListener != null) {
            mListener.onRenderSuccess(adView);
        }
    }

    public void onRenderFailed(NativeAdError error, INativeTempletAdView adView) {
        if (mListener != null) {
            mListener.onRenderFailed(error, adView);
        }
    }

    public void onAdShow(INativeTempletAdView adView) {
        if (mListener != null) {
            mListener.onAdShow(adView);
        }
    }

    public void onAdClick(INativeTempletAdView adView) {
        if (mListener != null) {
            mListener.onAdClick(adView);
        }
    }

    public void onAdClose(INativeTempletAdView adView) {
        if (mListener != null) {
            mListener.onAdClose(adView);
        }
    }
}
