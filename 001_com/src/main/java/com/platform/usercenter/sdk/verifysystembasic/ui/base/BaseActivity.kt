/*
 * Base activity for this module that sets the window's status and navigation bar styling and
 * applies COUI theme overlays when the activity is created. It also routes every resource lookup
 * through DisplayUtils.getFontNoScaleResource.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.DisplayUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.TranslucentBarUtil
import com.platform.usercenter.tools.os.Version

/**
 * <pre>
 *     desc  : 基类
 *     revise: The base class of activity
 * </pre>
 */
open class BaseActivity : AppCompatActivity() {

    private fun setWindow() {
        val window = window
        //透明状态栏
        if (Version.hasL()) {
            window.statusBarColor = Color.TRANSPARENT
        }

        if (Version.hasL_MR1()) {
            // This flag lets the window draw the system bar backgrounds, so the navigation and
            // status bar colors set next take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = this.resources!!.getColor(R.color.verify_sys_navigation_bar_color)
            window.statusBarColor = this.resources!!.getColor(R.color.verify_sys_white)
        }

        TranslucentBarUtil.toStatusbarLight(window, this)
    }

    /**
     * Every getResources call in this activity goes through this override, including the color
     * lookups in setWindow.
     */
    override fun getResources(): Resources? {
        return DisplayUtils.getFontNoScaleResource(this, super.getResources())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setWindow runs after super.onCreate so the window is set up before it is styled.
        setWindow()
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
    }
}
