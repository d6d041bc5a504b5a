package com.syvonix.lib.applet.cover

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.ext.toPx
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/**
 * Puts a cover's view into its parent (into the parent cover when there is one), tagged with its
 * viewId, and lays it out by the parameters' position; subclasses fill and draw the content.
 */
abstract class BaseCover(val context: Context, val coverView: Cover<*>, private val view: FrameLayout) {

    abstract fun attachContentView(contentView: FrameLayout)

    abstract fun applyCoverParams(coverParams: CoverParams)

    fun attach(parent: FrameLayout, coverParams: CoverParams) {
        coverView.coverParams = coverParams
        view.tag = coverParams.viewId
        attachContentView(coverView.contentView)
        coverView.parentCover?.addCover(coverView) ?: parent.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        updateLayout(coverParams)
    }

    fun updateLayout(coverParams: CoverParams) {
        coverView.coverParams = coverParams
        val position = coverParams.position
        val params = view.layoutParams as? FrameLayout.LayoutParams
        if (position != null && params != null) {
            position.width?.let { params.width = it.toPx(context) }
            position.height?.let { params.height = it.toPx(context) }
            position.left?.let { params.leftMargin = it.toPx(context) }
            position.top?.let { params.topMargin = it.toPx(context) }
            view.layoutParams = params
        }
        applyCoverParams(coverParams)
    }
}
