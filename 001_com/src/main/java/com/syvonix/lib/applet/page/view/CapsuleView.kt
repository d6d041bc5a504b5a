package com.syvonix.lib.applet.page.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The applet's capsule at the top right: the "more" button (left) and the close button (right) in
 * [buttonContainer], with an indicator before them while the applet uses location or recording.
 */
class CapsuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val usingIndicator = ImageView(context)
    private val moreButton = ImageButton(context)
    private val closeButton = ImageButton(context)
    val buttonContainer = LinearLayout(context)

    /** The usage each event source has announced, in the order they came. */
    private val usages = LinkedHashMap<Int, CapsuleUsage>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        moreButton.setImageResource(android.R.drawable.ic_menu_more)
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        buttonContainer.addView(moreButton)
        buttonContainer.addView(closeButton)
        usingIndicator.visibility = View.GONE
        addView(usingIndicator)
        addView(buttonContainer)
    }

    /** "light" gives white buttons (for a dark navigation bar), anything else black ones. */
    fun setButtonStyle(style: String) {
        val color = if (style == "light") Color.WHITE else Color.BLACK
        moreButton.setColorFilter(color)
        closeButton.setColorFilter(color)
    }

    fun setOnMoreButtonClickListener(listener: View.OnClickListener?) {
        moreButton.setOnClickListener(listener)
    }

    fun setOnCloseButtonClickListener(listener: View.OnClickListener?) {
        closeButton.setOnClickListener(listener)
    }

    fun setButtonsVisible(showMore: Boolean, showClose: Boolean) {
        moreButton.visibility = if (showMore) View.VISIBLE else View.GONE
        closeButton.visibility = if (showClose) View.VISIBLE else View.GONE
        buttonContainer.visibility = if (showMore || showClose) View.VISIBLE else View.GONE
    }

    fun updateButtons(showMore: Boolean, showClose: Boolean) = setButtonsVisible(showMore, showClose)

    fun hideButtons(hideLeft: Boolean, hideRight: Boolean) {
        if (hideLeft) moreButton.visibility = View.GONE
        if (hideRight) closeButton.visibility = View.GONE
    }

    fun notifyUsing(eventSource: Int, using: CapsuleUsage) {
        usages.remove(eventSource)
        usages[eventSource] = using
        showUsing()
    }

    fun cancelUsing(eventSource: Int, isAll: Boolean) {
        if (isAll) usages.clear() else usages.remove(eventSource)
        showUsing()
    }

    /** The indicator shows the latest usage still announced; none left hides it. */
    private fun showUsing() {
        val latest = usages.values.lastOrNull()
        if (latest == null) {
            usingIndicator.visibility = View.GONE
            return
        }
        usingIndicator.setImageResource(
            when (latest) {
                CapsuleUsage.LOCATION -> android.R.drawable.ic_menu_mylocation
                CapsuleUsage.RECORD -> android.R.drawable.ic_btn_speak_now
            }
        )
        usingIndicator.visibility = View.VISIBLE
    }
}
