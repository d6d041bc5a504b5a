/*
 * Creates a fresh, empty, insertion-ordered map of string keys to actions on every call.
 */
package com.syvonix.lib.applet.api.handler

import java.util.LinkedHashMap

internal class EmptyHandlerMapFactory : () -> LinkedHashMap<String, () -> Unit> {

    override fun invoke(): LinkedHashMap<String, () -> Unit> {
        return LinkedHashMap()
    }
}
