/*
 * Base for objects that follow a BaseActivity. register() adds the instance both to the activity's
 * lifecycle registry and to the activity's own callback list. After that, lifecycle, orientation
 * and size events arrive through the empty methods below, which subclasses override selectively.
 * Helpers expose the activity's orientation and whether its host is configured for float mode.
 */
package com.syvonix.lib.applet.layout;

import com.syvonix.lib.applet.lifecycle.LifecycleObserver;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.modules.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Activity lifecycle observer
 */
public class ActivityObserver implements BaseActivity.ActivityCallback, LifecycleObserver {
    @NotNull
    private final BaseActivity activity;

    @SuppressWarnings("WeakerAccess")
    public ActivityObserver(@NotNull BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Get the Activity object
     */
    @NotNull
    public final BaseActivity getActivity() {
        return activity;
    }

    /**
     * Get Activity orientation
     */
    public final int getOrientation() {
        return activity.getOrientation();
    }

    /**
     * Check if it is in floating mode
     */
    public final boolean isFloatMode2() {
        // Float mode can be true only for a FinAppHomeActivity, whose host config decides. Any
        // other BaseActivity gives false.
        return (activity instanceof FinAppHomeActivity) && ((FinAppHomeActivity) activity).getHost().getFinAppConfig().isFloatMode();
    }

    /**
     * Register activity lifecycle observer
     */
    public void register() {
        // Registering in both places lets events from either source reach the overrides in this
        // class and its subclasses.
        activity.getLifecycleRegistry().addObserver(this);
        activity.addCallback(this);
    }

    /**
     * @see #register register
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight) {
    }
}
