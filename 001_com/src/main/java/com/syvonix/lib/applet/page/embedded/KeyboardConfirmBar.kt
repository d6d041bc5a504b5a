package com.syvonix.lib.applet.page.embedded

/** The page's text-area confirm bar shown above the keyboard ("done" button). */
interface KeyboardConfirmBar {

    /** The bar's height while it is shown, 0 while hidden. */
    fun getVisibleHeight(): Int

    /** The bar's height, or an estimate while it is hidden or not laid out yet. */
    fun getBarHeight(): Int

    fun showBar(bottomOffset: Int)

    fun hideBar()

    fun getConfirmBar(): TextAreaConfirmBar
}
