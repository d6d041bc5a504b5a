package com.syvonix.lib.applet.utils

/**
 * The gate Canvas2DContext.onDraw asks before it draws anything (the first commit imports it under the name
 * CanvasUtils). What it checks is not in the tree: nothing else names this class and no caller says what b()
 * answers. It may be the SDK's licence state, which stays in force (see modules.common.LicenseConfigManager: no
 * licence is ever loaded), so the gate is kept closed: the 2D canvas draws nothing.
 */
object e1 {

    @JvmStatic
    fun b(): Boolean = false
}
