/*
 * Loads the framework for the store's config first and starts the applet download only from that
 * load's success callback. A framework error goes unchanged to the caller's callback, so the
 * download never starts in that case. The AsyncContext receiver is not used.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.AsyncContext
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.FrameworkInfo

internal class FinAppManagerDownloadAppletsClosure(
    private val finStore: FinStore,
    private val context: Context,
    private val appIds: List<String>,
    private val isBatchDownloadApplets: Boolean,
    private val callback: FinSimpleCallback<*>
) : (AsyncContext<FinAppManager>) -> Unit {

    override fun invoke(receiver: AsyncContext<FinAppManager>) {
        finStore.frameworkManager
            .loadFramework(
                finStore.finStoreConfig,
                object : FinSimpleCallback<FrameworkInfo>() {
                    override fun onSuccess(result: FrameworkInfo) {
                        // The FrameworkInfo result is ignored, and the caller's callback receives
                        // the download outcome directly.
                        finStore.downloadApplets(
                            context,
                            appIds,
                            isBatchDownloadApplets,
                            callback
                        )
                    }

                    override fun onError(statusCode: Int, message: String?) {
                        // The status code and message are forwarded as received.
                        callback.onError(statusCode, message)
                    }
                })
    }
}
