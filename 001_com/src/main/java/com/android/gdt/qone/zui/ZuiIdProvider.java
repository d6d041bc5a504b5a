/*
 * Provider for the device-id service. init builds a helper holding the context and connection,
 * start queues the bind task, and the getters query the bound service through the helper.
 * notifyCallback gathers support, AAID and OAID for the manager and reports failure if anything
 * throws. Getters return empty when the service is missing, unsupported or fails. init must run
 * before start, since the bind task reads helper.
 */
package com.android.gdt.qone.zui;

import android.content.Context;

import com.android.gdt.oaid2.VendorManager;
import com.android.gdt.qone.core.task.TaskExecutor;
import com.android.gdt.qone.logging.Logger2;
import com.android.gdt.qone.vendor.IdProvider;

public final class ZuiIdProvider implements IdProvider {
    /**
     * Bound to this instance at construction, so it reads whatever helper init sets later.
     */
    public final ZuiBindTask bindTask = new ZuiBindTask(this);
    public VendorManager manager;
    public ZuiServiceHelper helper;

    @Override
    public void release() {
    }

    @Override
    public void init(Context context, VendorManager manager) {
        this.manager = manager;
        // A null context makes the helper constructor throw, so init fails and helper stays unset.
        this.helper = new ZuiServiceHelper(context, this);
    }

    @Override
    public void start() {
        TaskExecutor.execute(bindTask);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void stop() {
        if (helper != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, for example after a failed bind. That is logged and cleanup
                // continues.
                helper.context.unbindService(helper.serviceConnection);
                ZuiServiceHelper.log("unBind Service successful");
            } catch (IllegalArgumentException e) {
                Logger2.error("unBind Service exception");
            }
            // Cleared whether or not unbinding worked, so the getters return empty afterwards.
            helper.service = null;
        }
    }

    public final String getAaid() {
        // Each getter runs its own remote support check. A full notifyCallback on a supported
        // service therefore makes five transactions: one check of its own, then a check and a
        // query in each getter.
        if (!isSupported()) {
            return "";
        }

        String Aaid = null;

        Context context = helper.context;
        if (context == null) {
            ZuiServiceHelper.log("Context is null.");
            throw new IllegalArgumentException("Context is null, must be new OpenDeviceId first");
        }
        String pkgName = context.getPackageName();
        ZuiServiceHelper.log("zhangsan, getAAID package：" + pkgName);
        // A null or empty package name skips the remote call and leaves the result empty.
        if (pkgName == null || pkgName.equals("")) {
            ZuiServiceHelper.log("input package is null!");
        } else {
            try {
                ZuiDeviceIdInterface service = helper.service;
                if (service != null) {
                    Aaid = ((ZuiDeviceIdProxy) service).getAaid(pkgName);
                }
            } catch (Exception e) {
                Logger2.error("getAAID error, RemoteException!");
            }
        }
        // A null from the proxy or a skipped call becomes an empty string.
        if (Aaid == null) {
            Aaid = "";
        }
        return Aaid;
    }

    public final String getOaid() {
        if (!isSupported()) {
            return "";
        }

        String oaid = null;

        Context context = helper.context;
        if (context == null) {
            Logger2.error("Context is null.");
            throw new IllegalArgumentException("Context is null, must be new OpenDeviceId first");
        }

        try {
            ZuiDeviceIdInterface service = helper.service;
            if (service != null) {
                oaid = ((ZuiDeviceIdProxy) service).getOaid();
            }
        } catch (Exception e) {
            Logger2.error("getOAID error, RemoteException!");
            e.printStackTrace();
        }
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    /**
     * Returns false when there is no helper or service, or the call throws; the proxy itself
     * already returns false on a RemoteException.
     */
    public final boolean isSupported() {
        if (helper != null) {
            try {
                if (helper.service != null) {
                    ZuiServiceHelper.log("Device support opendeviceid");
                    return ((ZuiDeviceIdProxy) helper.service).isSupported();
                }
            } catch (Exception e) {
                Logger2.error("isSupport error, RemoteException!");
            }
        }
        return false;
    }

    /**
     * Arguments to the manager are the support flag, AAID, OAID and false. Any Throwable,
     * including the IllegalArgumentException the getters throw on a null context, becomes a
     * failure report with empty identifiers.
     */
    public final void notifyCallback() {
        try {
            if (manager != null) {
                manager.callbackOaid(isSupported(), getAaid(), getOaid(), false);
            }
        } catch (Throwable ignored) {
            if (manager != null) {
                manager.callbackOaid(false, "", "", false);
            }
        }
    }
}
