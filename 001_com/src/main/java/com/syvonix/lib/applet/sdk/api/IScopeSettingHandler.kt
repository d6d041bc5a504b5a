/*
 * Declares a host hook for an applet's scope settings page: one method says whether the host shows
 * its own page for an applet, the other opens that page, and getInstance builds an implementation
 * by class name.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

import com.syvonix.lib.applet.db.entity.FinApplet

/**
 * scope权限列表页面扩展
 */
interface IScopeSettingHandler {

    /**
     * 如果宿主对某个小程序有自定义的页面，在fragment上显示结果的过渡期函数
     */
    fun customizeSettingPageOnAppletInfo(finApplet: FinApplet): Boolean

    fun openCustomizeSettingPage(context: Context, info: FinApplet)

    companion object {

        fun getInstance(className: String?): IScopeSettingHandler? {
            return try {
                // Any failure, such as a class that cannot be found or created, or one that is not
                // an IScopeSettingHandler, is caught and yields null, so callers must handle a
                // missing handler.
                Class.forName(className ?: "").newInstance() as IScopeSettingHandler
            } catch (e: Exception) {
                null
            }
        }
    }
}
