/*
 * Turns raw sensor degrees into three rotation buckets, 0, -90 and 90, and calls onRotationChanged
 * only when the bucket differs from the last one. When the context is an Activity, the starting
 * bucket comes from its display rotation, so the current orientation fires no callback. Otherwise
 * the start value stays -1, and the first known reading always fires.
 */
package com.syvonix.lib.applet.media.video.orientation;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import org.jetbrains.annotations.NotNull;

/**
 * 屏幕方向监听者
 */
public abstract class OrientationListener extends OrientationEventListener {

    private int lastOrientation = -1;

    public OrientationListener(@NotNull Context context) {
        super(context);
        initOrientation(context);
    }

    /**
     * 检测初始OrientationListener要监听到的方向
     *
     * @param context 上下文
     */
    private void initOrientation(Context context) {
        Activity topActivity = context instanceof Activity ? (Activity) context : null;
        if (topActivity != null) {
            lastOrientation = mapToRotation(
                    com.syvonix.lib.applet.externallib.easyphotos.cameralibrary.g.DisplayRotationUtils.getRotationDegrees(topActivity));
        }
    }

    @Override
    final public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            //未知时，不做处理
            return;
        }
        orientation = mapToRotation(orientation);
        if (lastOrientation != orientation) {
            onRotationChanged(orientation);
            lastOrientation = orientation;
        }
    }

    /**
     * Worked values: 30, 45 and 330 give 0, 100 gives -90, and 200 gives 90. Any reading past the
     * first branch lies between 46 and 314, so only the 180 comparison decides between -90 and 90.
     */
    private int mapToRotation(int orientation) {
        /*
         * 监听OrientationListener
         *
         * 当手机方向在0~45，或者315~360度范围时，web:portrait, android:0
         * 当手机方向在45~315度范围时，web:landscape, android: 90或-90
         * */
        if ((orientation >= 0 && 45 >= orientation) || orientation >= 315) {
            return 0;
        } else if ((180 > orientation || 315 <= orientation)) {
            return -90;
        } else {
            //180-315
            return 90;
        }
    }

    public abstract void onRotationChanged(int rotation);
}
