package com.syvonix.lib.applet.main

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.menu.MenuHandler
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.NavigationBar
import org.json.JSONObject

/**
 * The applet's loading view (AppHost.initLoadingView lays it over the container): a navigation bar with a capsule
 * at its end, so the menu button's rect (given to the service layer and the game frame) is known before a page shows.
 */
class AppExtraInfo(private val host: AppHost) {

    private val capsuleView = CapsuleView(host.activity)

    private val navigationBar = NavigationBar(host.activity).apply { setCapsuleView(capsuleView, null) }

    val view: View = FrameLayout(host.activity).apply {
        addView(navigationBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** The navigation bar's height in pixels, as laid out (0 before). */
    val navigationBarHeight: Int
        get() = navigationBar.height

    fun getCapsuleView(): CapsuleView = capsuleView

    fun getMenuButtonBoundingClientRect(): JSONObject = MenuHandler(host).getMenuButtonBoundingClientRect(capsuleView.buttonContainer)
}
