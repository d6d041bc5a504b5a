package com.heytap.nearx.uikit.internal.widget.progress

import android.content.res.ColorStateList
import androidx.preference.PreferenceViewHolder

/**
 * What a preference category's theme decides: its padding and its title colour.
 */
abstract class NearPreferenceCategoryDelegate {
    abstract fun isNeedPadding(isNeed: Boolean)

    abstract fun handlePadding(view: PreferenceViewHolder, paddingStart: Int, paddingTop: Int, paddingEnd: Int, paddingBottom: Int)

    /** A dimension resource id. */
    abstract fun getPaddingTop(): Int

    abstract fun handleTextColor(view: PreferenceViewHolder, color: ColorStateList)
}
