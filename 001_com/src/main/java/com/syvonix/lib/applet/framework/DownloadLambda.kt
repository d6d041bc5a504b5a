/*
 * Starts a framework download once the caller has decided whether one is wanted: it resolves the
 * download URL, deletes the stored copy of the version, reports a start event and builds an HTTP
 * request with common headers and the organId header. The request is wrapped in a FinRequest keyed
 * by store name and package hash and handed to FinRequestManager.requestWithoutDuplicate with a
 * DownloadTaskLambda that does the transfer, while DownloadCallback relays the outcome to
 * callback.
 */
package com.syvonix.lib.applet.framework

import android.webkit.URLUtil
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinStoreConfig
import okhttp3.Request
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.request.dedup.FinRequestManager
import kotlin.jvm.internal.Ref

class DownloadLambda(
        val frameworkManager: FrameworkManager,
        val callback: FinSimpleCallback<FrameworkInfo>?,
        val info: FrameworkInfo,
        val urlOverride: String?,
        val config: FinStoreConfig,
        val storeName: String,
        val sendStartEvent: Boolean,
        val organId: String,
        val useFtpkgSha: Boolean,
        val isStream: Boolean,
        val extra: String,
        val pathPart: String,
        val headers: Map<String, Any>?,
        val fileName: String,
        val mode: Int,
        val verifyMd5: Boolean
) : (Boolean) -> Unit {
    override fun invoke(confirm: Boolean) {
        startDownload(confirm)
    }

    private fun startDownload(confirm: Boolean) {

        // A false confirmation means no download is needed, so the current info is reported as
        // success.
        if (!confirm) {
            callback?.onSuccess(info)
            return
        }

        // Held in a Ref so DownloadTaskLambda reads the same resolved URL.
        val downloadUrlRef = Ref.ObjectRef<String>()
        downloadUrlRef.element = info.downUrl
        if (!urlOverride.isNullOrBlank()) {
            downloadUrlRef.element = urlOverride
        }

        // Relative paths are joined to the API server, e.g. "/fw/a.zip" becomes apiServer +
        // "/fw/a.zip".
        if (!URLUtil.isNetworkUrl(downloadUrlRef.element)) {
            downloadUrlRef.element = config.apiServer + downloadUrlRef.element
        }

        if (downloadUrlRef.element.isBlank()) {
            callback?.onError(12015, frameworkManager.application.getLocalResString(R.string.fin_applet_framework_link_invalid))
            return
        }

        FrameworkStore.deleteFramework(frameworkManager.application, storeName, info.version)

        frameworkManager.statsReporter?.onEvent("download_framework_start", sendStartEvent)

        val httpRequest = Request.Builder()
                .addCommonHeaders(config.sdkKey, config.fingerprint, config.cryptType)
                .addHeader("organId", organId)
                .url(downloadUrlRef.element)
                .build()

        // Example: store "s" with downMd5 "abc" and useFtpkgSha false gives the key "sabc".
        val suffix = if (useFtpkgSha) StringUtils2.nullToEmpty(info.ftpkgSha256) else info.downMd5
        val request = FinRequest("$storeName$suffix", httpRequest, DownloadCallback(this))
        FinRequestManager.requestWithoutDuplicate(request, DownloadTaskLambda(this, request, downloadUrlRef))
    }
}
