/*
 * Vibrates the device for a short or a long fixed time when an applet asks, and reports through
 * the callback. Both calls check the VIBRATE permission first and report unauthorized, with the
 * event name, when it is missing. Otherwise they vibrate through one Vibrator fetched on first use
 * and report success.
 */
package com.syvonix.lib.applet.api.device

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import org.json.JSONObject

class VibrateApi(val mActivity: Activity) : BaseApi(mActivity) {

    override fun apis(): Array<String> {
        return arrayOf("vibrateShort", "vibrateLong")
    }
    
    /**
     * Null when the lookup throws or returns something other than a Vibrator; the calls below then
     * skip vibrating through ?. but still report success.
     */
    private val vibrator by lazy {
        try {
            mActivity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "vibrateShort" -> vibrateShort(param, callback)
            "vibrateLong" -> vibrateLong(param, callback)
        }
    }

    /**
     * 使手机振动150ms
     */
    @SuppressLint("MissingPermission")
    private fun vibrateShort(param: JSONObject, callback: ICallback) {
        if (!isPermissionGranted(context, Manifest.permission.VIBRATE)) {
            unauthorized(callback, "vibrateShort", arrayOf(Manifest.permission.VIBRATE))
            return
        }
        // VibrationEffect needs API 26. Older versions use the plain duration call, which takes no
        // amplitude, so type has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // optString gives an empty string when type is missing, which falls to the else
            // branch.
            val type = param.optString("type")
            FLog.d("InnerApi", "vibrateShort $type")
            // Maps type to an amplitude in createOneShot's range of 1 to 255, with heavy at the
            // top value of 255. -1 equals VibrationEffect.DEFAULT_AMPLITUDE, so a missing or
            // unknown type uses the device default.
            val amplitude = when (type) {
                //微弱强度
                "light" -> 85

                //中等强度
                "medium" -> 170

                //高强
                "heavy" -> 255

                else -> -1
            }
            vibrator?.vibrate(VibrationEffect.createOneShot(150, amplitude))
        } else {
            vibrator?.vibrate(150)
        }
        callback.onSuccess(null)
    }

    /**
     * 使手机振动400ms
     */
    @SuppressLint("MissingPermission")
    private fun vibrateLong(param: JSONObject, callback: ICallback) {
        if (!isPermissionGranted(context, Manifest.permission.VIBRATE)) {
            unauthorized(callback, "vibrateLong", arrayOf(Manifest.permission.VIBRATE))
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // There is no strength option here; the long vibration always uses the default
            // amplitude.
            vibrator?.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(400)
        }
        callback.onSuccess(null)
    }
}
