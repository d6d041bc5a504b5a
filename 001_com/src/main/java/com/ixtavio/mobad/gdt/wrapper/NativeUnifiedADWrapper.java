/*
 * Holds a NativeUnifiedAD and forwards loadData and setMaxVideoDuration to it, sending any
 * Throwable they raise to ExceptionUtils with the stored service and extras.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.content.Context;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;

import java.util.Map;

public class NativeUnifiedADWrapper {


    private NativeUnifiedAD mNativeUnifiedAD;
    private IService mIService;
    /**
     * The same map is attached to every report from this instance.
     */
    private Map<String, String> mExtraMap;

    public NativeUnifiedADWrapper(Context context, String appId, NativeADUnifiedListener listener, IService serviceRef, Map<String, String> extraMap) {
        // Not inside a try, so a failure building the ad object propagates to the caller.
        mNativeUnifiedAD = new NativeUnifiedAD(context, appId, listener);
        mIService = serviceRef;
        mExtraMap = extraMap;
    }

    public void loadData(int adCount){
        try{
            mNativeUnifiedAD.loadData(adCount);
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }

    public void setMaxVideoDuration(int duration){
        try{
            mNativeUnifiedAD.setMaxVideoDuration(duration);
        }catch (Throwable e){
            ExceptionUtils.notifyException(e,mIService,mExtraMap);
        }
    }
}
