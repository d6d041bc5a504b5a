/*
 * Retry callback handed to the request manager when a downloaded subpackage is missing or fails
 * its MD5 check; invoking it reruns downloadSubpackage with the parent callback's stored arguments
 * and the given next request.
 */
package com.syvonix.lib.applet.appinfo

import com.syvonix.lib.applet.request.dedup.FinRequest
import java.io.File

internal class CheckFailRetryAction(private val parent: SubpackageDownloadCallback) :
    (FinRequest<File>) -> Unit {
    override fun invoke(nextFinRequest: FinRequest<File>) {
        FinAppDownloader.downloadSubpackage(
            parent.downloader,
            parent.applet,
            parent.appletId,
            parent.appletName,
            parent.appletVersion,
            parent.appletPath,
            parent.packageInfo,
            parent.appletType,
            parent.appletKey,
            parent.params,
            nextFinRequest,
            parent.callback
        )
    }
}
