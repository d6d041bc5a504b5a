/*
 * Hooks for the applet capsule's close and more buttons and for host-registered more-menu items.
 * The click callbacks do nothing by default. The host gets small handler objects, which only this
 * module can construct, and calls them to run the built-in close or menu display.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import android.graphics.Bitmap
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem

open class CapsuleHandler {

    /**
     * 胶囊关闭按钮点击事件。
     * [CloseButtonClickHandler.closeApplet] 关闭当前小程序
     */
    open fun onCloseButtonClick(context: Context, appId: String, handler: CloseButtonClickHandler) {

    }

    /**
     * 胶囊更多按钮点击事件。
     * [MoreButtonClickHandler.changeDefaultMoreMenuVisibility] 切换默认的更多菜单显示状态
     */
    open fun onMoreButtonClick(context: Context, appId: String, handler: MoreButtonClickHandler) {

    }

    /**
     * 已注册的更多菜单项回调。
     */
    open fun onRegisteredMoreMenuItemClicked(
        context: Context,
        appId: String,
        path: String,
        menuItemId: String,
        title: String?,
        bitmap: Bitmap?,
        callback: IAppletHandler.IAppletCallback
    ) {

    }

    /**
     * 获取其他已注册的更多菜单项。
     */
    open fun getRegisteredMoreMenuItems(context: Context, appId: String): List<MoreMenuItem>? {
        // By default no registered menu items are supplied.
        return null
    }

    class CloseButtonClickHandler internal constructor(private val appHost: AppHost) {
        fun closeApplet() {
            appHost.onCloseButtonClicked()
        }
    }

    class MoreButtonClickHandler internal constructor(private val host: Host) {
        fun changeDefaultMoreMenuVisibility() {
            // Offline web applets show the app host's applet view, which is skipped when the host
            // is not an AppHost. Other applets call onShow on the current page when it is an
            // AppPage.
            if (host.finAppInfo.isOfflineWeb) {
                (host as? AppHost)?.appletView?.show()
            } else {
                (host.currentPage() as? AppPage)?.onShow()
            }
        }
    }
}
