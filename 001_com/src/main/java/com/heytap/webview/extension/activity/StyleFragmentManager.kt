/*
 * Keeps a stack of web fragments inside one activity and acts as their FragmentHost. The first
 * page comes from the launching intent's extras and is added under a fixed root tag without a
 * back-stack entry. Later pages are pushed with back-stack entries named by their tags, which is
 * how top() finds them again. Popping the root page, or popping all, finishes the activity.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.shared.support.FragmentHost
import com.heytap.webview.extension.R
import com.heytap.webpro.core.WebProFragment as WebExtFragment

class StyleFragmentManager(private val activity: FragmentActivity) : FragmentHost {

    private val fragmentManager = activity.supportFragmentManager

    private fun generateTag(): String {
        return "${SystemClock.uptimeMillis()}"
    }

    fun onBackPressed(): Boolean {
        // The top page handles back first; the result is false when there is no page or the page
        // does not consume the press.
        return top()?.goBack() ?: false
    }

    fun onInitInstanceState(savedInstanceState: Bundle?, webViewSaveState: Boolean) {
        // 打开初始界面
        val clazzObject = activity.intent.getSerializableExtra("\$webext_fragment")
        // When the intent carries no fragment class, nothing is opened.
        if (clazzObject !is Class<*>) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val clazz = clazzObject as? Class<out WebExtFragment>
        // When state is being restored, the fragment manager recreates the pages itself, so the
        // root is added only on first creation.
        if (savedInstanceState == null && clazz != null) {
            val fragment = WebExtFragment.Builder()
                .setUri(activity.intent.getParcelableExtra("\$webext_uri"))
                .addBundle(activity.intent.getBundleExtra("\$webext_ext_bundle"))
                .build(activity, clazz)
            // This only turns saving off; true leaves the fragment's own setting untouched.
            if (!webViewSaveState) {
                fragment.webViewSaveInstanceState = false
            }
            fragmentManager.beginTransaction()
                .add(R.id.webext_activity_decor, fragment, "@webext_root_tag")
                .commitAllowingStateLoss()
        }
    }

    override fun pop(fragment: WebExtFragment) {
        // The root page has no back-stack entry, so popping the stack cannot remove it; finishing
        // the activity does.
        if (fragment.tag == "@webext_root_tag") {
            activity.finish()
        } else {
            // This pops whatever entry is on top, not necessarily the fragment that was passed in.
            fragmentManager.popBackStackImmediate()
        }
    }

    /** Closes the page on top (the root closes the activity). */
    override fun popBack() {
        top()?.let { pop(it) }
    }

    /** Closes every page, so the activity with them. */
    override fun popAll() {
        activity.finish()
    }

    fun push(fragment: WebExtFragment) {
        // The tag also serves as the back-stack entry name, so top() can look the fragment up from
        // the entry.
        val tag = generateTag()
        fragmentManager.beginTransaction()
            .add(R.id.webext_activity_decor, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    override fun top(): WebExtFragment? {
        val count = fragmentManager.backStackEntryCount
        // With an empty back stack, only the root page is showing.
        return if (count <= 0) {
            fragmentManager.findFragmentByTag("@webext_root_tag") as WebExtFragment?
        } else {
            val entry = fragmentManager.getBackStackEntryAt(count - 1) ?: return null
            fragmentManager.findFragmentByTag(entry.name ?: return null) as WebExtFragment?
        }
    }
}
