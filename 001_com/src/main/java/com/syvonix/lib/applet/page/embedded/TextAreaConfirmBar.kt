/*
 * A bar with a completion button placed above the keyboard for text areas. Tapping the button
 * calls the callback's onConfirm and then hides the keyboard. As a KeyboardHeightListener, the bar
 * is moved by setBottomOffset, which also picks the dark or light background from the app's UI
 * config. The callback is dropped on detach, so later taps and offsets act without it.
 */
package com.syvonix.lib.applet.page.embedded

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.page.components.keyboard.KeyboardHeightListener
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.modules.ext.ActivityUtils

class TextAreaConfirmBar @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), KeyboardHeightListener {
    var callback: ConfirmBarCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_text_area_confirm_bar, this)
        findViewById<TextView>(R.id.tvComplete)!!.setOnClickListener {
            callback?.onConfirm()
            //确认完成键盘跟确认按键的效果一致
            ActivityUtils.hideKeyboard(context)
        }
    }

    /**
     * Nothing happens on keyboard hide; the bar moves only through setBottomOffset.
     */
    override fun onHide() {
    }

    override fun setBottomOffset(bottomOffset: Int) {
        val uiConfig = FinAppEnv.finAppConfig.uiConfig
        if (ThemeModeUtil.isNeedSetDarkMode(uiConfig, context)) {
            findViewById<FrameLayout>(R.id.flRoot)!!.setBackgroundResource(R.drawable.fin_applet_selector_text_area_confirm_bar_dark)
        } else {
            findViewById<FrameLayout>(R.id.flRoot)!!.setBackgroundResource(R.drawable.fin_applet_selector_text_area_confirm_bar_light)
        }
        // The bottom margin is the offset minus the callback's bar height; offset 800 with bar
        // height 120 gives 680, and with no callback nothing is subtracted. The layoutParams must
        // be a FrameLayout.LayoutParams, or the cast throws.
        val callbackOffset = callback?.getBarHeight() ?: 0
        (layoutParams as LayoutParams).bottomMargin = bottomOffset - callbackOffset
        requestLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    interface ConfirmBarCallback {
        fun onConfirm()
        fun getBarHeight(): Int
    }
}
