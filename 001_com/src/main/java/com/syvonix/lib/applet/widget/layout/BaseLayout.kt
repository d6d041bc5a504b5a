package com.syvonix.lib.applet.widget.layout

import android.content.Context
import com.syvonix.lib.applet.gesture.swipeback.SwipeBackLayout

/**
 * A page's root layout. A page can be swiped back to the one before it unless it is the first
 * page; a page that knows no page stack (an embedded component) counts as the first.
 */
abstract class BaseLayout(context: Context) : SwipeBackLayout(context) {

    open fun isRootPage(): Boolean = true

    override fun canSwipeBack(): Boolean = !isRootPage()
}
