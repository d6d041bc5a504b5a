/*
 * Synchronously answers getMenuButtonBoundingClientRect with the capsule button's rect for the
 * current screen orientation only, as a JSON string. All geometry is delegated to a lazily created
 * MenuHandler.
 */
package com.syvonix.lib.applet.api.menu

import android.content.res.Configuration
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.ext.screenOrientation
import org.json.JSONObject

internal class MenuButtonRectApi(private val host: AppHost) : SyncApi(host.activity) {

    private val menuHandler: MenuHandler by lazy { MenuHandler(host) }

    override fun invoke(event: String, param: JSONObject): String {
        // Without a loading view, capsule view or button container there is nothing to measure, so
        // a failure response for the event is returned instead of a rect.
        val buttonContainer = host.loadingView?.getCapsuleView()?.buttonContainer ?: return getFailureRes(event, "buttonContainer is null").toString()
        val orientation = host.activity.screenOrientation()
        // Any orientation other than portrait, including undefined or square, uses the landscape
        // rect, which differs from getMenuButtonBoundingClientRect that returns both.
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            menuHandler.getPortraitBoundingClientRect(buttonContainer, orientation).toString()
        } else {
            menuHandler.getLandscapeBoundingClientRect(buttonContainer, orientation).toString()
        }
    }

    override fun apis(): Array<String> = arrayOf(
            NAME_GET_MENU_BUTTON_BOUNDING_CLIENT_RECT
    )

    companion object {
        private const val NAME_GET_MENU_BUTTON_BOUNDING_CLIENT_RECT = "getMenuButtonBoundingClientRect"
    }

}
