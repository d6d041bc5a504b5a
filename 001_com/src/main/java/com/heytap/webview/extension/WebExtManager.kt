package com.heytap.webview.extension

import android.content.Context
import com.heytap.webview.extension.activity.RouterData

/**
 * The web extension's settings that its router reads: the interceptor that may take over opening a
 * page. None is set by the app, so the default one lets the router open every page itself.
 */
object WebExtManager {

    /** Told of each page the router is about to open; true when it has opened the page itself. */
    interface IRouterInterceptor {
        fun intercept(context: Context, data: RouterData): Boolean
    }

    private val routerInterceptor: IRouterInterceptor = object : IRouterInterceptor {
        override fun intercept(context: Context, data: RouterData): Boolean = false
    }

    fun getRouterInterceptor(): IRouterInterceptor = routerInterceptor
}
