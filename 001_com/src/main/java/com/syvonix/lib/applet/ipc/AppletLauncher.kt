package com.syvonix.lib.applet.ipc

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.ComponentHostManager
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import com.syvonix.lib.applet.sdk.component.ComponentHolder

/**
 * Opens an applet from the main process: in its own screen ([FinAppHomeActivity], with the applet
 * info, the SDK configuration and this main process's session), or, when the host app asked for a
 * component, as a view it places itself (handed over through [ComponentCallback.onComponentCreated]).
 * An [error] opens the screen on its failure page; an [apiWhiteList] limits a local applet's APIs.
 */
object AppletLauncher {

    private const val TAG = "AppletLauncher"

    @JvmStatic
    @JvmOverloads
    fun launch(
        context: Context,
        appletInfo: FinAppInfo,
        apiWhiteList: List<String>? = null,
        error: Error? = null,
        isSingleTask: Boolean = false,
        isSingleProcess: Boolean = false,
        callback: FinCallback<*>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        FLog.d(TAG, "launch ${appletInfo.appId} error:${error?.title}")
        val configJson = gSon.toJson(FinAppClient.finAppConfig)
        val infoJson = gSon.toJson(appletInfo)
        if (componentCallback != null && context is FragmentActivity) {
            val host = ComponentHostManager.createComponentHost(
                context, appletInfo, isSingleTask, isSingleProcess, null, error, configJson, infoJson, componentCallback
            )
            componentCallback.onComponentCreated(ComponentHolder(host.getHostView()))
            host.start()
            return
        }
        val intent = Intent(context, FinAppHomeActivity::class.java)
            .putExtra("EXTRA_FIN_APP_INFO", infoJson)
            .putExtra(FinAppHomeActivity.EXTRA_FIN_APP_CONFIG, configJson)
            .putExtra(FinAppHomeActivity.EXTRA_SINGLE_TASK, isSingleTask)
            .putExtra(FinAppHomeActivity.EXTRA_SINGLE_PROCESS, isSingleProcess)
            .putExtra("sessionId", AppletProcessManager.sessionId)
        if (apiWhiteList != null) {
            intent.putStringArrayListExtra(FinAppHomeActivity.EXTRA_API_WHITE_LIST, ArrayList(apiWhiteList))
        }
        if (error != null) {
            intent.putExtra(FinAppHomeActivity.EXTRA_ERROR, gSon.toJson(error))
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** The start form the store and trial steps call once the applet info is ready. */
    @JvmStatic
    @JvmOverloads
    fun startApplet(
        context: Context,
        appletInfo: FinAppInfo,
        isSingleTask: Boolean = false,
        isSingleProcess: Boolean = false,
        finCallback: FinCallback<*>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        launch(context, appletInfo, null, null, isSingleTask, isSingleProcess, finCallback, componentCallback)
    }
}
