/*
 * Applies the same one-shot, per-thread diversion to INotificationManager. Calls reach the real
 * notification service unless mLocalKey equals the calling thread's name. In that case, that
 * single call uses an interface over a SlaveBinder wrapping the real binder, and the key is
 * removed. resetCacheInternal stores a given interface in NotificationManager's static sService
 * field.
 */
package com.oplus.tingle.ipc.serviceproxy.app;

import android.app.INotificationManager;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.oplus.tingle.ipc.SlaveBinder;
import com.oplus.tingle.ipc.serviceproxy.SystemServiceProxy;

import java.lang.reflect.Proxy;

public class NotificationManagerProxy extends SystemServiceProxy<INotificationManager> {

    public NotificationManagerProxy() {
        mServiceName = Context.NOTIFICATION_SERVICE;
    }

    @Override
    public void init(Context context) {
        mOriginalService = NotificationManager.getService();
        mSlaveBinder = new SlaveBinder(mOriginalService.asBinder());
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        mProxy = (INotificationManager) Proxy.newProxyInstance(classLoader, new Class[]{INotificationManager.class},
                (proxy, method, args) -> {
                    if (TextUtils.equals(mLocalKey.get(), Thread.currentThread().getName())) {
                        resetServiceCache(context, mOriginalService);
                        // Removed before invoking, so the next call on this thread goes to
                        // mOriginalService.
                        mLocalKey.remove();
                        Object obj = INotificationManager.Stub.asInterface(mSlaveBinder);
                        return method.invoke(obj, args);
                    } else {
                        return method.invoke(mOriginalService, args);
                    }
                });
    }

    @Override
    public void resetCacheInternal(Context originContext, Object realServiceInterface) {
        // The null receiver targets the static field, so the value is shared by all
        // NotificationManager instances in the process.
        mirror.android.app.NotificationManager.sService.set(null, realServiceInterface);
    }
}
