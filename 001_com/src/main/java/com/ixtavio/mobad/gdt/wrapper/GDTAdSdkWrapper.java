/*
 * Static entry points that call GDTAdSdk's init and start, catch any Throwable (Errors included)
 * and report it through ExceptionUtils instead of letting it reach the caller.
 */
package com.ixtavio.mobad.gdt.wrapper;

import android.content.Context;

import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.Map;

public class GDTAdSdkWrapper {


    public static void initWithoutStart(Context context, String appId, IService serviceRef, Map<String,String> extraMap) {
        try {
            GDTAdSdk.initWithoutStart(context, appId);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, serviceRef, extraMap);
        }
    }

    public static void start(GDTAdSdk.OnStartListener listener,IService serviceRef, Map<String,String> extraMap) {
        try {
            GDTAdSdk.start(listener);
        } catch (Throwable e) {
            ExceptionUtils.notifyException(e, serviceRef, extraMap);
        }
    }
}
