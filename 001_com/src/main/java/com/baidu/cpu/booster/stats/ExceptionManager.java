/*
 * Provides the IExceptionApi called by CpuStatsUtils.exceptionHandler. As shown, getApi returns
 * EMPTY, which logs only the message and drops the throwable.
 */
package com.baidu.cpu.booster.stats;

import android.util.Log;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

/**
 * Desc: exception manager.
 */
@Autowired
public class ExceptionManager {

    private static final String TAG = "CpuStatsManager-Booster";

    private static final IExceptionApi EMPTY = new IExceptionApi() {
        @Override
        public void doExceptionHandler(String msg, Throwable throwable) {
            Log.d(TAG, "doExceptionHandler: msg = " + msg);
        }
    };

    @Inject(force = false)
    public static IExceptionApi getApi() {
        return EMPTY;
    }
}
