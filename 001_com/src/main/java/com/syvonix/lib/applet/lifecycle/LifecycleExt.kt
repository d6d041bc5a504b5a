/*
 * Gives any FragmentActivity a lifecycle registry by finding a headless LifecycleFragment under a
 * fixed tag, or adding one, and returning that fragment's registry.
 */
package com.syvonix.lib.applet.lifecycle

import androidx.fragment.app.FragmentActivity

private const val LIFECYCLE_FRAGMENT_TAG = "fin.lifecycle_fragment_tag"

val FragmentActivity.lifecycleRegistry: LifecycleRegistry
    get() {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(LIFECYCLE_FRAGMENT_TAG) as? LifecycleFragment
        val lifecycleFragment: LifecycleFragment =
            fragment ?: LifecycleFragment().also {
                // The commit happens now, so the next call finds the fragment by tag. State loss
                // is allowed, so adding after state is saved does not throw.
                fragmentManager.beginTransaction()
                    .add(it, LIFECYCLE_FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
            }
        return lifecycleFragment.lifecycleRegistry
    }
