/*
 * A no-argument function object that returns a new empty CopyOnWriteArrayList of strings on each
 * invoke.
 */
package com.syvonix.lib.applet.remotedebug

import java.util.concurrent.CopyOnWriteArrayList

internal object ServerListFactory : () -> CopyOnWriteArrayList<String> {

    override fun invoke(): CopyOnWriteArrayList<String> {
        return CopyOnWriteArrayList()
    }
}
