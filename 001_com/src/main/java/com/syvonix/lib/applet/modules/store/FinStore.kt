package com.syvonix.lib.applet.modules.store

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.AppletInfoLoader
import com.syvonix.lib.applet.appinfo.FinAppDownloader
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.framework.FrameworkStore
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.model.AppletDownLoadInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.LicenseConfigManager
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import java.io.File
import java.util.Collections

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

    private val finAppDownloader by lazy { FinAppDownloader(application, finAppConfig, finStoreConfig) }

    /**
     * An offline start's framework library at [offlineLibraryPath]. Which framework version such a library holds is
     * not in the tree, so none is installed from it: [callback] hears the failure and the start goes on as a remote
     * start (FinAppManager's closure).
     */
    fun loadOfflineLibrary(context: Context, apiServer: String, offlineLibraryPath: String, callback: FinCallback<FrameworkInfo>) {
        val message = if (offlineLibraryPath.isBlank()) R.string.fin_applet_offline_framework_path_empty
        else R.string.fin_applet_offline_framework_unzip_failed
        callback.onError(13006, context.getLocalResString(message))
    }

    /**
     * An offline start's applet package at [offlineAppletPath]. The applet info such a package holds is not in the
     * tree, so nothing is installed from it: [callback] hears the failure and the start goes on as a remote start.
     */
    fun preloadApplet(context: Context, appId: String, frameworkInfo: FrameworkInfo, offlineAppletPath: String, callback: FinCallback<String>) {
        val message = if (offlineAppletPath.isBlank()) R.string.fin_applet_offline_app_path_empty
        else R.string.fin_applet_offline_app_unzip_failed
        callback.onError(12012, context.getLocalResString(message))
    }

    /**
     * Downloads the release packages of [appIds], each after its info from the store; [callback] (a
     * FinSimpleCallback of the AppletDownLoadInfo list) gets one entry per applet once all have answered. The tree
     * shows nothing that a preload download does differently.
     */
    fun downloadApplets(context: Context, appIds: List<String>, preload: Boolean, callback: FinSimpleCallback<*>) {
        @Suppress("UNCHECKED_CAST")
        val answer = callback as FinSimpleCallback<List<AppletDownLoadInfo>>
        val results = Collections.synchronizedList(mutableListOf<AppletDownLoadInfo>())
        if (appIds.isEmpty()) {
            answer.onSuccess(results)
            return
        }
        val frameworkVersion = FrameworkStore.loadFrameworkInfo(context, finStoreConfig.storeName)?.version.orEmpty()
        val done = { info: AppletDownLoadInfo ->
            results.add(info)
            if (results.size == appIds.size) {
                answer.onSuccess(results.toList())
            }
        }
        appIds.forEach { appId ->
            appletInfoLoader.fetchApplet(false, true, false, appId, FinAppletType.RELEASE.value, null, null, null, null, null,
                { applet ->
                    finAppDownloader.downloadApplet(false, applet, frameworkVersion, object : FinSimpleCallback<File>() {
                        override fun onSuccess(result: File) {
                            done(AppletDownLoadInfo(appId, true, ""))
                        }

                        override fun onError(code: Int, error: String?) {
                            done(AppletDownLoadInfo(appId, false, error.orEmpty()))
                        }
                    })
                },
                { done(AppletDownLoadInfo(appId, false, it.getErrorMsg(context))) })
        }
    }

    /** Downloads anew the release applets of this store that are on the device (their newest packages). */
    fun checkForUpdates() {
        val appIds = StoreManager.getInstance(application).appletStore.getAll().orEmpty()
            .filter { it.finStoreName == finStoreConfig.storeName && it.appletType == FinAppletType.RELEASE.value }
            .map { it.id }
        downloadApplets(application, appIds, true, object : FinSimpleCallback<List<AppletDownLoadInfo>>() {})
    }
}
