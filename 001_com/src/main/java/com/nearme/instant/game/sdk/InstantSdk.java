/*
 * Forwards service creation to a single static listener. createService returns null for a null or
 * empty class name or when no listener is set; otherwise it returns whatever the listener's
 * onServiceCreate gives back, which may also be null.
 */
package com.nearme.instant.game.sdk;

import com.nearme.instant.game.utils.XGameLogger;

import java.util.HashMap;

/**
 * InstantSDK
 */

public class InstantSdk {

    public interface InstantSdkListener{
        InstantService onServiceCreate(String cls, String param);
        void onServiceDispose(InstantService instantService);
    }

    private static final String TAG = "InstantSdk";

    /**
     * Replaced on each setSdkListener call, so only the last listener set receives createService
     * requests.
     */
    private static InstantSdkListener mSdkListener;

    private static HashMap<String,Class<?extends InstantService>> mServiceCls = new HashMap<>();

    public static InstantService createService(String className,String param){
        if(className == null || className.isEmpty()){
            XGameLogger.e(TAG,"createService "+className+" is null.");
            return null;
        }

        if(mSdkListener != null){
            return mSdkListener.onServiceCreate(className,param);
        }

        return null;
    }

    public static final void setSdkListener(InstantSdkListener listener){
        mSdkListener = listener;
    }

}
