/*
 * Converts sp and dp to pixels, pins resources to a font scale of 1 and the display's initial
 * density, sizes bottom-sheet panels by screen height, and picks system typefaces by ROM version.
 * getDefaultDisplayDensity reads the initial density through reflection on the window manager
 * service and caches it in mDensityDpi. disabledDisplayDpiChange then writes that density into the
 * configuration. A failed lookup is not cached, so the next call tries the reflection again.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.tools.ui.DisplayUtil

object DisplayUtils {

    /**
     * Cache for the initial density; 0 means it has not been read yet.
     */
    var mDensityDpi: Int = 0

    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5 before truncation rounds to the nearest pixel: 14sp at scaledDensity 2.75
        // gives 38.5 + 0.5 = 39 px.
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26
        // px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Modify the density of the current Resouces
     *
     */
    fun disabledDisplayDpiChange(res: Resources): Resources {
        val config = res.configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (res.configuration.fontScale != 1.0f) {
                config.fontScale = 1.0f
            }
            // A failed lookup returns -1, in which case densityDpi is left as it is.
            val defaultDensityDpi = getDefaultDisplayDensity()
            if (defaultDensityDpi > 0) {
                config.densityDpi = defaultDensityDpi
            }
            // On M and above the configuration is always pushed, even when neither field changed.
            // Below M only a changed font scale triggers an update, and density is never touched.
            res.updateConfiguration(config, res.displayMetrics)
        } else {
            if (res.configuration.fontScale != 1.0f) {
                config.fontScale = 1.0f
                res.updateConfiguration(config, res.displayMetrics)
            }
        }
        return res
    }


    /**
     * 返回屏幕初始的density dpi，获取失败时返回-1
     */
    fun getDefaultDisplayDensity(): Int {
        var displayDensityDpi = mDensityDpi
        if (displayDensityDpi <= 0) {
            try {
                val clazz = Class.forName("android.view.WindowManagerGlobal")
                val getWM = clazz.getMethod("getWindowManagerService")
                getWM.isAccessible = true
                // getWindowManagerService is static, so the object passed as receiver is ignored.
                val windowManagerService = getWM.invoke(clazz)
                val initDisplayMetrics =
                    windowManagerService.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
                initDisplayMetrics.isAccessible = true
                // Display 0 is the default display; the value is cached only after a successful
                // read.
                displayDensityDpi = initDisplayMetrics.invoke(windowManagerService, 0) as Int
                mDensityDpi = displayDensityDpi
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                displayDensityDpi = -1
            }
        }
        return displayDensityDpi
    }

    /**
     * 设置字体为默认大小，不跟随系统字体大小改变
     *
     * @param context     对应的目标Context
     * @param srcResources 原始Resources
     * @return 字体不缩放的Resources，无需修改或出错时为原始Resources
     */
    fun getFontNoScaleResource(context: Context, srcResources: Resources?): Resources? {
        var resources = srcResources
        try {
            val config = resources!!.configuration
            val metrics = resources.displayMetrics
            // Runs only when the font scale is not 1 or scaledDensity differs from density;
            // otherwise the original resources are returned unchanged.
            if (metrics != null && (config.fontScale != 1.0f || metrics.scaledDensity != metrics.density * 1.0f)) {
                config.fontScale = 1.0f
                // Resources from a context built with fontScale 1 replace the originals, and
                // scaledDensity is reset to density on the original metrics.
                val resetConfiguration = context.createConfigurationContext(config)
                resources = resetConfiguration.resources
                metrics.scaledDensity = metrics.density * config.fontScale
            }
        } catch (e: Exception) {
            // Any failure, including a null srcResources, is logged and the input is returned as
            // it came in.
            UCLogUtil.w("FontNoScale", e.message)
        }
        return resources
    }

    /**
     * set dialog's height. This method determine the height of the screen by testing HeightDp.
     *
     */
    fun setPanelHeight(context: Context, panel: COUIBottomSheetDialogFragment) {
        val screenDisplayHeight = DisplayUtil.getScreenDisplayHeight(context)
        // Worked example: on a 2400 px screen where the dimension resolves to 100 px, the height
        // is 2400 - 100 * 12 = 1200 px.
        var maxheight: Float = screenDisplayHeight -
            context.resources.getDimension(R.dimen.verify_sys_40dp) * 2 * 6
        // Screens at least 800dp tall get this fixed height; shorter ones let the panel use its
        // maximum height.
        if (isLargeScreenheight(context)) {
            panel.setHeight(maxheight.toInt())
        } else {
            panel.setIsShowInMaxHeight(true)
        }
    }

    /**
     * adaptation for xtype bold
     */
    fun setXTypeBold(textView: TextView) {
        // ROM version 12 and above uses the system font file; older versions and failed loads fall
        // back to Typeface.DEFAULT.
        textView.typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12) getXType(true) else Typeface.DEFAULT
    }

    /**
     * adaptation for xtype regular
     */
    fun setXTypeRegular(textView: TextView) {
        textView.typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12) getXType(false) else Typeface.DEFAULT
    }

    private fun getXType(isBold: Boolean): Typeface {
        return try {
            // Each call creates a new Typeface from the file, and nothing is cached between calls.
            if (isBold) Typeface.createFromFile("/system/fonts/XType-Bold.otf")
            else Typeface.createFromFile("/system/fonts/XType-Regular.otf")
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
    }

    private fun isLargeScreenheight(context: Context): Boolean {
        val height = DisplayUtil.getScreenHeightDp(context)
        return height >= 800
    }

}
