/*
 * Shows a launch failure and reports it. onCreate returns early if the activity is gone, then on
 * the UI thread builds a title and message. It either shows a blocking dialog whose only button
 * closes the applet, or turns the loading page into a failure page whose reload button can clear
 * cached files before restarting the applet. Either way the failure is recorded, passed to
 * lifecycle callbacks and saved as an event. The dialog, its remembered text and a lifecycle
 * observer are shared state: the observer forwards host destruction to onDestroy, and the dialog's
 * dismiss listener removes it.
 */
package com.syvonix.lib.applet.main.pagestate

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.framework.FrameworkStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2

internal class FailureState(
    host: Host,
    private val error: Error,
    private val alert: Boolean
) : AppletState(host) {

    /**
     * Kept so onDestroy can dismiss it and so a repeat showDialog with the same text reuses it.
     */
    private var dialog: AlertDialog? = null
    /**
     * title and message hold the text of the current dialog; showDialog compares against them to
     * decide whether to rebuild.
     */
    private var title: String? = null
    private var message: String? = null

    /**
     * Set by addLifecycleObserver and cleared on dialog dismissal or before the next add.
     */
    private var lifecycleObserver: LifecycleObserver? = null

    private fun addLifecycleObserver() {
        // Removing first keeps at most one observer registered when showDialog runs more than
        // once.
        removeLifecycleObserver()
        val owner = object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                this@FailureState.onDestroy()
            }
        }
        lifecycleObserver = owner
        host.lifecycleRegistry.addObserver(owner)
    }

    private fun removeLifecycleObserver() {
        lifecycleObserver?.also { host.lifecycleRegistry.removeObserver(it) }
        lifecycleObserver = null
    }

    override fun onCreate() {
        super.onCreate()

        if (activity.isDestroyed || activity.isFinishing) return

        activity.runOnUiThread {
            // Checked again inside the block because the activity can finish between the first
            // check and this code running.
            if (activity.isDestroyed || activity.isFinishing) return@runOnUiThread

            // Title order: a fixed string for codes 12023 and 12024, otherwise error.title with
            // ApiError.getTitleError as fallback, passed through orDefault.
            var title: String? = getErrorTitle(error.errCode)
            if (title == null) {
                title = StringUtils2.orDefault(
                    StringUtils2.orElse(error.title) { ApiError.getTitleError(error.errCode) })
            }
            val message = StringUtils2.orDefault(error.message)

            if (alert) {
                // The code is appended in parentheses; message "Network error" with code 12024
                // shows as "Network error(12024)".
                showDialog(title, message + "(${error.errCode})")
            } else {
                loadingPage?.also { page ->
                    page.loadingLayout.visibility = View.GONE
                    // Only the right-side capsule buttons are hidden; the left ones stay shown.
                    capsuleView?.hideButtons(hideLeft = false, hideRight = true)
                    if (title != message) { // 如果错误信息的title和message不相同，则显示title和message
                        page.onLoadingFailure(title, message + "(${error.errCode})")
                    } else { // 如果错误信息的title和message相同，则直接显示message
                        page.onLoadingFailure("", message + "(${error.errCode})")
                    }
                    page.failureLayout.visibility = View.VISIBLE
                    val navigationBar = page.failedNavigationBar
                    val reloadBtn: TextView? = page.failureLayout.findViewById(R.id.btnFailReload)
                    navigationBar.visibility = View.VISIBLE
                    navigationBar.setTitle(finAppInfo.appTitle)
                    // Reload clears the cache only for error codes that
                    // shouldClearDiskCacheWithErrorCode accepts, but restarts the applet either
                    // way.
                    reloadBtn?.setOnClickListener {
                        clearAppletCache()
                        host.restartApplet()
                    }
                }
            }

            // Runs after both the dialog and the inline branch, so every failure shown is also
            // recorded and reported.
            reportFailure(error.errCode, message)
        }

        // Pending events are dispatched and the flag cleared so they are not sent again; with no
        // valid applet they stay queued.
        val applet = appletContext.finAppDownloader.getValidApplet(finAppInfo.appId, finAppInfo.appType)
        if (applet != null && appletContext.hasPendingEvents) {
            eventQueueManager.dispatch(applet, appletContext.pendingEvents)
            appletContext.hasPendingEvents = false
        }

        // Only an AppHost offers cancelPendingReady; other Host types skip this step.
        if (host is AppHost) {
            host.cancelPendingReady()
        }
    }

    /**
     * Also reached through the lifecycle observer when the host is destroyed; dialog is nulled so
     * a later showDialog builds a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Deletes the applet directory without the framework, the archive, the mini-app directory for
     * the resolved framework version, and cached icon and thumbnail files and memory entries, then
     * removes the store entry.
     */
    private fun clearAppletCache() {
        if (!Error.shouldClearDiskCacheWithErrorCode(error)) {
            return
        }
        val context = host.activity.application
        val applet = finAppInfo.toFinApplet()
        StoreManager.getInstance(context, false).appletStore.also { appletStore ->
            val appId = applet.id
            val finStoreName = StringUtils2.nullToEmpty(applet.finStoreName)
            // Resolved before any deletion, because the mini-app directory path is built from this
            // version.
            val frameworkVersion =
                FrameworkStore.resolveFrameworkVersion(applet, context, finStoreName)
            val appletDirWithoutFramework =
                AppDirUtils.getAppletDirWithoutFramework(context, finStoreName, appId)
            FLog.d(
                TAG,
                "clearPartAppletCache appletDirWithoutFramework:${appletDirWithoutFramework.absolutePath}"
            )
            FileUtils2.delete(appletDirWithoutFramework.absolutePath)

            val appArchive = AppDirUtils.getAppArchive(context, finStoreName, appId)
            FLog.d(TAG, "clearPartAppletCache appArchive:${appArchive.absolutePath}")
            FileUtils2.delete(appArchive.absolutePath)
            val appPath = AppDirUtils.getMiniAppDir(context, finStoreName, frameworkVersion, appId)
                .absolutePath
            FLog.d(TAG, "clearPartAppletCache appPath:$appPath")
            FileUtils2.delete(appPath)
            ImageLoader.get(context).also { loader ->
                if (StringUtils2.isNotEmpty(applet.icon)) {
                    val iconFile = loader.getDiskCacheFile(applet.icon)
                    loader.removeMemoryCache(applet.icon)
                    FileUtils2.delete(iconFile?.absolutePath)
                }
                if (StringUtils2.isNotEmpty(applet.thumbnail)) {
                    val iconFile = loader.getDiskCacheFile(applet.thumbnail)
                    loader.removeMemoryCache(applet.thumbnail)
                    FileUtils2.delete(iconFile?.absolutePath)
                }
            }
            appletStore.remove(appId)
        }
    }

    private fun showDialog(title: String, message: String) {
        // The observer is added before the dialog is built, so host destruction while it is
        // visible still dismisses it.
        addLifecycleObserver()
        // show only builds the dialog and records its text; the single show call at the end
        // displays whichever dialog is current.
        fun show() {
            this@FailureState.title = title
            this@FailureState.message = message
            // Not cancelable, so the confirm button, which closes the applet, is the only way to
            // leave the dialog.
            dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.fin_applet_confirm) { _, _ ->
                    host.closeApplet()
                }
                .setCancelable(false)
                .setOnDismissListener {
                    removeLifecycleObserver()
                }
                .create()
        }

        val dialog = this@FailureState.dialog
        // Same title and message reuse the existing dialog; a change dismisses it and builds a new
        // one.
        if (dialog == null) {
            show()
        } else {
            if (this.title != title || this.message != message) {
                dialog.dismiss()
                show()
            }
        }
        this@FailureState.dialog?.show()
    }

    private fun reportFailure(code: Int, message: String) {
        // Recorded with upload = false, the same flag the success path uses.
        appletContext.recordLaunchResult("failure", upload = false)

        // 生命周期回调
        host.invokeLifecycleCallback("onAppFailure") {
            it.notifyAppletLoadResult(false, finAppInfo.appId, code, message)
        }

        // 监控打点
        reportEvent(message)
    }

    private fun reportEvent(message: String) {
        eventRecorder.saveEventWithPayload(
            StringUtils2.nullToEmpty(finAppInfo.appId),
            StringUtils2.nullToEmpty(finAppInfo.appVersion),
            finAppInfo.sequence,
            finAppInfo.isGrayVersion,
            StringUtils2.nullToEmpty(finAppInfo.frameworkVersion),
            StringUtils2.nullToEmpty(finAppInfo.groupId),
            finAppInfo.finStoreConfig.apiServer,
            message,
            System.currentTimeMillis()
        )
    }

    /**
     * Only codes 12023 and 12024 map to local titles; null lets the caller fall back to the
     * error's own title.
     */
    private fun getErrorTitle(code: Int): String? {
        return when (code) {
            12023 -> {
                activity.getString(R.string.fin_applet_error_code_download_framework_file_failed_title)
            }
            12024 -> {
                activity.getString(R.string.fin_applet_error_code_download_applet_file_failed_title)
            }
            else -> null
        }
    }

    companion object {
        private const val TAG = "FailureState"
    }

}
