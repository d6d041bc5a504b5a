/*
 * Starts the applet's service layer unless it is already ready. Applets with packages go straight
 * to loadPackageService, and no second load starts while one is running. All others need
 * service.html in the mini app source folder. If that file is missing and the built-in copy is
 * allowed, it is copied in first. If it is still missing, startup fails with error 13000. The
 * load_service_start event is sent before each load call.
 */
package com.syvonix.lib.applet.main.startup

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.inner.InnerFileChecker
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FinFileHelper
import java.io.File

/**
 * 加载 Service
 */
class ServiceLoadStep(host: Host) : RouteStage(host) {

    private fun loadService() {
        val tag = "ServiceLoadState"
        if (service.serviceReady) {
            FLog.d(tag, "loadService() isServiceReady")
            return
        }
        // The packages path never checks for service.html, and it returns whether or not a load
        // was started.
        if (finContext.packageManager.hasPackages()) {
            // Stops a second package load from starting while one is still running.
            if (!service.isServiceLoading()) {
                appletContext.onFinAppletEvent("load_service_start", success = false)
                service.loadPackageService()
            }
            return
        }
        val file = File(appConfig.getMiniAppSourcePath(activity), "service.html")
        // 这里判断服务框架文件是否被删除，如果删除了尝试从内置包中复制
        if (!file.exists() && InnerFileChecker.canCopyInnerFile(finAppInfo.appId)) {
            // The copy's result is not used here. The exists check below decides whether the file
            // is there now.
            FinFileHelper.copyInnerFile(host, "service.html")
        }
        if (!file.exists()) {
            FLog.d(
                tag, "loadService() service.html not found"
            )
            // Reports failure code 13000 with the localized "file not found" message. orDefault
            // supplies a value when that message is null.
            eventQueueManager.startFailure(
                Error(
                    13000, "",
                    activity.getString(R.string.fin_applet_service_file_not_found).orDefault()
                ),
                false
            )
            return
        }
        appletContext.onFinAppletEvent("load_service_start", success = false)
        service.loadService()
    }

    override fun onCreate() {
        super.onCreate()

        loadService()
    }

}
