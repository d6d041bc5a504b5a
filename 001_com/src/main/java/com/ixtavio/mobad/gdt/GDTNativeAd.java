/*
 * Adapts SDK native unified ads into INativeAdvanceData items for a state-driven native ad, with
 * this class itself acting as the SDK load listener. doLoad records the request id and start time
 * and asks the wrapper for one ad. onADLoaded either fails the load when vip action 4 is active or
 * passes the list to notifySuccess. notifySuccess wraps each non-null item, compares the first
 * item's price with the eCPM threshold, and then calls either onLoadSucc or onAdFailed. Every
 * outcome is reported to the IService along with the time elapsed since doLoad.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;
import com.ixtavio.mobad.ad.nativead.NativeAdFile;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.gdt.vip.VipActionHelper;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.NativeUnifiedADWrapper;
import com.ixtavio.mobad.statead.AbsNativeAdvanceStateAd;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class GDTNativeAd extends AbsNativeAdvanceStateAd implements NativeADUnifiedListener {
    private static final String TAG = "GDTNativeAd";
    private static final String DEFAULT_GDT_LOGO_URL = "";
    private Context mContext;
    private NativeUnifiedADWrapper mNativeAd;
    private IService mService;
    private String mSourcePosId;
    private long mStartTime;
    /**
     * Built once in the constructor and shared by every GDTNativeAdvanceData this ad creates.
     */
    private INativeAdFile mLogoFile;
    private String mCodeId;
    private String mRequestId;
    private IPrivacyShowFactory mIPrivacyShowFactory;

    public GDTNativeAd(Context context, String appId, String sourcePosId, String codeId,
                       int pri, int adDataLoadCount, String logoUrl,
                       INativeAdvanceLoadListener nativeAdAdapterLoadListener,
                       IPrivacyShowFactory iPrivacyShowFactory, IService service) {
        super(nativeAdAdapterLoadListener);
        mContext = context.getApplicationContext();
        mService = service;
        mSourcePosId = sourcePosId;
        mCodeId = codeId;
        // The wrapper is built once with this object as its listener, so every doLoad reuses it
        // and results arrive in onADLoaded or onNoAD.
        mNativeAd = new NativeUnifiedADWrapper(context, codeId, this, service, ExceptionUtils.getExtraMap(sourcePosId, codeId));
        mNativeAd.setMaxVideoDuration(300);
        // TextUtils.isEmpty covers both null and empty, so either falls back to the default URL.
        mLogoFile = new NativeAdFile(TextUtils.isEmpty(logoUrl) ? DEFAULT_GDT_LOGO_URL : logoUrl, "");
        mIPrivacyShowFactory = iPrivacyShowFactory;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // After this, doLoad skips loadData because the reference is null.
        mNativeAd = null;
    }

    @Override
    public boolean doLoad(String requestId) {
        mRequestId = requestId;
        mService.snapshot();
        // 刷新同意隐私状态
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);
        mStartTime = SystemClock.elapsedRealtime();
        if (mNativeAd != null) {
            // Asks for a single ad per load, so the list passed to onADLoaded normally holds at
            // most one item.
            mNativeAd.loadData(1);
        }

        // The vip task uses action type 4, and its status is read in onADLoaded.
        mService.getVipActionTask(mContext, mSourcePosId, 4);
        return true;
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> adDates) {
        LogTool.d(TAG, "GDTNativeAd onADLoaded");
        // vip生效了
        if (mService.getVipActionStatus(4)) {
            mService.reportReqFail(mSourcePosId, mRequestId, -1, SystemClock.elapsedRealtime() - mStartTime);
            mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
            onAdFailed(-1, ErrorCode.getErrorMsg(-1));
            LogTool.i(TAG, "vip is enable");
            return;
        }
        notifySuccess(adDates);
    }

    @Override
    public void onNoAD(AdError adError) {
        LogTool.d(TAG, "GDTNativeAd onNoAD msg=" + adError.getErrorMsg());
        mService.reportReqFail(mSourcePosId, mRequestId, adError.getErrorCode(),
                SystemClock.elapsedRealtime() - mStartTime,
                Utils.getErrorMsg(adError.getErrorCode(), adError.getErrorMsg()));
        onAdFailed(ErrorCodeTranslater.translate(adError.getErrorCode()),
                "gdt error msg:" + adError.getErrorMsg());
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    private void notifySuccess(List<NativeUnifiedADData> adData) {
        // A null or empty list falls to the last branch and is reported with code -30000.
        if (adData != null && adData.size() > 0) {
            LogTool.d(TAG, "executeGetDataAsync size = " + adData.size());
            List<INativeAdvanceData> result = new ArrayList<>();
            for (NativeUnifiedADData data : adData) {
                // Null entries are skipped, and each kept entry gets its own privacy-show manager
                // from the factory.
                if (data != null) {
                    result.add(new GDTNativeAdvanceData(mContext, data, mSourcePosId, mLogoFile, mRequestId, mIPrivacyShowFactory.createPrivacyShowManager(), mService));
                }
            }
            // If every entry was null, the load fails even though the SDK reported success.
            if (result.size() > 0) {
                long threshold = mService.getECPMThreshold(mSourcePosId, mCodeId);
                Map<String, String> params = new HashMap<>();
                // The price comes from the first wrapped item only. For example, threshold 800
                // with price 500 reports "N800" and fails the load, while a threshold of 0 skips
                // the check and reports "Y0".
                if (threshold > 0 && threshold > getPrice(result)) {
                    params.put("isBiddingSucWithThreshold", "N" + threshold);
                    mService.reportReqSucc(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime, getPrice(result), params);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", getPrice(result), "is lower than threshold", threshold);
                } else {
                    params.put("isBiddingSucWithThreshold", "Y" + threshold);
                    mService.reportReqSucc(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime, getPrice(result), params);
                    // The wrapped list goes to the base along with a callable that only returns
                    // true.
                    onLoadSucc(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return true;
                        }
                    }, result);
                }
            } else {
                mService.reportReqFail(mSourcePosId, mRequestId, -30001, SystemClock.elapsedRealtime() - mStartTime, Utils.getErrorMsg(-30000, ""));
                onAdFailed(ErrorCodeTranslater.translate(-30000), "gdt error msg: load suc but null");
            }
        } else {
            mService.reportReqFail(mSourcePosId, mRequestId, -30000, SystemClock.elapsedRealtime() - mStartTime, Utils.getErrorMsg(-30000, ""));
            onAdFailed(ErrorCodeTranslater.translate(-30000), "gdt error msg: null list");
        }
    }

    /**
     * Only the first item's price counts; an empty or null list gives 0, which never fails a
     * positive threshold check on its own.
     */
    private int getPrice(List<INativeAdvanceData> data) {
        if (data != null && data.size() > 0) {
            return data.get(0).getPrice();
        }
        return 0;
    }
}
