/*
 * Hides the page's buttons when run; the unchecked cast to AppPage throws for any other
 * BasePageView.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.BasePageView

// 延迟隐藏页面按钮
internal class PlayerWindowManagerStartFullscreenModeClosure1x1x1(private val basePageView: BasePageView) : Runnable {
    override fun run() {
        (basePageView as AppPage).setHideButtons(true, true)
    }
}
