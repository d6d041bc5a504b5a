package com.heytap.webview.extension.utils

import androidx.fragment.app.FragmentActivity
import com.heytap.webpro.annotation.Style
import com.heytap.webpro.core.WebProFragment
import com.heytap.webview.extension.activity.DefaultStyleFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysBasicWebExtFragment

/**
 * Finds web page fragments by the style name of their @Style and the activity that style names.
 */
object FragmentUtil {

    /** The page fragments of the app that carry a @Style. */
    private val styleFragments: List<Class<out WebProFragment>> = listOf(
        VerifySysBasicWebExtFragment::class.java,
        DefaultStyleFragment::class.java
    )

    /** The fragment whose @Style has this name; null when no fragment has it. */
    fun findFragmentClass(styleName: String): Class<out WebProFragment>? {
        return styleFragments.firstOrNull { it.getAnnotation(Style::class.java)?.name == styleName }
    }

    /** The fragment of the "default" style, else the plain page fragment. */
    fun defaultFragmentClass(): Class<out WebProFragment> {
        return findFragmentClass("default") ?: WebProFragment::class.java
    }

    /** The activity the fragment's @Style names; null when it has no @Style. */
    @Suppress("UNCHECKED_CAST")
    fun getActivityClass(fragmentClass: Class<out WebProFragment>): Class<out FragmentActivity>? {
        return fragmentClass.getAnnotation(Style::class.java)?.activity?.java as Class<out FragmentActivity>?
    }
}
