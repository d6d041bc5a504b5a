/*
 * Handles the showShareMenu and hideShareMenu applet calls by setting showForwardMenuByAppletApi
 * on the current page's core. Both calls read an optional "menus" array, keep only shareAppMessage
 * and shareTimeline entries, and fall back to defaults otherwise. Other event names are ignored
 * without invoking the callback. Both calls always report success with a null result, even when no
 * current page exists.
 */
package com.syvonix.lib.applet.api.share

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmpty
import org.json.JSONObject

class ShareMenuApi(private val host: Host) : BaseApi(host.activity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "showShareMenu" -> showShareMenu(param, callback)
            "hideShareMenu" -> hideShareMenu(param, callback)
        }
    }

    companion object {
        private const val MENU_SHARE_APP_MESSAGE = "shareAppMessage"
        private const val MENU_SHARE_TIMELINE = "shareTimeline"
    }

    override fun apis(): Array<String> {
        return arrayOf("showShareMenu", "hideShareMenu")
    }

    private fun hideShareMenu(param: JSONObject, callback: ICallback) {
        // The default for hide is both menus.
        val menus = arrayListOf(MENU_SHARE_APP_MESSAGE, MENU_SHARE_TIMELINE)
        // The menus list is only read when isEmpty() is false; otherwise the defaults apply.
        if (!param.isEmpty()) {
            val menusFromParam = param.optJSONArray("menus")
            if (menusFromParam != null) {
                val count = menusFromParam.length()
                if (count > 0) {
                    // A non-empty array replaces the defaults, so unrecognized names can leave the
                    // list empty.
                    menus.clear()
                    for (i in 0 until count) {
                        val menu = menusFromParam.optString(i)
                        if (menu == MENU_SHARE_APP_MESSAGE || menu == MENU_SHARE_TIMELINE) {
                            menus.add(menu)
                        }
                    }
                }
            }
        }
        // Restores both names when filtering left nothing; for example, menus ["foo"] hides the
        // same as passing no parameter.
        if (!menus.contains(MENU_SHARE_APP_MESSAGE) && !menus.contains(MENU_SHARE_TIMELINE)) {
            menus.add(MENU_SHARE_APP_MESSAGE)
            menus.add(MENU_SHARE_TIMELINE)
        }
        // Only shareAppMessage changes the flag, so hiding with ["shareTimeline"] alone leaves the
        // page flag as it was.
        if (menus.contains(MENU_SHARE_APP_MESSAGE)) {
            host.currentPage()?.pageCore?.showForwardMenuByAppletApi = false
        }
        callback.onSuccess(null)
    }

    private fun showShareMenu(param: JSONObject, callback: ICallback) {
        // The default for show is shareAppMessage only.
        val menus = arrayListOf(MENU_SHARE_APP_MESSAGE)
        if (!param.isEmpty()) {
            param.optJSONArray("menus")?.let { menusFromParam ->
                val count = menusFromParam.length()
                if (count > 0) {
                    menus.clear()
                    for (i in 0 until count) {
                        val menu = menusFromParam.optString(i)
                        if (menu == MENU_SHARE_APP_MESSAGE || menu == MENU_SHARE_TIMELINE) {
                            menus.add(menu)
                        }
                    }
                }
            }
        }
        // There is no fallback here: menus ["foo"] filters to an empty list, so the flag is not
        // set even though success is returned.
        if (menus.contains(MENU_SHARE_APP_MESSAGE) || menus.contains(MENU_SHARE_TIMELINE)) {
            host.currentPage()?.pageCore?.showForwardMenuByAppletApi = true
        }
        callback.onSuccess(null)
    }
}
