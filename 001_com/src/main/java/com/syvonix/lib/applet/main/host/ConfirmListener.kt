/*
 * Handles a ConfirmDialog confirmation by clearing the page's dialog message, then running the
 * callback.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.BasePageView
import com.syvonix.lib.applet.widget.ConfirmDialog

internal class ConfirmListener(
    private val page: BasePageView,
    private val callback: () -> Unit
) : ConfirmDialog.OnConfirmListener {
    /**
     * Both arguments are ignored, and page must be an AppPage or the cast throws.
     */
    override fun onConfirm(confirmText: String, focus: Boolean) {
        (page as AppPage).clearDialogMessage()
        callback.invoke()
    }
}
