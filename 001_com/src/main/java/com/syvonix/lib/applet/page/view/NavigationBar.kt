package com.syvonix.lib.applet.page.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The applet page's navigation bar: the left buttons (back, home), the title and, at the right, the capsule the
 * page hands it. A frozen bar takes no clicks on its left buttons until it is unfrozen.
 */
class NavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val leftButtons = LinearLayout(context)
    private val backButton = ImageButton(context)
    private val homeButton = ImageButton(context)
    private val titleView = TextView(context)
    private var capsule: View? = null
    private var adaptToCapsule = false
    private var leftListener: View.OnClickListener? = null

    /** "default", "custom", "customV2" or "hide", as the page last set it. */
    private var navigationStyle: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backButton.setImageResource(android.R.drawable.ic_media_previous)
        homeButton.setImageResource(android.R.drawable.ic_menu_revert)
        homeButton.visibility = View.GONE
        backButton.setBackgroundColor(Color.TRANSPARENT)
        homeButton.setBackgroundColor(Color.TRANSPARENT)
        backButton.setOnClickListener { v -> leftListener?.onClick(v) ?: (context as? Activity)?.onBackPressed() }
        leftButtons.addView(backButton)
        leftButtons.addView(homeButton)
        titleView.setSingleLine()
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.gravity = Gravity.CENTER
        addView(leftButtons)
        addView(titleView, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setAdaptToCapsule(adapt: Boolean) {
        adaptToCapsule = adapt
        requestLayout()
    }

    /** Puts the capsule at the bar's right end (taken from where it was). */
    fun setCapsuleView(capsuleView: View, params: ViewGroup.LayoutParams?) {
        if (capsule === capsuleView && capsuleView.parent === this) return
        (capsuleView.parent as? ViewGroup)?.removeView(capsuleView)
        capsule = capsuleView
        if (params == null) addView(capsuleView) else addView(capsuleView, params)
    }

    /** Each flag given shows or hides its button; a colour given tints both. */
    fun updateLeftButtons(showBack: Boolean?, showHome: Boolean?, color: Int?) {
        showBack?.let { backButton.visibility = if (it) View.VISIBLE else View.GONE }
        showHome?.let { homeButton.visibility = if (it) View.VISIBLE else View.GONE }
        color?.let { setLeftBtnColor(it) }
    }

    fun showBackButton(context: Context, color: Int?) = updateLeftButtons(true, null, color)

    fun hideBackButton() = updateLeftButtons(false, null, null)

    fun setLeftButtonVisible(visible: Boolean) {
        leftButtons.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Replaces the back button's default action (the activity's back). */
    fun setOnLeftButtonClickListener(listener: View.OnClickListener?) {
        leftListener = listener
    }

    fun setLeftBtnColor(color: Int) {
        backButton.setColorFilter(color)
        homeButton.setColorFilter(color)
    }

    fun getNavigationStyle(): String? = navigationStyle

    fun setNavigationStyle(style: String?) {
        navigationStyle = style
    }

    fun getTitle(): String? = titleView.text?.toString()

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitleTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun freeze() {
        backButton.isEnabled = false
        homeButton.isEnabled = false
    }

    fun unfreeze() {
        backButton.isEnabled = true
        homeButton.isEnabled = true
    }

    /** Adapted to the capsule, the left buttons take at least its width, so the title stays centred. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val c = capsule
        if (adaptToCapsule && c != null && c.visibility != View.GONE) {
            c.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            leftButtons.minimumWidth = c.measuredWidth
        } else {
            leftButtons.minimumWidth = 0
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
