/*
 * Guards start and stop of the location manager with one atomic flag, and wraps its reads so they
 * never throw. register initialises the manager at most once until unregister runs. unregister
 * destroys the manager only if register had set the flag. On any exception the reads log it and
 * return a zero fix.
 */
package com.ixtavio.mobad.service;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.location.LocationInfo;
import com.ixtavio.mobad.common.location.LocationManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位工具类
 */
public class LocationTool {
    private static final String TAG = "LocationTool";

    /**
     * compareAndSet on this flag lets only one of several concurrent register calls start the
     * manager.
     */
    private static AtomicBoolean mInit = new AtomicBoolean(false);

    public static boolean hasInit(){
        return mInit.get();
    }

    public static double[] obtainLocation() {
        double[] result = new double[]{0.0, 0.0};
        try {
            result = LocationManager.getInstance().obtainLocation();
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return result;
    }

    public static LocationInfo obtainLocationInfo() {
        LocationInfo result = new LocationInfo(0.0d, 0.0d, 0L, false);
        try {
            result = LocationManager.getInstance().obtainLocationInfo();
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return result;
    }

    public static void register(Context context) {
        try {
            // A null context leaves the flag unset, so a later call with a context can still
            // register.
            if (context != null && mInit.compareAndSet(false, true)) {
                LogTool.i(TAG, "register");
                LocationManager.getInstance().init(context);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }

    public static void unregister() {
        try {
            if (mInit.compareAndSet(true, false)) {
                LogTool.i(TAG, "unregister");
                LocationManager.getInstance().destroy();
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
    }
}
