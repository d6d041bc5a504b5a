package com.nearme.play.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.floating.FloatingViewManger;

/**
 * The system side bar (com.coloros.smartsidebar) that takes the floating view's place in
 * landscape games: its switch in the settings, its shown state, and the permission to drive it.
 */
public class SlideBarUtil {
    private static final String TAG = "SlideBarUtil";

    /** 1 when the side bar is switched on for games. */
    public static final String KEY_SLIDE_BAR_SETTING = "smart_sidebar_game_switch";
    /** 0 while the side bar leaves the game screen to the floating view. */
    public static final String KEY_SLIDE_BAR_VALUE = "smart_sidebar_game_state";
    public static final String PERMISSION_SLIDE_BAR = "com.coloros.smartsidebar.permission.OPERATE_SIDEBAR";

    private static ContentObserver sObserver;

    public static boolean hasSlideBarPermission(Activity activity) {
        return activity.checkSelfPermission(PERMISSION_SLIDE_BAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getSlideBarSettingValue(Activity activity) {
        return Settings.Secure.getInt(activity.getContentResolver(), KEY_SLIDE_BAR_SETTING, 0);
    }

    public static int getSlideBarValue(Activity activity) {
        return Settings.Secure.getInt(activity.getContentResolver(), KEY_SLIDE_BAR_VALUE, 0);
    }

    /**
     * Follows the side bar state: the floating view shows again or hides as it changes.
     */
    public static void registerSlideBarListener(final Activity activity) {
        if (sObserver != null) {
            return;
        }
        sObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                boolean show = FloatingManager.getInstance().shouldShowInSlideVersion(activity);
                QGLog.d(TAG, "slide bar changed, floating view show: " + show);
                FloatingViewManger.getInstance().setFloatingViewVisibility(activity, show);
            }
        };
        Uri uri = Settings.Secure.getUriFor(KEY_SLIDE_BAR_VALUE);
        activity.getContentResolver().registerContentObserver(uri, false, sObserver);
    }

    public static void unRegisterSlideBarListener(Activity activity) {
        if (sObserver != null) {
            activity.getContentResolver().unregisterContentObserver(sObserver);
            sObserver = null;
        }
    }
}
