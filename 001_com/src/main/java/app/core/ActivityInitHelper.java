package app.core;

import android.app.Activity;

import com.nearme.play.sdk.utils.ActivityUtil;

/**
 * Last step of a game activity's onCreate: hides the system bars and keeps them hidden. onStop
 * undoes the listener through ActivityUtil.hideSystemBarAndUnRegister.
 */
public class ActivityInitHelper {

    private ActivityInitHelper() {
    }

    public static void onActivityCreated(Activity activity) {
        ActivityUtil.hideSystemBarAndRegister(activity, true);
    }
}
