package com.syvonix.lib.applet.main.state.close

/**
 * A launch state with its own work when the capsule's close button closes the applet (ColdStartController asks the
 * current state). No state in the tree has such work yet.
 */
interface CloseAwareState {
    fun handleClose()
}
