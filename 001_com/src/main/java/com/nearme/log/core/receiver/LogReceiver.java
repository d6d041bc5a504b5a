package com.nearme.log.core.receiver;

import app.core.ReceiverLifecycle;
import app.core.TaskRecord;
import app.core.TraceDataSource;
import app.core.UserTraceManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Records the screen turning on and off into the trace.
 */
public final class LogReceiver extends BroadcastReceiver implements ReceiverLifecycle {
    public static final String SCREEN_TAG = "Screen_Info";
    public TraceDataSource dataSource;

    public LogReceiver(TraceDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dataSource != null && intent != null) {
            dataSource.add(new TaskRecord(SCREEN_TAG, intent.getAction(), (byte) 3, null, null));
        }
    }

    @Override
    public void register(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, filter);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            if (UserTraceManager.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }
}
