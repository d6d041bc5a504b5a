/*
 * Keeps a preference row's shared display state: the icon corner style and radius, the assignment
 * text and two hint red dots. It pushes that state onto the row's views at bind time.
 * loadFromAttribute fills the state from styled attributes and must run before onBindViewHolder.
 * onBindViewHolder also caches the two red-dot views for the later show, dismiss and count-change
 * calls. Setters change only the stored values, which reach the views on the next bind. Most open
 * methods are empty hooks for subclasses, but setHorizontalPadding must be implemented.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearHintRedDot
import com.heytap.nearx.uikit.widget.NearRoundImageView
import kotlin.math.min

abstract class NearPreferenceDelegate {

    /**
     * Replaced on every bind by the view from the most recently bound holder. It stays null before
     * the first bind, so showIconRedDot and dismissIconRedDot return false until then.
     */
    private var iconRedDot: View? = null

    private var endRedDot: View? = null

    private var isGroupStyle = false

    private var hasBorder = false

    /**
     * The display density, read in loadFromAttribute. The radius bounds are derived from it.
     */
    private var scale: Float = 0.toFloat()

    private var maxRadius: Int = 0

    private var minRadius: Int = 0

    /**
     * The corner radius in pixels given to the icon. It starts from the nxIconRadius attribute and
     * is recomputed on bind when the icon has a height and a drawable.
     */
    private var radius: Int = 0

    private var hasTitleIcon: Boolean = false

    var mAssignment: CharSequence? = null

    private var mTitle: CharSequence? = null

    /**
     * setIconStyle accepts only CIRCLE (0) or ROUND (1), but the attribute value is stored here
     * without that check.
     */
    private var mIconStyle = ROUND


    /**
     * A value of zero hides the icon red dot on bind. Any other value shows the dot and is passed
     * to it as its point mode.
     */
    private var mIconRedDotMode = 0

    private var mEndRedDotMode = 0

    private var mEndRedDotNum = 0

    open fun setPreferenceSubSummary(summary: String?) {}

    open fun setTitleColor(titleColor: ColorStateList) {}

    open fun setEndIcon(endIcon: Int) {}

    open fun setTitleForceDarkAllowed(allowed: Boolean) {}

    open fun setSummaryForceDarkAllowed(allowed: Boolean) {}

    @Deprecated("")
    open fun setItemBackgroundResource(@DrawableRes resid: Int) {}

    abstract fun setHorizontalPadding(leftPadding: Int, rightPadding: Int)

    open fun loadIcon(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {}

    open fun loadFromAttribute(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // The array is recycled after the overload below reads it, so that overload must copy out
        // every value it needs and must not keep the array.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NearPreference, defStyleAttr, defStyleRes)
        loadFromAttribute(context, ta)
        ta.recycle()
    }

    open fun loadFromAttribute(context: Context, ta: TypedArray) {
        isGroupStyle = ta.getBoolean(R.styleable.NearPreference_nxIsGroupMode, true)
        hasBorder = ta.getBoolean(R.styleable.NearPreference_nxIsBorder, false)
        radius = ta.getDimensionPixelSize(R.styleable.NearPreference_nxIconRadius, DEFAULT_RADIUS)
        scale = context.resources.displayMetrics.density
        // The bounds scale with density against 3.0. At density 3.0 they are 14 and 36 px. At 2.0
        // the minimum is 14*2/3 = 9 px after truncation and the maximum is 36*2/3 = 24 px.
        minRadius = (DEFAULT_RADIUS * scale / DEFAULT_SCALE).toInt()
        maxRadius = (MAX_RADIUS * scale / DEFAULT_SCALE).toInt()
        hasTitleIcon = ta.getBoolean(R.styleable.NearPreference_nxHasTitleIcon, false)

        mAssignment = ta.getText(R.styleable.NearPreference_nxAssignment)
        mIconStyle = ta.getInt(R.styleable.NearPreference_nxIconStyle, ROUND)
        mIconRedDotMode = ta.getInt(R.styleable.NearPreference_nxIconRedDotMode, 0)
        mEndRedDotMode = ta.getInt(R.styleable.NearPreference_nxEndRedDotMode, 0)
        mEndRedDotNum = ta.getInt(R.styleable.NearPreference_nxEndRedDotNum, 0)
    }

    open fun setTitle(title: CharSequence?) {
        this.mTitle = title
    }

    open fun hasTitleIcon(): Boolean = hasTitleIcon

    open fun getIconStyle(): Int = mIconStyle

    open fun setIconStyle(style: Int): Boolean {
        // Any other value returns false and keeps the current style.
        return if (style == CIRCLE || style == ROUND) {
            this.mIconStyle = style
            true
        } else {
            false
        }
    }

    open fun onBindViewHolder(preference: Preference, view: PreferenceViewHolder) {
        val iconFrame = view.findViewById(R.id.img_layout)
        iconRedDot = view.findViewById(R.id.img_red_dot)
        endRedDot = view.findViewById(R.id.jump_icon_red_dot)

        val icon = view.findViewById(android.R.id.icon)
        if (icon is NearRoundImageView) {
            // Skipped when the icon has no height yet or no drawable, so the attribute value or
            // the previous radius stays.
            if (icon.height != 0 && icon.drawable != null) {
                // The corner radius follows the icon size, kept within the allowed range
                val iconRadius = icon.drawable.intrinsicHeight / 6
                // Uses a sixth of the drawable's height. A 120 px drawable gives 20, which is
                // within 14 to 36 at density 3.0. A 60 px drawable gives 10, which is raised to
                // 14. If loadFromAttribute never ran, both bounds are 0 and the radius becomes 0.
                radius = iconRadius.let {
                    when {
                        it < minRadius -> minRadius
                        else -> min(it, maxRadius)
                    }
                }
            }
            icon.run {
                setHasBorder(hasBorder)
                setBorderRectRadius(radius)
                setType(mIconStyle)
            }
        }

        val assignment = view.findViewById(R.id.assignment)
        if (assignment is TextView) {
            // Null and empty text both hide the view.
            if (!TextUtils.isEmpty(mAssignment)) {
                assignment.text = mAssignment
                assignment.visibility = View.VISIBLE
            } else {
                assignment.visibility = View.GONE
            }
        }

        // The frame copies the icon's visibility and is hidden when the layout has no icon view.
        iconFrame?.run {
            visibility = icon?.visibility ?: View.GONE
        }

        // A view that is not a NearHintRedDot is left untouched here.
        iconRedDot?.let { dotRed ->
            if (dotRed is NearHintRedDot) {
                if (mIconRedDotMode != 0) {
                    dotRed.setLaidOut()
                    dotRed.visibility = View.VISIBLE
                    dotRed.setPointMode(mIconRedDotMode)
                    dotRed.invalidate()
                } else {
                    dotRed.visibility = View.GONE
                }
            }
        }

        endRedDot?.let { dotRed ->
            if (dotRed is NearHintRedDot) {
                if (mEndRedDotMode != 0) {
                    dotRed.setLaidOut()
                    dotRed.visibility = View.VISIBLE
                    dotRed.setPointMode(mEndRedDotMode)
                    // Unlike the icon dot, the end dot also receives the stored count.
                    dotRed.setPointNumber(mEndRedDotNum)
                    dotRed.invalidate()
                } else {
                    dotRed.visibility = View.GONE
                }
            }
        }

    }

    fun setIconRedDotMode(point: Int) {
        mIconRedDotMode = point
    }

    fun getIconRedDotMode(): Int {
        return mIconRedDotMode
    }

    fun setEndRedDotMode(point: Int) {
        mEndRedDotMode = point
    }

    fun getEndRedDotMode(): Int {
        return mEndRedDotMode
    }

    fun setEndRedDotNum(num: Int) {
        mEndRedDotNum = num
    }

    fun getEndRedDotNum(): Int {
        return mEndRedDotNum
    }


    /**
     * The stored count changes only when the cached end view is a NearHintRedDot. Otherwise the
     * whole call does nothing, and the next bind shows the old count.
     */
    fun changeEndRedDotNumberWithAnim(num: Int) {
        if (endRedDot is NearHintRedDot) {
            mEndRedDotNum = num
            val endRedDot = endRedDot as NearHintRedDot
            endRedDot.changePointNumber(num)
        }
    }

    /**
     * Returns false when no NearHintRedDot has been bound. The stored mode is not changed here, so
     * the next bind again follows mIconRedDotMode.
     */
    fun showIconRedDot(): Boolean {
        return if (iconRedDot is NearHintRedDot) {
            val redDot = iconRedDot as NearHintRedDot
            redDot.executeScaleAnim(true)
            true
        } else {
            false
        }
    }

    fun dismissIconRedDot(): Boolean {
        return if (iconRedDot is NearHintRedDot) {
            val redDot = iconRedDot as NearHintRedDot
            redDot.executeScaleAnim(false)
            true
        } else {
            false
        }
    }

    /**
     * Returns false when no NearHintRedDot has been bound. mEndRedDotMode is not touched, so a
     * later bind can reverse the animation's result.
     */
    fun showEndRedDot(): Boolean {
        return if (endRedDot is NearHintRedDot) {
            val redDot = endRedDot as NearHintRedDot
            redDot.executeScaleAnim(true)
            true
        } else {
            false
        }
    }

    fun dismissEndRedDot(): Boolean {
        return if (endRedDot is NearHintRedDot) {
            val redDot = endRedDot as NearHintRedDot
            redDot.executeScaleAnim(false)
            true
        } else {
            false
        }
    }

    companion object {

        private const val ROUND = 1

        private const val CIRCLE = 0

        /**
         * Divides the density when the radius bounds are derived, so the bounds equal their
         * constants at density 3.0.
         */
        private const val DEFAULT_SCALE = 3

        /**
         * Default radius of round image preference, dp
         */
        private const val DEFAULT_RADIUS = 14

        private const val MIN_RADIUS = DEFAULT_RADIUS

        private const val MAX_RADIUS = 36

        private const val NO_ICON_HEIGHT = 0
    }
}
