package com.oplus.tingle.ipc.serviceproxy;

import android.content.Context;

import com.oplus.tingle.ipc.SlaveBinder;

/**
 * Base of a system service proxy: init builds mProxy over the original service; a call made on the
 * thread named in mLocalKey goes once through mSlaveBinder. resetCacheInternal writes a service
 * object into the framework's cache of that service.
 */
public abstract class SystemServiceProxy<T> {
    protected String mServiceName;
    protected T mOriginalService;
    protected T mProxy;
    protected SlaveBinder mSlaveBinder;
    protected final ThreadLocal<String> mLocalKey = new ThreadLocal<>();

    public abstract void init(Context context);

    public abstract void resetCacheInternal(Context originContext, Object realServiceInterface);

    public void resetServiceCache(Context originContext, Object realServiceInterface) {
        resetCacheInternal(originContext, realServiceInterface);
    }
}
