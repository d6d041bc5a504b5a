package com.syvonix.lib.applet.page.view.moremenu

import android.content.Context
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.AppHost

/**
 * The applet's more menu (the capsule's more button): shown over the page, it tells the page it belongs to through
 * its listener. [show] shows it or, when it is already shown, takes it away.
 */
abstract class AbsMoreMenu(context: Context) : FrameLayout(context) {

    abstract fun setMoreMenuListener(listener: MoreMenuView.MoreMenuListener)

    abstract fun show()

    abstract fun dismiss()

    /** The screen's orientation changed (1: portrait). */
    abstract fun updateOrientation(orientation: Int)

    companion object {
        @JvmStatic
        fun newInstance(host: AppHost): AbsMoreMenu = MoreMenuView.create(host)
    }
}
