/*
 * Runs the configuration part of applet startup. onCreate first calls the base onCreate. It then
 * reports the service start event and fills appConfig from the app.json string. Next it applies
 * the screenshot flag, sets up string observers, checks the theme mode and tells the JS listener
 * the service has started. Last, if finAppConfig names a handler class, it creates that class by
 * reflection and passes it the app.json string when that string is non-empty.
 */
package com.syvonix.lib.applet.main.startup

import android.view.WindowManager
import com.syvonix.lib.applet.jsbridge.JsEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.sdk.api.IAppJsonHandler
import com.syvonix.lib.applet.utils.StringObserverUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil

/**
 * 应用初始化
 * 读取 app.json 中的配置信息，初始化 [appConfig]
 */
class AppInitStep(
    host: Host,
    private val jsEventListener: JsEventListener,
    private val appJsonParam: String?
) : RouteStage(host) {

    private fun initAppletConfig() {
        appletContext.onFinAppletEvent("on_service_start", success = false)

        // The steps after this one read appConfig, so it is filled from the app.json string first.
        appConfig.initConfig(activity, host, appJsonParam)

        applyScreenShotFlag()

        StringObserverUtil.setStringObserver(host, activity, finAppInfo, finAppConfig, appConfig)

        ThemeModeUtil.checkSystemThemeModeChange(activity, service, appConfig)

        jsEventListener.onServiceStart()
    }

    private fun applyScreenShotFlag() {
        // FLAG_SECURE stops screenshots and screen recording of the window. Enabling screenshots
        // clears the flag; disabling them adds it.
        if (appConfig.enableScreenShot) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initAppletConfig()

        try {
            finAppConfig.appJsonHandlerClass?.let {
                // The handler is loaded by class name and built with its no-argument constructor.
                // A missing class, a failed construction or a class that does not implement
                // IAppJsonHandler throws here. The catch below prints it, and startup goes on.
                val clazz = Class.forName(it)
                val handler = clazz.newInstance() as IAppJsonHandler
                handler.apply {
                    appJsonParam?.let {
                        // A null or empty appJsonParam skips onAppJsonInit, but the handler has
                        // still been created.
                        if (it.isNotEmpty())
                            onAppJsonInit(finAppInfo, appJsonParam)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
