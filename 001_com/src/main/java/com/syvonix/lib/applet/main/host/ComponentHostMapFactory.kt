/*
 * Supplies the empty WeakHashMap that ComponentHostManager uses as the lazy initializer of its
 * host map.
 */
package com.syvonix.lib.applet.main.host

import java.util.WeakHashMap

internal object ComponentHostMapFactory : () -> WeakHashMap<String, ComponentHost2> {
    override fun invoke(): WeakHashMap<String, ComponentHost2> = WeakHashMap()
}
