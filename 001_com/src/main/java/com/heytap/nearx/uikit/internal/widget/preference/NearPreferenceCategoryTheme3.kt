/*
 * Holds a padding flag and pads a category row only when the flag is true. The flag stays false
 * until isNeedPadding(true) is called, so earlier handlePadding calls do nothing.
 */
package com.heytap.nearx.uikit.internal.widget.preference

import android.content.res.ColorStateList
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.internal.widget.progress.NearPreferenceCategoryDelegate

class NearPreferenceCategoryTheme3 : NearPreferenceCategoryDelegate() {

    private var isNeed = false


    override fun isNeedPadding(isNeed: Boolean) {
        this.isNeed = isNeed
    }

    override fun handlePadding(
        view: PreferenceViewHolder,
        paddingStart: Int,
        paddingTop: Int,
        paddingEnd: Int,
        paddingBottom: Int
    ) {
        if (isNeed) {
            view.itemView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }
    }

    /**
     * Returns a dimension resource ID rather than pixels.
     */
    override fun getPaddingTop(): Int = R.dimen.nx_support_preference_category_padding_top

    override fun handleTextColor(view: PreferenceViewHolder, color: ColorStateList) {
        // The category title keeps its own appearance in this theme
    }
}
