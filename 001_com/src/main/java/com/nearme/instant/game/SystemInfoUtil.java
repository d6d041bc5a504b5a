/*
 * Builds the JSON string of device and screen facts the game reads: brand, model, screen and
 * window sizes divided by pixelRatio, notch height, theme, orientation, benchmark level, screen
 * top and safe area. getSystemInfo gathers these from GameHandle, the WindowManager, the renderer,
 * the platform provider and PerformanceHelper. The notch height from getNotchHeight feeds
 * getSafeArea and then getSafeAreaInsets. getSafeAreaInsets keeps a static cache of rectangles per
 * rotation, shared by all callers. isConnected is a separate network check.
 */
package com.nearme.instant.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.appcompat.app.AppCompatDelegate;

import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.utils.XGameLogger;

import java.util.HashMap;

import org.elrarix.lib.ElrarixActivity;
import org.elrarix.lib.ElrarixHelper;
import org.elrarix.lib.ElrarixRenderer;
import org.elrarix.lib.Utils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取系统基本信息的工具类
 *
 */
public class SystemInfoUtil {

    private static final String TAG = SystemInfoUtil.class.getSimpleName();
    public static String HUWEIP20 = "HUAWEIEML-AL00";
    /**
     * Read by getSystemInfo as deviceOrientation; this class never writes it, so it stays empty
     * unless set from outside.
     */
    public static String mDeviceOrientation = "";

    /**
     * Safe-area rectangles cached by display rotation (0..3). Each one is computed once and then
     * reused until the decor view size changes.
     */
    private static final SparseArray<Rect> safeAreaRecords = new SparseArray<>(4);
    /**
     * The decor size the safe-area cache was filled for. It starts at 0, so the first real decor
     * size clears the empty cache and records itself.
     */
    private static int safeAreaDecorWidth = 0;
    private static int safeAreaDecorHeight = 0;

    /**
     * 获取屏幕参数
     */
    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        return metric;
    }


    /**
     * Tries three sources in turn, each only while the result is still 0. First, the status-bar
     * height resource on devices reporting the screen feature. Second, the top inset of the decor
     * view's cutout on API 28+. Third, the display cutout on API 29+. Any exception, such as null
     * root insets before the view is attached, is logged, and the value found so far is returned.
     */
    private static int getNotchHeight(Activity activity) {
        int notchHeight = 0;

        try {
            if (activity.getPackageManager()
                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                int resIdOPPO = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resIdOPPO > 0) {
                    notchHeight = activity.getResources().getDimensionPixelSize(resIdOPPO);
                }
            }

            if (notchHeight == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        notchHeight = displayCutout.getSafeInsetTop();
                    }
                }
            }

            if (notchHeight == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
                if (cutout == null) {
                    return notchHeight;
                }

                // The larger side inset wins over the top inset. For example, left 0 and right 80
                // give 80; if both are 0, the top inset is used.
                int notchHeightTmp = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
                if(notchHeightTmp != 0){
                    notchHeight = notchHeightTmp;
                }else{
                    notchHeight = cutout.getSafeInsetTop();
                }
            }
        }catch (Exception e){
            XGameLogger.e(TAG, "getNotchHeight error="+e.getMessage());
            e.printStackTrace();
        }

        XGameLogger.d(TAG, "getNotchHeight="+notchHeight);
        return notchHeight;
    }

    /**
     * width and height are derived from the rectangle. For example, Rect(0, 80, 1080, 2340) gives
     * width 1080 and height 2260.
     */
    private static HashMap<String, Integer> getSafeArea(Activity activity, int notchHeight) {
        HashMap<String, Integer> map = new HashMap<>();
        Rect safeArea = getSafeAreaInsets(activity, notchHeight);

        map.put("left", safeArea.left);
        map.put("top", safeArea.top);
        map.put("right", safeArea.right);
        map.put("bottom", safeArea.bottom);
        map.put("width", safeArea.right - safeArea.left);
        map.put("height", safeArea.bottom - safeArea.top);

        return map;
    }

    /**
     * The notch is assumed to be at the top in the natural orientation, so the cut edge moves with
     * rotation: top at 0, left at 90, bottom at 180 and right at 270. For example, notch 80 on a
     * 1080x2340 decor at ROTATION_0 gives (0, 80, 1080, 2340). With no notch, the full decor
     * rectangle is returned.
     */
    private static Rect getSafeAreaInsets(Activity activity, int notchHeight) {
        boolean isSurfaceNotch = notchHeight > 0;
        Rect r = null;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        View currentDecorView = activity.getWindow().getDecorView();
        // A change in decor size, from resizing or a fold, makes every cached rotation stale, so
        // the whole cache is dropped. A null decor view leaves the cache as it is.
        if (currentDecorView != null && (currentDecorView.getWidth() != safeAreaDecorWidth
                || currentDecorView.getHeight() != safeAreaDecorHeight)) {
            safeAreaRecords.clear();
            safeAreaDecorWidth = currentDecorView.getWidth();
            safeAreaDecorHeight = currentDecorView.getHeight();
        }
        r = safeAreaRecords.get(rotation);
        if (r == null) {
            int realScreenWidth = 0;
            int realScreenHeight = 0;

            View decorView = activity.getWindow().getDecorView();
            if(decorView != null){
                XGameLogger.d(TAG, "getSafeAreaInsets: from decorView");
                realScreenWidth = decorView.getWidth();
                realScreenHeight = decorView.getHeight();
            }else{
                XGameLogger.d(TAG, "getSafeAreaInsets: from Metrics");
                realScreenWidth = getDisplayMetrics(activity).widthPixels;
                realScreenHeight = getDisplayMetrics(activity).heightPixels;
            }

            if (isSurfaceNotch) {
                switch (rotation) {
                    case Surface.ROTATION_0:
                        r = new Rect(0, notchHeight, realScreenWidth, realScreenHeight);
                        break;
                    case Surface.ROTATION_90:
                        r = new Rect(notchHeight, 0, realScreenWidth, realScreenHeight);
                        break;
                    case Surface.ROTATION_180:
                        r = new Rect(0, 0, realScreenWidth, realScreenHeight - notchHeight);
                        break;
                    case Surface.ROTATION_270:
                        r = new Rect(0, 0, realScreenWidth - notchHeight, realScreenHeight);
                        break;
                    default:
                        r = new Rect(0, 0, realScreenWidth, realScreenHeight);
                }
            } else {
                r = new Rect(0, 0, realScreenWidth, realScreenHeight);
            }

            // Cached per rotation until the decor size changes again, even if the notch height
            // passed in later differs.
            safeAreaRecords.put(rotation, r);
        }

        return r;
    }

    /**
     * Y position of the decor view on the screen, non-zero when the window does not start at the
     * top edge.
     */
    private static int getScreenTop(Activity activity) {
        int[] location = new int[2];
        activity.getWindow().getDecorView().getLocationOnScreen(location);
        XGameLogger.d(TAG, "getScreenTop: x " + location[0] + " y " + location[1]);
        return location[1];
    }

    /**
     * Returns null if GameHandle, the window manager, the display, the activity or the renderer is
     * missing, or if the JSON build fails. pixelRatio divides pixel sizes, so it must not be 0. On
     * API 30 and up, the WindowMetrics screen size is divided as well.
     */
    public static String getSystemInfo(Activity activity, int pixelRatio) {

        String brand = Build.BRAND; // 设备品牌
        String model = Build.MODEL; // 设备型号
        String system = "Android " + Build.VERSION.RELEASE; // 操作系统版本
        String language = ElrarixHelper.getCurrentLanguage();
        int screenWidth = 0;
        int screenHeight = 0;
        int unionVersion = 0;
        String coreVersion = "";
        String themeMode = "";
        String deviceOrientation = "";

        GameHandle gameHandle = GameHandle.getInstance();
        if (gameHandle == null) {
            XGameLogger.e(TAG, "uninitialized GameHandle");
            return null;
        }

        coreVersion = gameHandle.getVersionInfo();

        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            XGameLogger.e(TAG, "WindowManager no service");
            return null;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null) {
            XGameLogger.e(TAG, "getDefaultDisplay fail");
            return null;
        }

        try {
            // API 30+ uses the window bounds; older versions use the real display size including
            // system bars. Integer division truncates: 1080x2340 with pixelRatio 3 gives 360x780.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                screenWidth = windowMetrics.getBounds().width() / pixelRatio;
                screenHeight = windowMetrics.getBounds().height() / pixelRatio;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                screenWidth = dm.widthPixels / pixelRatio;
                screenHeight = dm.heightPixels / pixelRatio;
            }

        } catch (Exception ex) {
            // On API 30+ the same window-metrics call runs again; below it the resources'
            // DisplayMetrics replace getRealMetrics.
            ex.printStackTrace();
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
                screenWidth = windowMetrics.getBounds().width() / pixelRatio;
                screenHeight = windowMetrics.getBounds().height() / pixelRatio;
            }else {
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels / pixelRatio;
                screenHeight = dm.heightPixels / pixelRatio;
            }
        }

        int windowWidth = 0;
        int windowHeight = 0;

        ElrarixActivity instantGameActivity = ElrarixHelper.getElrarixActivity();
        if (instantGameActivity == null) {
            XGameLogger.e(TAG, "getRenderer failed");
            return null;
        }

        ElrarixRenderer renderer = instantGameActivity.getRenderer();
        if (renderer == null) {
            XGameLogger.e(TAG, "getRenderer failed");
            return null;
        }
        // Window size is the renderer's surface size, divided by pixelRatio in the same way.
        windowWidth = renderer.getScreenWidth() / pixelRatio;
        windowHeight = renderer.getScreenHeight() / pixelRatio;

        unionVersion = getUnionPlatformVersion(activity);

        int notchHeight = 0;
        notchHeight = getNotchHeight(activity);

        int performanceLevel = PerformanceHelper.getPerformanceLevel();

        // The theme is dark only when the default mode is not MODE_NIGHT_NO and the current
        // configuration has the night bit set; MODE_NIGHT_NO always gives light.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (nightMode != AppCompatDelegate.MODE_NIGHT_NO) {
            int uiMode = activity.getResources().getConfiguration().uiMode;
            if (Configuration.UI_MODE_NIGHT_YES == (uiMode & Configuration.UI_MODE_NIGHT_MASK)) {
                themeMode = "dark";
            } else {
                themeMode = "light";
            }
        } else {
            themeMode = "light";
        }

        deviceOrientation = SystemInfoUtil.mDeviceOrientation;

        int screenTop = getScreenTop(activity);

        HashMap<String, Integer> safeArea = getSafeArea(activity, notchHeight);

        JSONObject obj = new JSONObject();
        String systemInfo = null;
        try {
            obj.put("brand", brand);
            obj.put("model", model);
            obj.put("pixelRatio", pixelRatio);

            // On these devices the reported screen size is replaced by the window size.
            if (Utils.isOPPOFold() || Utils.isPanDisplay()) {
                obj.put("screenWidth", windowWidth);
                obj.put("screenHeight", windowHeight);
            } else {
                obj.put("screenWidth", screenWidth);
                obj.put("screenHeight", screenHeight);
            }
            obj.put("windowWidth", windowWidth);
            obj.put("windowHeight", windowHeight);
            obj.put("language", language);
            obj.put("coreVersion", coreVersion);
            // The same values appear under several keys: coreVersion/COREVersion,
            // platformVersion/platformVersionCode, and notchHeight/statusBarHeight.
            obj.put("COREVersion", coreVersion);
            obj.put("system", system);
            obj.put("platform", "ANDROID");
            obj.put("platformVersion", unionVersion);
            obj.put("platformVersionCode", unionVersion);
            obj.put("platformVersionName", "ANDROID");
            obj.put("notchHeight", notchHeight);
            obj.put("statusBarHeight", notchHeight);
            obj.put("theme", themeMode);
            obj.put("deviceOrientation", deviceOrientation);
            obj.put("benchmarkLevel", performanceLevel);
            obj.put("screenTop", screenTop);
            // The safe-area map becomes a nested object with left, top, right, bottom, width and
            // height.
            obj.put("safeArea", new JSONObject(safeArea));

            systemInfo = obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return systemInfo;
    }

    /**
     * Any Throwable, including a missing provider or a failed cast, falls back to 1031.
     */
    private static int getUnionPlatformVersion(Context context) {
        int unionVersion = 0;
        try {
            InstantRuntimeProvider instantRuntimeProvider = (InstantRuntimeProvider) GameProviderManager.getDefault().getProvider("game_instant");
            unionVersion = instantRuntimeProvider.getPlatformVersion(context);
        } catch (Throwable e) {
            unionVersion = 1031;
            XGameLogger.e(TAG, "getUnionPlatformVersion error" + e.getMessage(), e);
        }
        XGameLogger.d(TAG, "getUnionPlatformVersion="+unionVersion);
        return unionVersion;
    }


    /**
     * Returns false for a null context, a missing service, or no active network;
     * getActiveNetworkInfo returns null then, and the resulting exception is caught.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        try {
            return networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
