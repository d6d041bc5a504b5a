package com.syvonix.lib.applet.modules.store

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.AppletInfoLoader
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.modules.common.LicenseConfigManager
import com.syvonix.lib.applet.modules.ext.getLocalResString

/**
 * One configured applet store (server): its config and the managers that talk to it.
 */
class FinStore(
    val application: Application,
    val finAppConfig: FinAppConfig,
    val finStoreConfig: FinStoreConfig
) {

    val licenseConfigManager = LicenseConfigManager()

    val frameworkManager = FrameworkManager(application, finAppConfig)

    private val appletInfoLoader = AppletInfoLoader(application, finAppConfig, finStoreConfig)

    fun getAppletInfoRequester(): AppletInfoLoader = appletInfoLoader

    /**
     * Asks the store for the applet's info before a start: trial, temporary, development and
     * remote-debug applets by code id, release and review ones by app id ([id] is the one the start
     * keyed its callback by). A blank id fails with [invalidIdResId]; a failure goes to the start's
     * callback (FinAppManager.onAppletLoadFail) and [onResult] gets false, a success true.
     */
    fun getAppletInfo(
        context: Context,
        appId: String,
        id: String,
        sequence: Int,
        appType: String?,
        invalidIdResId: Int,
        onResult: (Boolean) -> Unit
    ) {
        val onError = { code: Int, message: String ->
            FinAppClient.appletApiManager.onAppletLoadFail(id, code, message)
            onResult(false)
        }
        if (id.isBlank()) {
            onError(if (invalidIdResId == R.string.fin_applet_code_id_is_invalid) 11008 else 11000,
                context.getLocalResString(invalidIdResId))
            return
        }
        val type = appType.orEmpty()
        val requestedSequence = sequence.takeIf { it >= 0 }
        if (type == FinAppletType.RELEASE.value || type == FinAppletType.REVIEW.value) {
            appletInfoLoader.fetchApplet(false, true, false, appId, type, requestedSequence, null, null, null, null,
                { onResult(true) }, { onError(it.getErrorLocalCode(context), it.getErrorMsg(context)) })
        } else {
            appletInfoLoader.fetchAppletByCode(false, true, id, requestedSequence, type, "", null,
                { onResult(true) }, { onError(it.getErrorLocalCode(context), it.getErrorMsg(context)) })
        }
    }
}
