package com.syvonix.lib.applet.modules.applet_scope.ui

import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter

/** While the scope dialog is shown: the applet screen's end takes it away. */
internal class AppletScopeCustomDialogLifecycleObserverClosure2x1(
    private val dialog: AppletScopeCustomDialog
) : LifecycleObserverAdapter() {

    override fun onDestroy() {
        dialog.dismiss()
    }
}
