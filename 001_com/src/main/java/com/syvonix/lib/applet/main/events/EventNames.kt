/*
 * Lists, lazily on first read, the event names the queue accepts: six route names plus an empty
 * extra group.
 */
package com.syvonix.lib.applet.main.events

private val finAppletApiRouteEvents: Array<String> by lazy { arrayOf(
        "appLaunch",
        "reLaunch",
        "navigateTo",
        "navigateBack",
        "redirectTo",
        "switchTab"
        )}
private val otherEvents: Array<String> by lazy { arrayOf<String>() }
val finAppletApiEventTypes: Array<String> by lazy { finAppletApiRouteEvents + otherEvents }
