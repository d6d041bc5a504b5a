/*
 * Static helpers for the game activity: reading Android system properties by reflection, hiding
 * system bars, detecting fold and tablet devices, and turning loopj headers into a map. The window
 * helpers share static state. setActivity stores the activity and the status-bar choice,
 * hideSystemBars acts on them, and clearData drops them. As a result, hideSystemBars does nothing
 * before setActivity or after clearData.
 */
package org.elrarix.lib;

import app.core.DisplayCutoutHelper;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.Header;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    private static Activity sActivity;
    private static Boolean sIsShowStatusBar;

    /**
     * Looks the property up through android.os.SystemProperties by reflection; any exception is
     * swallowed and the initial empty string returned.
     */
    public static String getValueFromProp(String property) {
        String ret = "";
        try {
            Class<?>[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            // 利用class类的反射创建 SystemProperties类的class的实例
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            // 获取 class SystemProperties 中的 get 方法，其内传递的参数是 String 类型
            Method getProperty = SystemProperties.getDeclaredMethod("get", typeArgs);
            Object[] valueArgs = new Object[1];
            valueArgs[0] = property;
            // 最后以反射的方式执行 method 方法
            ret = (String) getProperty.invoke(SystemProperties, valueArgs);
        } catch (Exception e) {
        }
        return ret;
    }

    public static void hideSystemBars() {
        if (sActivity == null) {
            return;
        }
        Window w = sActivity.getWindow();
        if(w == null) return;
        final WindowInsetsControllerCompat insetsControllerCompat = WindowCompat.getInsetsController(w, w.getDecorView());
        if(insetsControllerCompat != null) {
            if (insetsControllerCompat.getSystemBarsBehavior() != WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) {
                insetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
            // sIsShowStatusBar is unboxed here, so it must be non-null; setActivity sets it
            // together with sActivity. When the status bar is kept, only the navigation bar is
            // hidden.
            if(!sIsShowStatusBar) insetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
            else insetsControllerCompat.hide(WindowInsetsCompat.Type.navigationBars());
        }
        // Short-edges mode lets the window extend into a display cutout; the attributes are
        // written back only when the mode differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // P = 28
            // 支持异形屏
            WindowManager.LayoutParams params = w.getAttributes();
            if (params != null && params.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                w.setAttributes(params);
            }
        }
        // Lets content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(w, false);
    }

    // 封装后的判断
    public static boolean isOPPOFold() {
        boolean isFold = false;
        boolean isNeedRemap = false;
        try {
            Class<?> oplusFeatureConfigManager = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Object configManagerInstance = oplusFeatureConfigManager.getMethod("getInstance").invoke(null);
            Method hasFeatureMethod = oplusFeatureConfigManager.getDeclaredMethod("hasFeature", String.class);
            Object hwResult = hasFeatureMethod.invoke(configManagerInstance, "oplus.hardware.type.fold");
            Object swResult = hasFeatureMethod.invoke(configManagerInstance, "oplus.software.fold_remap_display_disabled");

            if (hwResult instanceof Boolean) {
                isFold = (Boolean) hwResult;
            }

            // The remap flag is read only after a Boolean hardware answer; if the cast here
            // throws, the catch below keeps isFold as already set and isNeedRemap false.
            if (hwResult instanceof Boolean && swResult != null) {
                isNeedRemap = (Boolean) swResult;
            }
        } catch (Throwable e) {
            XGameLogger.e("Utils", "isOPPOFold(), " + e.toString());
        }
        // 只有当硬件支持折叠屏，且不需要系统重映射功能时，才返回 true
        return isFold && !isNeedRemap;
    }

    public static boolean isPanDisplay() {
        // True only when the build characteristics property contains "tablet"; an empty or failed
        // lookup gives false.
        String characteristics = getValueFromProp("ro.build.characteristics");
        if (characteristics != null && !characteristics.isEmpty()) {
            return characteristics.contains("tablet");
        }
        return false;
    }

    @Nullable
    public static Map<String, String> parseHeaders(@Nullable Header[] cHeaders) {
        // Returns null, not an empty map, when there are no headers; for duplicate names the last
        // value wins because HashMap.put replaces it.
        if (cHeaders == null || cHeaders.length == 0) return null;
        final Map<String, String> headers = new HashMap<>();
        for (final Header header : cHeaders) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    public static void setActivity(Activity activity, boolean isShowStatusBar) {
        sActivity = activity;
        sIsShowStatusBar = isShowStatusBar;
    }

    public static void clearData() {
        if (sActivity != null) sActivity = null;
        if (sIsShowStatusBar != null) sIsShowStatusBar = null;
    }

}
