/*
 * Owns one NativeExpressAD plus the service and extras used for reporting; each forwarded call
 * catches any Throwable and passes it to ExceptionUtils.notifyException.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.content.Context;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.Map;

public class NativeExpressADWrapper {

    private NativeExpressAD mNativeExpressAD;
    /**
     * May be null, in which case failures are only logged.
     */
    private IService mIService;
    private Map<String,String> mExtraMap;

    public NativeExpressADWrapper(Context context, ADSize adSize, String posId, NativeExpressAD.NativeExpressADListener nativeExpressADListener, IService serviceRef, Map<String,String> extraMap) {
        // Construction runs outside any try, so a failure creating the ad object reaches the
        // caller unreported.
        mNativeExpressAD = new NativeExpressAD(context, adSize, posId, nativeExpressADListener);
        mIService = serviceRef;
        mExtraMap = extraMap;
    }

    /**
     * adCount is forwarded unchecked.
     */
    public void loadAD(int adCount) {
        try {
            mNativeExpressAD.loadAD(adCount);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, mIService, mExtraMap);
        }
    }

    //校验crash
    public void setMaxVideoDuration(int duration){
        try{
            mNativeExpressAD.setMaxVideoDuration(duration);
        }catch (Throwable throwable){
            ExceptionUtils.notifyException(throwable,mIService,mExtraMap);
        }
    }
}
