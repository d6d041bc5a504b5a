/*
 * Builds a comparator that puts the most recently used applets first and breaks ties by the higher
 * use count.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.FinApplet

internal object FinAppManagerFinAppletComparatorClosure2 : () -> Comparator<FinApplet> {
    override fun invoke(): Comparator<FinApplet> {
        return compareByDescending<FinApplet> { it.timeLastUsed }
            .thenByDescending {
                it.numberUsed
            }
    }
}
