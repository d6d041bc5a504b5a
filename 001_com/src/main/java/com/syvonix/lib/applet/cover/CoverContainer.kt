/*
 * A FrameLayout that becomes visible when a Cover child is added and is set to GONE when the
 * hierarchy callback finds it has no children. It tracks changes through its hierarchy-change
 * listener, which is installed at construction.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class CoverContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // A ViewGroup holds only one such listener, so setting another one from outside would turn
        // this visibility tracking off.
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                showIfCoverChild(child)
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                hideIfEmpty()
            }
        })
    }

    private fun showIfCoverChild(child: View?) {
        // Adding a child that is not a Cover leaves visibility unchanged.
        if (child is Cover<*>) {
            visibility = VISIBLE
        }
    }

    private fun hideIfEmpty() {
        if (childCount < 1) {
            visibility = GONE
        }
    }

}
