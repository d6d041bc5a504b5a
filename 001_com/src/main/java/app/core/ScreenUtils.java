/*
 * Static helpers that measure the display in pixels, branching on DeviceFlags.isAndroidROrLater.
 * The real-size methods report the full display or the maximum window bounds and log the result.
 * The available-size methods report the current window minus system-bar insets on newer releases
 * and the resource display metrics on older ones, and the deprecated legacy methods delegate to
 * them.
 */
package app.core;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

public class ScreenUtils {

    public static int getRealScreenHeight(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int realScreenHeight;
        // Before Android R, getRealSize on the default display gives the full size including
        // system bars; from R on, the maximum window metrics' bounds are used.
        if (!DeviceFlags.isAndroidROrLater()){
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            realScreenHeight = point.y;
        }
        else {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            realScreenHeight = windowMetrics.getBounds().height();
        }
        Logger2.debug(ScreenUtils.class.getSimpleName(),"realScreenHeight = "+realScreenHeight);
        return realScreenHeight;
    }

    public static int getRealScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int realScreenWidth;
        if (!DeviceFlags.isAndroidROrLater()){
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            realScreenWidth = point.x;
        }
        else {
            WindowMetrics windowMetrics = windowManager.getMaximumWindowMetrics();
            realScreenWidth = windowMetrics.getBounds().width();
        }
        Logger2.debug(ScreenUtils.class.getSimpleName(),"realScreenWidth = "+realScreenWidth);
        return realScreenWidth;
    }

    public static int getAvailableScreenHeight(Context context){
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (!DeviceFlags.isAndroidROrLater()){
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        WindowInsets windowInsets = windowMetrics.getWindowInsets();
        // Insets ignoring visibility count system bars even when they are hidden, so the result
        // does not change when bars are toggled; a 2400-pixel window with 80 top and 120 bottom
        // insets gives 2200.
        Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        return windowMetrics.getBounds().height() - insets.top - insets.bottom;
    }

    public static int getAvailableScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (!DeviceFlags.isAndroidROrLater()){
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
        WindowInsets windowInsets = windowMetrics.getWindowInsets();
        Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        // Same subtraction horizontally, which matters when bars sit at a side: a 1080-pixel-wide
        // window with a 126-pixel right inset yields 954.
        return windowMetrics.getBounds().width() - insets.left - insets.right;
    }


    @Deprecated
    public static int getLegacyScreenHeight(Context context){
        return getAvailableScreenHeight(context);
    }

    @Deprecated
    public static int getLegacyScreenWidth(Context context){
        return getAvailableScreenWidth(context);
    }

    /**
     * Looks up string resource i through the given context.
     */
    public static String getStringResource(Context context,int i){
        return context.getString(i);
    }
}
