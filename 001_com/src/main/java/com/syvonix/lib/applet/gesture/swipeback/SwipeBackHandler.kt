package com.syvonix.lib.applet.gesture.swipeback

import com.syvonix.lib.applet.apppage.AppPage

/** A page swiped off goes back, as the back key does: its page manager's navigateBack by one. */
class SwipeBackHandler(private val page: AppPage) : SwipeBackLayout.SwipeListener {
    override fun onSwipeBack() {
        page.host.pageManager?.dispatchNavigateEvent(null, "navigateBack", "{\"delta\":1}")
    }
}
