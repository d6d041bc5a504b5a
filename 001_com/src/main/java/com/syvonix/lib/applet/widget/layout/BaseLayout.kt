package com.syvonix.lib.applet.widget.layout

import android.content.Context
import android.widget.FrameLayout

/**
 * A page's root layout. A page can be swiped back to the one before it unless it is the first
 * page; a page that knows no page stack (an embedded component) counts as the first.
 */
abstract class BaseLayout(context: Context) : FrameLayout(context) {

    open fun isRootPage(): Boolean = true

    open fun canSwipeBack(): Boolean = !isRootPage()
}
