/*
 * Decides whether a system package declares the card service and the device passes both the
 * platform and vendor version checks. Each lookup logs and swallows its own errors and falls back
 * to false, so the result is true only when both checks pass.
 */
package app.card.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.oplus.os.OplusBuild

object DeviceUtils2 {
    internal fun isAboveOsVersion14(): Boolean {
        return try {
            // TIRAMISU is API 33, and both levels must be met; a missing vendor class or field
            // lands in the catch and gives false.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && OplusBuild.VERSION.SDK_VERSION >= 30
        } catch (e: Throwable) {
            Log.e(TAG, LogFormatter.withSdkTag("checkIsAboveOSVersion14 error:$e"))
            false
        }
    }


    private fun getBooleanMetaValue(
        context: Context,
        packageName: String,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return try {
            // A missing package, null metaData or any other lookup failure returns defaultValue;
            // metadata present without the key gives false from getBoolean.
            context.packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            ).metaData.getBoolean(key)
        } catch (e: Throwable) {
            Log.e(TAG, LogFormatter.withSdkTag("getBooleanMetaValue error:$e"))
            defaultValue
        }
    }

    @JvmStatic
    fun isUmsRunCardService(context: Context): Boolean {
        // 检查 UMS 是否声明支持卡片服务
        Log.i(TAG, LogFormatter.withSdkTag("isUmsRunCardService"))
        val isSupportCardService = getBooleanMetaValue(
            context, UMS_PACKAGE,
            KEY_IS_CARD_SERVICE_SUPPORT,
            false
        )
        // 检查是否 OS14 以上
        val isAboveOS14 = isAboveOsVersion14()
        val isUmsCardService = isSupportCardService && isAboveOS14
        Log.i(
            TAG,
            LogFormatter.withSdkTag("isUmsRunCardService, isUmsCardService=$isUmsCardService,isUmsSupportCardService=$isSupportCardService, isAboveOSVersion14=$isAboveOS14")
        )
        return isUmsCardService
    }

    private const val TAG = "CardRequestSDK.Utils"
    private const val UMS_PACKAGE = "com.oplus.pantanal.ums"
    private const val KEY_IS_CARD_SERVICE_SUPPORT = "isCardServiceSupport"
}
