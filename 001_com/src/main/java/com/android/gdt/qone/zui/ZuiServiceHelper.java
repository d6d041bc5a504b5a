/*
 * Holds the context, owning provider, bound service and the connection that fills it. The
 * provider, bind task and connection all read and write these shared fields.
 */
package com.android.gdt.qone.zui;

import android.content.Context;

import com.android.gdt.qone.logging.Logger2;

public final class ZuiServiceHelper {
    public final ZuiServiceConnection serviceConnection;
    public Context context = null;
    public ZuiDeviceIdInterface service;
    public ZuiIdProvider provider = null;

    /**
     * Rejects a null context before anything is stored. The connection is created last, with this
     * helper as its target.
     */
    public ZuiServiceHelper(Context context, ZuiIdProvider provider) {
        if (context == null) {
            throw new NullPointerException("Context can not be null.");
        }
        this.context = context;
        this.provider = provider;
        this.serviceConnection = new ZuiServiceConnection(this);
    }

    /**
     * Routes messages to the info level of the shared logger.
     */
    public static void log(String msg) {
        Logger2.info(msg);
    }
}
