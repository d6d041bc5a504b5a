package com.syvonix.lib.applet.inner

/**
 * Whether an applet's framework file may be copied again from a copy built into the host app. Not in the tree:
 * the host ships no built-in applet files, so there is none to copy.
 */
object InnerFileChecker {

    @JvmStatic
    fun canCopyInnerFile(appId: String?): Boolean = false
}
