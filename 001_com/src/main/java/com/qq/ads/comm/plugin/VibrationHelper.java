/*
 * Vibrates the device for 200 ms through the SDK's global context. On API 23 and above it first
 * checks that the VIBRATE permission is granted; older versions skip the check.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

/**
 * @brief 设备震动工具类
 */
public class VibrationHelper
{
    
    public static void vibrate() {
        Context context = SdkContext.getInstance().getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission("android.permission.VIBRATE") == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            // A null system service means no vibration and no error.
            if (vibrator != null) {
                try {
                    // Any throwable from the vibrator is swallowed, so callers never see a
                    // failure.
                    vibrator.vibrate(200L);
                } catch (Throwable th) {
                }
            }
        }
    }
}
