/*
 * Lets a host supply its own scope permission dialog behaviour. getInstance builds a subclass from
 * a class name by reflection. The open hooks return false or null by default, which the caller can
 * read as "no customization", and a subclass may override them to hide parts of the dialog or
 * supply its own view. deny and allow pass a choice on to invoker functions that the module
 * assigns.
 */
package com.syvonix.lib.applet.modules.applet_scope.factory

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog

/**
 * describe:  自定义弹窗处理类
 *
 */
open class ScopeDialogCustomHandler() {

    /**
     * Lateinit with no initial value, so deny has to check that it was assigned before calling it.
     */
    internal lateinit var denyInvoker: () -> Unit
    internal lateinit var allowInvoker: (AppletScopeBean.Status?) -> Unit

    companion object {
        private const val TAG = "ScopeDialogCustomHandler"

        /**
         * The class needs a public no-argument constructor. A null or empty name gives null. A
         * missing class, a failed construction or a class that is not a ScopeDialogCustomHandler
         * is logged and also gives null.
         */
        @JvmStatic
        fun getInstance(className: String?): ScopeDialogCustomHandler? {
            return if (className.isNullOrEmpty()) {
                null
            } else {
                try {
                    Class.forName(className).newInstance() as ScopeDialogCustomHandler
                } catch (e: Exception) {
                    e.printStackTrace()
                    FLog.e(TAG, "class $className error")
                    null
                }
            }
        }
    }

    open fun isHideTitleAndDescription(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    open fun onCustomView(
        context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean
    ): View? {
        return null
    }

    open fun isHideButton(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    open fun isHideLocationScopeOption(context: Context, finAppInfo: FinAppInfo, scope: AppletScopeBean): Boolean {
        return false
    }

    /**
     * Does nothing until denyInvoker has been assigned, so a call made too early is silently
     * dropped.
     */
    fun deny() {
        if (this::denyInvoker.isInitialized) {
            denyInvoker()
        }
    }

    /**
     * JvmOverloads lets Java callers use allow() with a null status. Like deny, this does nothing
     * until allowInvoker is assigned.
     */
    @JvmOverloads
    fun allow(status: AppletScopeBean.Status? = null) {
        if (this::allowInvoker.isInitialized) {
            allowInvoker(status)
        }
    }

}
