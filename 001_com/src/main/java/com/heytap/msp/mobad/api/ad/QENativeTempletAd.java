/*
 * Extends the template ad so that download clicks can reach the app. getListenerWrapper makes the
 * base class use a listener wrapper whose getTemplateView wraps each SDK view in a
 * QETemplateViewWrapper, which implements IDlClick by forwarding to the inner view.
 * setDownloadClickListener then attaches a logging adapter to any view that passes the IDlClick
 * check.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.NativeAdParams;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClick;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

/**
 * 模板广告
 */
public class QENativeTempletAd extends NativeTempletAd {

    private static final String TAG = "QENativeTempletAd";

    public QENativeTempletAd(Context context, String codeId, NativeAdSize adSize, INativeTempletAdListener adListener) {
        super(context, codeId, adSize, adListener);
    }


    /**
     * Returning the QE subclass is what makes getTemplateView produce QETemplateViewWrapper
     * objects that support the download hook.
     */
    @Override
    public NativeTempleteListenerWrapper getListenerWrapper(INativeTempletAdListener listener) {
        return new QENativeTempleteListenerWrapper(listener);
    }

    /**
     * Starts a load through the inherited loadInter with the given params and position id.
     */
    public void loadAd(NativeAdParams params, String posId) {
        loadInter(params, posId);
    }


    /**
     * Does nothing unless the view implements IDlClick; a QETemplateViewWrapper passes that check
     * but forwards only when its inner view also implements IDlClick, and a null listener leaves
     * clicks logged but not reported.
     */
    public void setDownloadClickListener(final INativeTempletAdView templetAdView,final IDownloadClickListener listener) {
        LogTool.i(TAG, "listener="+listener+",templetAdView="+templetAdView);
        if (templetAdView instanceof IDlClick){
            ((IDlClick) templetAdView).setDlClickListener(new IDlClickListener() {
                @Override
                public void onDlClick(Map<String, String> params) {
                    LogTool.d(TAG, "onDlClick=" + params);
                    if (null != listener) {
                        listener.onDlClick(params);
                    }
                }
            });
        }
    }

    /**
     * 监听对象处理
     */
    public static class QENativeTempleteListenerWrapper extends NativeTempleteListenerWrapper {


        public QENativeTempleteListenerWrapper(INativeTempletAdListener listener) {
            super(listener);
        }

        @Override
        public TemplateViewWrapper getTemplateView(com.ixtavio.mobad.ad.nativead.INativeTempletAdView templetAdView) {
            return new QETemplateViewWrapper(templetAdView);
        }
    }

    /**
     * 模板广告对象
     */
    public static class QETemplateViewWrapper extends NativeTempletAd.NativeTempleteListenerWrapper.TemplateViewWrapper implements IDlClick {
        /**
         * The inner SDK view, a different INativeTempletAdView type from the api.params one, kept
         * so the download hook can be forwarded to it.
         */
        private com.ixtavio.mobad.ad.nativead.INativeTempletAdView mAdView;


        @Override
        public void setDlClickListener(IDlClickListener qgDownloadClickListener) {
            if (mAdView instanceof IDlClick) {
                ((IDlClick) mAdView).setDlClickListener(qgDownloadClickListener);
            }
        }


        public QETemplateViewWrapper(com.ixtavio.mobad.ad.nativead.INativeTempletAdView adView) {
            super(adView);
            mAdView = adView;
        }
    }


}
