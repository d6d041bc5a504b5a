/*
 * Always applies the passed padding to the category row and ignores the padding flag. It also
 * restyles the title with the given color, a 12sp text size, zero top and bottom padding and 20dp
 * start and end margins. A row whose title view is missing or is not a TextView gets only the
 * padding.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.progress.NearPreferenceCategoryDelegate

class NearPreferenceCategoryTheme5 : NearPreferenceCategoryDelegate() {

    override fun isNeedPadding(isNeed: Boolean) {}

    override fun handlePadding(
        view: PreferenceViewHolder,
        paddingStart: Int,
        paddingTop: Int,
        paddingEnd: Int,
        paddingBottom: Int
    ) {
        view.itemView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    override fun handleTextColor(
        view: PreferenceViewHolder,
        color: ColorStateList
    ) {
        // Either a missing view or a non-TextView fails the check below and leaves the title
        // unchanged.
        val title = view.findViewById(android.R.id.title)
        if (title is TextView) {
            title.setTextColor(color)
            title.textSize = 12f
            // Only top and bottom change. The current left and right padding values are passed
            // back as they are.
            title.setPadding(title.paddingLeft, 0, title.paddingRight, 0)
            // The margins are set only when the params support them. At density 3.0, 20dp gives 60
            // px, and any fraction is cut off by toInt.
            if (title.layoutParams is ViewGroup.MarginLayoutParams) {
                // 20dp horizontal margins around the category title
                (title.layoutParams as ViewGroup.MarginLayoutParams).marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, view.itemView.resources.displayMetrics
                ).toInt()
                (title.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, view.itemView.resources.displayMetrics
                ).toInt()
            }
        }
    }

    /**
     * Returns a resource ID, not a pixel size.
     */
    override fun getPaddingTop() = R.dimen.nx_support_preference_category_padding_top
}
