/*
 * Hides system bars for immersive screens through the AndroidX insets controller. In full-screen
 * mode it hides all bars and lets content draw into the display cutout; otherwise it keeps the
 * status bar, hides only the navigation bar and keeps content inset. The Activity overloads return
 * quietly for a null or finishing activity or a null window, then delegate to the Window overload,
 * which also sets the cutout mode through adapterDisplayCutout. The register variant adds a
 * decor-view listener that reapplies the same mode whenever the bars come back. The unregister
 * variant applies the mode once and removes that listener.
 */
package com.nearme.play.sdk.utils;

import app.core.WindowCompat2;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ActivityUtil {

    /**
     * Set a cutoutmode for a Window, make it be fullscreen on Android P and above!
     * @param window
     * @param mode#LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES should cover caved area
     *             #LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT not cover caved area
     */
    private static void adapterDisplayCutout(Window window, int mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            //If device API level is less than 28,WindowManager.LayoutParams.layoutInDisplayCutoutMode is not needed
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return;
        }

        // Returning early skips a redundant setAttributes call when the window already uses the
        // requested mode.
        if (attributes.layoutInDisplayCutoutMode == mode) {
            return;
        }
        WindowCompat2.setLayoutInDisplayCutoutMode(attributes, mode);
        window.setAttributes(attributes);
    }

    public static void hideSystemBar(final Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        hideSystemBar(window, fullScreen);
    }

    public static void hideSystemBarAndRegister(final Activity activity, final boolean fullScreen) {
        hideSystemBar(activity, fullScreen);
        try {
            // Any exception while reaching the decor view is caught and printed so the caller
            // carries on. This includes a null activity, which the earlier call returned from
            // without error.
            View decorView = activity.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A visibility of 0 means no system UI flags remain set, so the bars have
                    // reappeared. They are hidden again with the fullScreen value captured when
                    // the listener was registered.
                    if (visibility == 0) {
                        hideSystemBar(activity, fullScreen);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSystemBarAndUnRegister(final Activity activity, final boolean fullScreen) {
        hideSystemBar(activity, fullScreen);
        try {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideSystemBar(final Window window, boolean fullScreen) {
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController == null) {
            return;
        }

        int systemBarsBehavior = insetsController.getSystemBarsBehavior();
        // With swipe-transient behavior the user can pull the bars in briefly without undoing the
        // hide. The behavior is only written when it differs from the current one.
        if (systemBarsBehavior != WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        if (fullScreen) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            adapterDisplayCutout(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            // Not fitting system windows lets content lay out edge to edge under the hidden bars
            // and cutout. The other branch turns fitting back on so content stays below the
            // visible status bar.
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            insetsController.show(WindowInsetsCompat.Type.statusBars());
            insetsController.hide(WindowInsetsCompat.Type.navigationBars());
            adapterDisplayCutout(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
            WindowCompat.setDecorFitsSystemWindows(window, true);
        }
    }
}
