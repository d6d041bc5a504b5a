package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.telephony.TelephonyManager;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.conn.ConnMgrTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.video.IVideoPlayer;

import java.lang.reflect.Field;

/**
 * Helpers of the template views.
 */
public class Utils {
    private static final String TAG = "Utils";

    public interface ILoadResult {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Takes the video's first frame through the player off the main thread and answers on it.
     */
    public static void getFirstMediaFrameAsync(final IVideoPlayer player, final String url, final ILoadResult result) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = player.getVideoFirstFrame(url);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            result.onSuccess(bitmap);
                        } else {
                            result.onFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets a field declared by the object's class or one of its super classes (e.g. a framework
     * view's private flag); false when there is none or it can't be set.
     */
    public static boolean setDeclaredFieldValue(Object target, String fieldName, Object value) {
        if (target == null || fieldName == null) {
            return false;
        }
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                LogTool.w(TAG, "setDeclaredFieldValue " + fieldName, e);
                return false;
            }
        }
        return false;
    }

    /**
     * The network the device is on, as the interstitial's title bar shows it: "WiFi", the mobile
     * generation (2G to 5G), or "无网络" without a connection.
     */
    public static String getNetworkStatus(Context context) {
        if (!ConnMgrTool.isNetAvailable(context)) {
            return "无网络";
        }
        if (ConnMgrTool.isWifiActive(context)) {
            return "WiFi";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        switch (info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            default:
                return "3G";
        }
    }

    /** True when the display is set larger than the device's default density. */
    public static boolean isExceedDefaultDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE;
    }

    /** Zero or more when the screen's long/short side ratio reaches the target ratio. */
    public static int compareTargetToScreenRatio(Context context, float targetRatio) {
        return Float.compare(WinMgrTool.getScreenAspectRatio(context), targetRatio);
    }
}
