/*
 * Builds a dynamic IActivityManager proxy that forwards calls to the real activity manager
 * service. The exception is a thread whose name matches mLocalKey: that thread's next call runs
 * against an interface built on a SlaveBinder around the real binder. resetCacheInternal writes an
 * interface into the framework's cached IActivityManager singleton.
 */
package com.oplus.tingle.ipc.serviceproxy.app;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.oplus.tingle.ipc.SlaveBinder;
import com.oplus.tingle.ipc.serviceproxy.SystemServiceProxy;

import java.lang.reflect.Proxy;

import mirror.android.util.Singleton;

public class ActivityManagerProxy extends SystemServiceProxy<IActivityManager> {
    private Object mIActivityManagerSingleton;

    public ActivityManagerProxy(){
        mServiceName = Context.ACTIVITY_SERVICE;
    }

    @Override
    public void init(Context context){
        mOriginalService = ActivityManager.getService();
        mSlaveBinder = new SlaveBinder(mOriginalService.asBinder());
        // Captured once in init, so resetCacheInternal writes into this same singleton object
        // later.
        mIActivityManagerSingleton = mirror.android.app.ActivityManager.IActivityManagerSingleton.get(null);
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        mProxy = (IActivityManager) Proxy.newProxyInstance(classLoader, new Class[]{IActivityManager.class},
                (proxy, method, args) -> {
                    if (TextUtils.equals(mLocalKey.get(), Thread.currentThread().getName())) {
                        resetServiceCache(context, mOriginalService);
                        // Clearing the key makes the diversion one-shot. With key "worker" on
                        // thread "worker", the first call uses the slave binder and the second
                        // goes to mOriginalService.
                        mLocalKey.remove();
                        Object iamObj = IActivityManager.Stub.asInterface(mSlaveBinder);
                        return method.invoke(iamObj, args);
                    } else {
                        return method.invoke(mOriginalService, args);
                    }
                });
    }

    @Override
    public void resetCacheInternal(Context originContext, Object realServiceInterface) {
        Singleton.mInstance.set(mIActivityManagerSingleton, realServiceInterface);
    }
}
