/*
 * Queued by the provider's start, this task binds the device-id service through the helper's
 * connection. If binding is refused, it asks the provider to report at once so the manager still
 * gets a callback.
 */
package com.android.gdt.qone.zui;

import android.content.Context;
import android.content.Intent;

public final class ZuiBindTask implements Runnable {
    public final ZuiIdProvider owner;

    public ZuiBindTask(ZuiIdProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ZuiServiceHelper helper = this.owner.helper;
        if (helper != null) {
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            // On success the binder arrives later through the helper's connection.
            boolean bind = helper.context.bindService(intent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
            if (bind) {
                ZuiServiceHelper.log("bindService Successful!");
            } else {
                ZuiIdProvider zuiIdProvider = helper.provider;
                if (zuiIdProvider != null) {
                    // With no service bound, this reports false with an empty AAID and OAID.
                    zuiIdProvider.notifyCallback();
                }
                ZuiServiceHelper.log("bindService Failed!!!");
            }
        }
    }
}
