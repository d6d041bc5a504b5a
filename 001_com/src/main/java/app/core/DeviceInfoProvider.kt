/*
 * Builds a JSON description of the device for a bridge request. getDeviceInfo fills one fresh
 * JSONObject in three passes: build identity, then OS and locale, then screen and window metrics.
 * Each pass catches JSONException on its own, so a failing put keeps the keys written before it
 * and the later passes still run. The screen pass reads the activity and root view from the
 * request's native interface and pulls in the cutout array, device type and font scale from the
 * helpers below. No state is kept between calls.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager

import app.core.v100800.RomInfo

import com.nearme.common.util.AppUtil
import com.nearme.instant.utils.DeviceUtils

import org.brivirel.bridge.Request
import org.brivirel.common.utils.DisplayUtil
import org.brivirel.common.utils.FoldScreenUtil
import org.brivirel.render.DecorLayout
import org.brivirel.render.cutout.CutoutProvider
import org.brivirel.render.cutout.CutoutSupportFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.Locale

/**
 * Holds no mutable state, so every method can be called on its own and in any order.
 */
object DeviceInfoProvider : DeviceInfoProvider2 {

    const val TAG = "DeviceInfoProviderImpl"

    /**
     * 获取设备信息
     */
    override fun getDeviceInfo(request: Request): JSONObject {
        // The three passes write disjoint keys, so their order only changes the key order of the
        // result.
        val deviceInfoJson = JSONObject()
        // 机型相关的基本信息
        putBuildInfo(deviceInfoJson)
        // 系统信息
        putSystemInfo(deviceInfoJson)
        // 屏幕相关信息
        putScreenInfo(request, deviceInfoJson)
        return deviceInfoJson
    }

    /**
     * 获取刘海屏区域
     */
    @Suppress("TooGenericExceptionCaught", "NestedBlockDepth")
    fun getCutoutInfo(request: Request): JSONArray {
        val cutoutJSONArray = JSONArray()
        // A missing or non-Activity host yields an empty array, so callers get an array rather
        // than null.
        val activity = request.nativeInterface.activity as? Activity ?: return cutoutJSONArray
        try {
            // An exception from the cutout provider lands in the outer catch before any rect is
            // added, giving an empty array.
            val cutoutProvider: CutoutProvider = CutoutSupportFactory.createCutoutSupport()
            if (cutoutProvider.isCutoutScreen(activity.applicationContext, activity.window)) {
                val cutoutRects = cutoutProvider.getCutoutDisplay(
                    activity.applicationContext,
                    activity.window
                )
                // A null or empty rect list leaves the array empty. Each rect becomes one object,
                // e.g. a rect (500,0,580,80) gives {"left":500,"top":0,"right":580,"bottom":80}.
                if (cutoutRects?.isNotEmpty() == true) {
                    cutoutRects.forEach {
                        try {
                            val cutoutObject = JSONObject()
                            cutoutObject.put("left", it.left)
                            cutoutObject.put("top", it.top)
                            cutoutObject.put("right", it.right)
                            cutoutObject.put("bottom", it.bottom)
                            cutoutJSONArray.put(cutoutObject)
                        } catch (e: Exception) {
                            // Skips only the failing rect; the rest are still appended.
                            return@forEach
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return cutoutJSONArray
        }
        return cutoutJSONArray
    }

    fun getDeviceType(context: Context): String {
        return when {
            // The pan check runs first, so a display that reports both pan and fold is typed
            // "tablet".
            FoldScreenUtil.getInstance().isPanDisplay ->
                "tablet"
            FoldScreenUtil.getInstance().isFoldDisplay ->
                "foldable"
            else ->
                "phone"
        }
    }

    fun getFontScale(mContext: Context): Float {
        // Stays 1.0 when the system setting is absent; otherwise the stored value is returned as
        // is, e.g. 1.15.
        var fontScale = 1.0f
        try {
            fontScale = Settings.System.getFloat(mContext.contentResolver, "font_scale")
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        return fontScale
    }

    fun putBuildInfo(deviceInfoJson: JSONObject) {
        try {
            val brand = DeviceUtils.resolveBrand()
            deviceInfoJson.put("brand", brand)
            deviceInfoJson.put("manufacturer", Build.MANUFACTURER)
            deviceInfoJson.put("model", Build.MODEL)
            deviceInfoJson.put("product", Build.PRODUCT)
            deviceInfoJson.put("osType", "android")
            deviceInfoJson.put("osVersionName", Build.VERSION.RELEASE)
            deviceInfoJson.put("osVersionCode", Build.VERSION.SDK_INT)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun putScreenInfo(request: Request, deviceInfoJson: JSONObject) {
        try {
            val activity = request.nativeInterface.activity!!
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Starts from the display metrics; on API 30 and up, with a real Activity, the current
            // window bounds replace them.
            var width = metrics.widthPixels
            var height = metrics.heightPixels

            // >= R 获得更精确的bounds
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activity is Activity) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                width = windowMetrics.bounds.width()
                height = windowMetrics.bounds.height()
            }

            deviceInfoJson.put("screenDensity", metrics.density.toDouble())
            deviceInfoJson.put("screenWidth", width)
            deviceInfoJson.put("screenHeight", height)
            // Without a rendered document the window size equals the screen size and
            // statusBarHeight stays 0. With one, height is the decor's measured height minus its
            // top inset, e.g. 2400 - 100 = 2300. Width is the viewport width on fold displays,
            // else the decor's measured width.
            var statusBarHeight = 0
            val rootView = request.nativeInterface.rootView
            if (rootView?.document != null) {
                val decorLayout = rootView.document.component.innerView as DecorLayout
                statusBarHeight = decorLayout.statusBarHeight
                width = if (FoldScreenUtil.getInstance().isFoldDisplay) DisplayUtil.getViewPortWidth() else decorLayout.measuredWidth
                height = decorLayout.measuredHeight - decorLayout.contentInsets.top
            }

            deviceInfoJson.put("statusBarHeight", statusBarHeight)
            deviceInfoJson.put("windowWidth", width)
            deviceInfoJson.put("windowHeight", height)
            deviceInfoJson.put("deviceType", getDeviceType(activity))
            deviceInfoJson.put("cutout", getCutoutInfo(request))

            // Non-Activity hosts get no screenRefreshRate key at all.
            if (activity is Activity) {
                deviceInfoJson.put(
                    "screenRefreshRate",
                    activity.windowManager.defaultDisplay.refreshRate.toDouble()
                )
            }

            deviceInfoJson.put("fontSizeScaleFactor", getFontScale(activity as Context).toDouble())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun putSystemInfo(deviceInfoJson: JSONObject) {
        try {
            val systemInfoArray = getVendorOsInfo()
            // Indexes 0 and 1 are safe because getVendorOsInfo always returns exactly two strings.
            deviceInfoJson.put("vendorOsName", systemInfoArray[0])
            deviceInfoJson.put("vendorOsVersion", systemInfoArray[1])
            deviceInfoJson.put("platformVersionName", "1.2.1.5")
            deviceInfoJson.put("platformVersionCode", 1215)
            deviceInfoJson.put("language", Locale.getDefault().language)
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
            // locale's country.
            deviceInfoJson.put("region", if (TextUtils.isEmpty(AppUtil.getRegion())) Locale.getDefault().country else AppUtil.getRegion())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The first version source wins unless it is "" or "0", and it pairs with a fixed vendor name.
     * Otherwise RomInfo's version is used unless it is "", "0" or "unknown", named by oemRegion.
     * Failing both gives ["", ""], e.g. "0" then "unknown".
     */
    fun getVendorOsInfo(): Array<String> {
        var vendorOsName = ""
        var vendorOsVersion = DeviceUtils.getSystemVersion()
        if (vendorOsVersion != "" && vendorOsVersion != "0") {
            vendorOsName = "ColorOS"
        } else {
            vendorOsVersion = RomInfo.romVersion
            if (vendorOsVersion != "" && vendorOsVersion != "0" && vendorOsVersion != "unknown") {
                vendorOsName = RomInfo.oemRegion
            } else {
                vendorOsVersion = ""
            }
        }

        return arrayOf(vendorOsName, vendorOsVersion)
    }
}
