package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.TabItemInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.modules.ext.toPx

/** One item of the tab bar: its icon (the selected one while selected) and text, a badge and a red dot. */
class TabItemView(context: Context, private val appConfig: AppConfig, val info: TabItemInfo) : FrameLayout(context) {

    private val iconView = ImageView(context)
    private val textView = TextView(context).apply { textSize = 10f; gravity = Gravity.CENTER }
    private val badgeView = TextView(context).apply {
        textSize = 10f; setTextColor(Color.WHITE); setBackgroundColor(Color.RED); visibility = GONE
    }
    private val redDotView = View(context).apply { setBackgroundColor(Color.RED); visibility = GONE }

    val pagePath: String
        get() = info.pagePath

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        column.addView(iconView, LinearLayout.LayoutParams(24.toPx(context), 24.toPx(context)))
        column.addView(textView)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(badgeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        addView(redDotView, LayoutParams(8.toPx(context), 8.toPx(context), Gravity.TOP or Gravity.CENTER_HORIZONTAL))
    }

    fun update(selected: Boolean, color: Int, selectedColor: Int) {
        info.selected = selected
        textView.text = info.text
        textView.setTextColor(if (selected) selectedColor else color)
        val icon = appConfig.getLocalFile(context, if (selected) info.selectedIconPath else info.iconPath)
        iconView.setImageBitmap(icon?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.absolutePath) })
        iconView.visibility = if (icon == null) GONE else VISIBLE
    }

    fun setBadge(text: String?) {
        badgeView.text = text
        badgeView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setRedDot(visible: Boolean) {
        redDotView.visibility = if (visible) VISIBLE else GONE
    }
}
