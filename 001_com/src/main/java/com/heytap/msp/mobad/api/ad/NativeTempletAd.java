package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.nativead.INativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdParams;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生模板广告: the SDK's native template ad for one position id, made by ProxyManager on load;
 * the loaded template views reach the caller wrapped as INativeTempletAdView.
 */
public class NativeTempletAd {

    protected final Context mContext;
    protected String mPosId;
    private final NativeAdSize mAdSize;
    private final NativeTempleteListenerWrapper mListenerWrapper;
    private INativeTemplateAd mNativeTemplateAdImpl;

    public NativeTempletAd(Context context, String posId, NativeAdSize adSize, INativeTempletAdListener listener) {
        mContext = context;
        mPosId = posId;
        mAdSize = adSize;
        mListenerWrapper = getListenerWrapper(listener);
    }

    /**
     * Subclasses give their own wrapper to wrap the template views their own way.
     */
    public NativeTempleteListenerWrapper getListenerWrapper(INativeTempletAdListener listener) {
        return new NativeTempleteListenerWrapper(listener);
    }

    public void loadAd() {
        loadInter(null, mPosId);
    }

    /**
     * A load for another position id drops the ad of the old one.
     */
    protected void loadInter(NativeAdParams params, String posId) {
        if (mContext == null || StringTool.isNullOrEmpty(posId)) {
            mListenerWrapper.onAdFailed(com.heytap.msp.mobad.api.ErrorCode.CODE_REQUEST_PARAMS_ERROR, "context or posId is null.");
            return;
        }
        if (mNativeTemplateAdImpl == null || !posId.equals(mPosId)) {
            if (mNativeTemplateAdImpl != null) {
                mNativeTemplateAdImpl.destroyAd();
            }
            mPosId = posId;
            mNativeTemplateAdImpl = ProxyManager.getInstance().createNativeTempletAd(mContext, posId, mAdSize, mListenerWrapper);
        }
        mNativeTemplateAdImpl.load();
    }

    public void destroyAd() {
        if (mNativeTemplateAdImpl != null) {
            mNativeTemplateAdImpl.destroyAd();
        }
    }

    /**
     * Turns the SDK's template events into the caller's listener calls. Each SDK view is wrapped
     * once, so the caller gets the same object in every callback about it.
     */
    public static class NativeTempleteListenerWrapper implements com.ixtavio.mobad.ad.nativead.INativeTempletAdListener {
        private final INativeTempletAdListener mApiListener;
        private final Map<com.ixtavio.mobad.ad.nativead.INativeTempletAdView, TemplateViewWrapper> mViews = new IdentityHashMap<>();

        public NativeTempleteListenerWrapper(INativeTempletAdListener listener) {
            mApiListener = listener;
        }

        /**
         * Subclasses give their own view wrapper.
         */
        public TemplateViewWrapper getTemplateView(com.ixtavio.mobad.ad.nativead.INativeTempletAdView templetAdView) {
            return new TemplateViewWrapper(templetAdView);
        }

        private synchronized TemplateViewWrapper wrap(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (adView == null) {
                return null;
            }
            TemplateViewWrapper view = mViews.get(adView);
            if (view == null) {
                view = getTemplateView(adView);
                mViews.put(adView, view);
            }
            return view;
        }

        @Override
        public void onAdSuccess(List<com.ixtavio.mobad.ad.nativead.INativeTempletAdView> adViewList) {
            if (mApiListener == null) {
                return;
            }
            List<INativeTempletAdView> views = new ArrayList<>();
            if (adViewList != null) {
                for (com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView : adViewList) {
                    views.add(wrap(adView));
                }
            }
            mApiListener.onAdSuccess(views);
        }

        @Override
        public void onAdFailed(int errorCode, String errorMsg) {
            if (mApiListener != null) {
                mApiListener.onAdFailed(new NativeAdError(errorCode, errorMsg));
            }
        }

        @Override
        public void onRenderSuccess(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (mApiListener != null) {
                mApiListener.onRenderSuccess(wrap(adView));
            }
        }

        @Override
        public void onRenderFailed(NativeAdError error, com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (mApiListener != null) {
                mApiListener.onRenderFailed(error, wrap(adView));
            }
        }

        @Override
        public void onAdShow(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (mApiListener != null) {
                mApiListener.onAdShow(wrap(adView));
            }
        }

        @Override
        public void onAdClick(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (mApiListener != null) {
                mApiListener.onAdClick(wrap(adView));
            }
        }

        @Override
        public void onAdClose(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            if (mApiListener != null) {
                mApiListener.onAdClose(wrap(adView));
            }
        }

        /**
         * A loaded SDK template view as the caller sees it.
         */
        public static class TemplateViewWrapper implements INativeTempletAdView {
            private final com.ixtavio.mobad.ad.nativead.INativeTempletAdView mAdView;

            public TemplateViewWrapper(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
                mAdView = adView;
            }

            @Override
            public View getAdView() {
                return mAdView.getAdView();
            }

            @Override
            public void render() {
                mAdView.render();
            }

            @Override
            public void destroy() {
                mAdView.destroy();
            }

            @Override
            public int getECPM() {
                return mAdView.getReturnPrice();
            }

            @Override
            public void setBidECPM(int ecpm) {
                mAdView.setBidPrice(ecpm);
            }

            @Override
            public void notifyRankWin(int price) {
                mAdView.notifyRankWin(price);
            }

            @Override
            public void notifyRankLoss(int reason, String winChannel, int price) {
                mAdView.notifyRankLoss(reason, winChannel, price);
            }
        }
    }
}
