/*
 * Starts an applet from the information already held in finAppInfo, without asking the server for
 * it. onCreate checks the network and turns finAppInfo into a FinApplet. It then gets framework
 * info: a fixed version for offline web apps, and frameworkManager for all others. prepareApplet
 * then either downloads the package or loads it directly. Both branches call startApplet with true
 * and end with bindApplet. A missing network goes to showErrorDialog, while framework and download
 * failures go to showError.
 */
package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import java.io.File

/**
 * 不向后台请求小程序信息，直接使用已有的小程序信息启动
 */
internal class CachedAppletLoader(host: Host, finAppletEventCallback: FinAppletEventCallback) : AppletStartStep(host, finAppletEventCallback) {

    /**
     * Stops before any conversion or framework work when there is no network; the dialog text
     * comes from a string resource with the applet wording substituted through
     * finAppConfig.appletText.
     */
    private fun requestApplet() {
        if (!NetworkInfo2.isNetworkAvailable(activity)) {
            showErrorDialog(
                10001,
                "",
                activity.getString(R.string.fin_applet_network_cannot_connect).replaceApplet(finAppConfig.appletText)
            )
            return
        }

        // This one applet object goes through the framework callback and then into the download
        // and bind steps, so fields set on it in prepareApplet are seen by all of them.
        val applet = finAppInfo.toFinApplet()
        // 离线框架
        if (finAppInfo.isOfflineWeb) {
            // Offline web apps skip the framework lookup; prepareApplet then supplies its own
            // framework info.
            prepareApplet(applet, null)
            return
        }
        frameworkManager.loadFrameworkForApplet(
            applet,
            finStoreConfig,
            true,
            null,
            { frameworkInfo ->
                prepareApplet(applet, frameworkInfo)
            },
            { error, code ->
                showError(code, error, error)
            })
    }

    override fun onCreate() {
        super.onCreate()

        requestApplet()
    }

    /**
     * Records the framework info on both finAppInfo and the applet, then branches on
     * finAppInfo.packages: a null or empty list means the package is downloaded, and anything else
     * goes straight to loadApplet.
     */
    private fun prepareApplet(applet: FinApplet, frameworkInfo: FrameworkInfo?) {
        if (finAppInfo.isOfflineWeb) {
            finAppInfo.frameworkInfo = FrameworkInfo(version = "0.0.0")
        } else {
            finAppInfo.frameworkInfo = frameworkInfo
        }
        applet.frameworkInfo = finAppInfo.frameworkInfo

        if (finAppInfo.packages.isNullOrEmpty()) {
            finAppletEventCallback.onEvent("download_applet_start",
                true
            )

            // The version comes from the frameworkInfo argument, not from finAppInfo; on the
            // offline path that argument is null, so nullToEmpty supplies the value passed to
            // downloadApplet.
            val version = frameworkInfo?.version
            dataStore.downloadApplet(
                false,
                applet,
                version.nullToEmpty(),
                object : FinSimpleCallback<File>() {
                    override fun onError(code: Int, error: String?) {
                        showError(code, error.nullToEmpty(), error.nullToEmpty())
                    }

                    override fun onSuccess(result: File) {
                        finAppletEventCallback.onEvent(
                            "download_applet_done",
                            true,
                            mapOf("packageSize" to result.length())
                        )
                        // The absolute path of the downloaded file is stored on the applet before
                        // applyAppletInfo receives it, and is then copied to finAppInfo.appPath.
                        applet.path = result.absolutePath
                        applyAppletInfo(applet)

                        finAppInfo.appPath = applet.path
                        // Unlike the remote loader, startApplet is called with true on both paths,
                        // because no earlier call with fetched info took place.
                        startApplet(finAppInfo, true)
                        openApplet(finAppInfo)

                        // bindApplet comes last on both branches, after the applet has been
                        // started and either opened or loaded.
                        bindApplet(applet)
                    }
                })
        } else {
            // startApplet comes before loadApplet here, so listeners see finAppInfo before
            // the applet info is applied.
            startApplet(finAppInfo, true)
            loadApplet(finAppInfo, applet)
            bindApplet(applet)
        }
    }

    companion object
}
