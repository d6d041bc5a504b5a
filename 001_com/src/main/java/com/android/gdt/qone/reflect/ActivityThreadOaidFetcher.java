/*
 * Supplies advertising identifiers read through OaidStore, passing the limit-tracking flag, OAID
 * and VAID to the VendorManager stored by init. requestOaid first gets the current Application by
 * reflection on the hidden ActivityThread class. That Application is used only for the
 * limit-tracking check, while both IDs are read with the application context of the context given
 * to init. init must run first, since a null vendorManager makes requestOaid a no-op.
 */
package com.android.gdt.qone.reflect;

import android.content.Context;
import android.util.Log;

import com.android.gdt.oaid2.VendorManager;
import com.android.gdt.qone.base.IdProvider;

import java.lang.reflect.Method;

public final class ActivityThreadOaidFetcher implements IdProvider {

    public Context context;
    public VendorManager vendorManager;

    @Override
    public void init(Context context, VendorManager vendorManager) {
        this.context = context;
        this.vendorManager = vendorManager;
    }

    @Override
    public void requestOaid() {
        if (vendorManager != null) {
            Context ctx = null;
            // Obtain the application through the hidden ActivityThread API
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method_currentApplication = activityThread.getMethod("currentApplication");
                method_currentApplication.setAccessible(true);
                // invoke(null) works because currentApplication is static; any failure is logged
                // and leaves ctx null.
                ctx = (Context) method_currentApplication.invoke(null);
            } catch (Exception e) {
                Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
            }
            boolean isLatEnabled = false;
            // Without an Application, limit tracking stays false rather than being looked up.
            if (ctx != null) {
                isLatEnabled = OaidStore.getInstance().isLimitTracking(ctx, false);
            }
            OaidStore oaidStore = OaidStore.getInstance();
            String oaid = oaidStore.readId(context.getApplicationContext(), oaidStore.oaidKey);
            OaidStore vaidStore = OaidStore.getInstance();
            String vaid = vaidStore.readId(context.getApplicationContext(), vaidStore.vaidKey);
            vendorManager.callbackOaid(isLatEnabled, oaid, vaid, false);
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
    }
}
