package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.LinearLayout
import app.core.TabItemInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.utils.ColorUtil

/**
 * The applet's tab bar, built from the app config's "tabBar": one item per entry of its "list",
 * drawn in its color/selectedColor/backgroundColor and a border line ("white" or black) on the
 * page side. A click on an item goes to the listener with its index.
 */
class TabBar(context: Context, private val appConfig: AppConfig) : LinearLayout(context) {

    interface TabBarListener {
        fun onTabItemClick(position: Int, item: TabItemInfo?)
    }

    private val items = ArrayList<TabItemView>()
    private val borderPaint = Paint()
    private var tabBarListener: TabBarListener? = null
    private var color = Color.BLACK
    private var selectedColor = Color.BLACK

    var currentTabItemView: TabItemView? = null
        private set

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
        val config = appConfig.tabBar
        setStyle(config?.optString("color"), config?.optString("selectedColor"), config?.optString("backgroundColor"), config?.optString("borderStyle"))
        val list = config?.optJSONArray("list")
        for (i in 0 until (list?.length() ?: 0)) {
            val json = list!!.optJSONObject(i) ?: continue
            val info = TabItemInfo().apply {
                pagePath = json.optString(TabItemInfo.KEY_PAGE_PATH)
                text = json.optString(TabItemInfo.KEY_TEXT)
                iconPath = json.optString(TabItemInfo.KEY_ICON_PATH)
                selectedIconPath = json.optString(TabItemInfo.KEY_SELECTED_ICON_PATH)
            }
            val item = TabItemView(context, appConfig, info)
            item.setOnClickListener { tabBarListener?.onTabItemClick(i, info) }
            items.add(item)
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun setTabBarListener(listener: TabBarListener?) {
        tabBarListener = listener
    }

    fun show() {
        visibility = VISIBLE
    }

    fun selectItem(path: String?) {
        currentTabItemView = items.firstOrNull { AppConfig.getPath(it.pagePath) == AppConfig.getPath(path) } ?: currentTabItemView
        items.forEach { it.update(it == currentTabItemView, color, selectedColor) }
    }

    /** The item's badge text; null removes it. */
    fun setItemText(index: Int, text: String?) {
        items.getOrNull(index)?.setBadge(text)
    }

    /** The item's red dot. */
    fun setItemVisible(index: Int, visible: Boolean) {
        items.getOrNull(index)?.setRedDot(visible)
    }

    fun setStyle(color: String?, selectedColor: String?, bgColor: String?, borderStyle: String?) {
        this.color = ColorUtil.parseRGBA(color, this.color)
        this.selectedColor = ColorUtil.parseRGBA(selectedColor, this.selectedColor)
        ColorUtil.parseRGBSafely(bgColor)?.let { setBackgroundColor(it) }
        if (!borderStyle.isNullOrEmpty()) borderPaint.color = if (borderStyle == "white") Color.WHITE else Color.BLACK
        items.forEach { it.update(it == currentTabItemView, this.color, this.selectedColor) }
        invalidate()
    }

    fun setItemStyle(index: Int, iconPath: String?, selectedIconPath: String?, text: String?) {
        val item = items.getOrNull(index) ?: return
        if (!iconPath.isNullOrEmpty()) item.info.iconPath = iconPath
        if (!selectedIconPath.isNullOrEmpty()) item.info.selectedIconPath = selectedIconPath
        if (text != null) item.info.text = text
        item.update(item == currentTabItemView, color, selectedColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = if (appConfig.isTopTabBar) height - 1f else 0f
        canvas.drawLine(0f, y, width.toFloat(), y, borderPaint)
    }
}
