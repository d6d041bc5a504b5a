/*
 * Records whether an activity is in portrait or landscape by writing one of two string constants
 * into a static field of SystemInfoUtil.
 */
package com.nearme.play.sdk.model;

import android.app.Activity;

import com.garberex.appcompat.orientationutil.COUIOrientationUtil;
import com.nearme.instant.game.SystemInfoUtil;
import com.nearme.play.sdk.GameLifecyclePoster;

public class DeviceOrientationManager extends GameLifecyclePoster.LifecycleListener.Adapter {

    public static final String ORIENTATION_LAND = "landscape";
    public static final String ORIENTATION_PORT = "portrait";


    /**
     * Anything COUIOrientationUtil does not report as portrait is stored as landscape.
     */
    public static void initOrientation(Activity activity) {
        if (COUIOrientationUtil.isPortrait(activity)) {
            SystemInfoUtil.mDeviceOrientation = ORIENTATION_PORT;
        } else {
            SystemInfoUtil.mDeviceOrientation = ORIENTATION_LAND;
        }

    }

}
