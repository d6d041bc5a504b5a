/*
 * Runnable that, when run, calls setHideButtons(false, false) on the captured page, which must be
 * an AppPage or the cast throws.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.BasePageView

internal class PlayerWindowManagerStopFullscreenModeClosure2x1(private val thisApply: BasePageView) : Runnable {

    override fun run() {
        (thisApply as AppPage).setHideButtons(false, false)
    }

}
