/*
 * Acts as a predicate that is true only for a UsedApplet whose id equals the appId captured at
 * construction.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.UsedApplet

internal class FinAppManagerRemoveUsedAppletClosure3(
    private val appId: String
) : (UsedApplet) -> Boolean {
    override fun invoke(usedApplet: UsedApplet): Boolean {
        return usedApplet.id == appId
    }
}
