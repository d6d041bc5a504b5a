package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.nativead.INativeAd;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdParams;

/**
 * 原生广告: the SDK's native ad for one position id, made by ProxyManager on the first load; a failed
 * load reaches the listener given at construction.
 */
public class NativeAd {

    private final Context mContext;
    private final String mPosId;
    private final INativeAdListener mListener;
    private INativeAd mNativeAdImpl;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        if (mContext == null || StringTool.isNullOrEmpty(mPosId)) {
            if (mListener != null) {
                mListener.onAdFailed(new NativeAdError(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "context or posId is null."));
            }
            return;
        }
        if (mNativeAdImpl == null) {
            mNativeAdImpl = ProxyManager.getInstance().createNativeAd(mContext, mPosId, new com.ixtavio.mobad.ad.nativead.INativeAdListener() {
                @Override
                public void onAdFailed(NativeAdError error) {
                    if (mListener != null) {
                        mListener.onAdFailed(error);
                    }
                }
            });
        }
        mNativeAdImpl.loadAd(new NativeAdParams());
    }

    public void destroyAd() {
        if (mNativeAdImpl != null) {
            mNativeAdImpl.destroyAd();
        }
    }
}
