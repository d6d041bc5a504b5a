/*
 * Applies tab bar changes requested over the bridge to the current page: showing or hiding the
 * bar, red dots, badges, item text and icons, and colours. invoke first requires a current page,
 * no custom tab bar in the app config and a page that has a tab bar, and it fails with a reason
 * otherwise. It then dispatches by event name to a helper. Every per-item helper goes through
 * withIndex, which checks the index and sends the single reply after the change runs.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class TabBarApi(private val host: Host) : BaseApi(host.activity) {

    private fun setVisible(tabBarPage: AppPage, json: JSONObject, callback: ICallback, visible: Boolean) {
        // A missing "animation" key reads as false.
        tabBarPage.setTabBarVisible(visible, json.optBoolean("animation"))
        callback.onSuccess(null)
    }

    private fun setRedDot(tabBarPage: AppPage, json: JSONObject, callback: ICallback, visible: Boolean) {
        // Red dots use the item-visibility setter, with the flag choosing show or hide.
        withIndex(json, callback) { index ->
            tabBarPage.setTabItemVisible(index, visible)
        }
    }

    // Runs the action for a non-negative "index"; a missing or negative index fails the call.
    private fun withIndex(json: JSONObject, callback: ICallback, action: (Int) -> Unit) {
        if (json.has("index")) {
            // Only the lower bound is checked here, so an index beyond the last item is passed on
            // unchanged. A value getInt cannot read as a number throws instead of failing through
            // the callback.
            val index = json.getInt("index")
            if (index < 0) {
                callback.onFail()
            } else {
                // The reply is sent only after the action returns.
                action(index)
                callback.onSuccess(null)
            }
        } else {
            callback.onFail()
        }
    }

    private fun setBadge(tabBarPage: AppPage, json: JSONObject, callback: ICallback) {
        withIndex(json, callback) { index ->
            val text = json.optString("text")
            tabBarPage.setTabItemText(index, text)
        }
    }

    private fun removeBadge(tabBarPage: AppPage, json: JSONObject, callback: ICallback) {
        withIndex(json, callback) { index ->
            tabBarPage.setTabItemText(index, null)
        }
    }

    private fun setItem(tabBarPage: AppPage, json: JSONObject, callback: ICallback) {
        withIndex(json, callback) { index ->
            val text = if (json.has("text")) json.optString("text") else null
            val iconPath = json.optString("iconPath")
            val selectedIconPath = json.optString("selectedIconPath")

            tabBarPage.setTabItemStyle(index, iconPath, selectedIconPath, text)
        }
    }

    private fun setStyle(tabBarPage: AppPage, json: JSONObject, callback: ICallback) {
        // Each missing style key reads as an empty string, and all four values are always passed
        // to the setter.
        val color = json.optString("color")
        val colorSelected = json.optString("selectedColor")
        val backgroundColor = json.optString("backgroundColor")
        val borderStyle = json.optString("borderStyle")

        tabBarPage.setTabBarStyle(color, colorSelected, backgroundColor, borderStyle)
        callback.onSuccess(null)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // The checks run in this order, so the first one that matches picks the failure message.
        val pageView = host.pageManager?.getCurrentPageView()
        if (pageView == null) {
            callback.fail("not TabBar page")
            return
        }

        val tabBarPage: AppPage = pageView as AppPage
        if (pageView.appConfig.isCustomTabBar()) {
            callback.fail("custom TabBar")
            return
        }

        if (!tabBarPage.hasTabBar()) {
            callback.fail("not TabBar page")
            return
        }

        // Event names not matched below get no reply.
        when (event) {
            "showTabBarRedDot" -> {
                setRedDot(tabBarPage, param, callback, true)
            }
            "setTabBarBadge" -> {
                setBadge(tabBarPage, param, callback)
            }
            "setTabBarStyle" -> {
                setStyle(tabBarPage, param, callback)
            }
            "removeTabBarBadge" -> {
                removeBadge(tabBarPage, param, callback)
            }
            "hideTabBarRedDot" -> {
                setRedDot(tabBarPage, param, callback, false)
            }
            "setTabBarItem" -> {
                setItem(tabBarPage, param, callback)
            }
            "hideTabBar" -> {
                setVisible(tabBarPage, param, callback, false)
            }
            "showTabBar" -> {
                setVisible(tabBarPage, param, callback, true)
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "setTabBarBadge",
            "removeTabBarBadge",
            "showTabBarRedDot",
            "hideTabBarRedDot",
            "showTabBar",
            "hideTabBar",
            "setTabBarStyle",
            "setTabBarItem"
        )
    }

    companion object

}
