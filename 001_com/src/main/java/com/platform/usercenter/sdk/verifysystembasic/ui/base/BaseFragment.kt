/*
 * Gives fragments a lookup of child fragments by tag, cast unchecked to the caller's chosen type.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment?> childFragment(tag: String?): T {
        return childFragmentManager.findFragmentByTag(tag) as T
    }

}
