/*
 * Base for API dispatchers bound to one activity; it lazily fetches that activity's game manager
 * and reports whether the hosted applet is a game.
 */
package com.syvonix.lib.applet.api.game

import com.syvonix.lib.applet.interfaces.api.ApiDispatcher
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.GameManager2

abstract class ApiModule(val activity: FinAppHomeActivity) : ApiDispatcher {

    val gameManager by lazy {
        GameManager2.get(activity)
    }

    fun isGame2(): Boolean = activity.getHost().finAppInfo.isGame
}
