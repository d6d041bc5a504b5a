/*
 * Decides, for the host's applet, whether to launch from a cached local copy or have the state
 * controller start a download. Every public entry point funnels into one of two private paths.
 * Each path looks up the stored valid applet, copies its framework fields into appInfo, then
 * checks needsUpdate and needsRedownload. Any true result starts a download; otherwise loadApplet
 * starts the cache launch. appInfo is captured once, while the host-derived properties are re-read
 * from host on every access. onClose ends in release, which resets the host's exit and unload
 * flags.
 */
package com.syvonix.lib.applet.main.loader

import android.app.Activity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.FinAppDownloader
import com.syvonix.lib.applet.appinfo.AppletInfoLoader
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.StateController
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.utils.AppDirUtils

class AppletLoadEntry(
    private val activity: Activity,
    private val host: Host,
    private val eventCallback: FinAppletEventCallback
) : IFinAppletLoadEntry {

    /**
     * Captured once at construction and shared by every load path, so the frameworkVersion and
     * frameworkInfo written below land on this same object.
     */
    private val appInfo = host.getFinAppInfo()

    /**
     * A getter, not a stored value, so each use goes back to host; appletStore and loadController
     * are derived through it the same way.
     */
    private val loaderHost get() = host.getAppletHost()

    private val appletStore: FinAppDownloader get() = loaderHost.finAppDownloader

    private val loadController: StateController get() = loaderHost.finAppletStateManager

    override fun onNormalLoad() {
        loadNormalDownloadApplet()
    }

    override fun onCryptLoad() {
        loadCryptApplet()
    }

    /**
     * Goes through loadCryptApplet, so a missing or stale cache starts a crypt download here, not
     * startDirectDownload.
     */
    override fun onDirectLoad() {
        loadCryptApplet()
    }

    private fun loadCryptApplet() {
        CoreInitializer.clearHandleCache()
        loadCryptOrDirectDownloadApplet(true)
    }

    private fun loadNormalDownloadApplet() {
        CoreInitializer.clearHandleCache()
        // The framework fields must be copied before needsRedownload runs, because its offline-web
        // branch passes appInfo.frameworkVersion to AppDirUtils.getUnzippedInfo.
        val applet = appletStore.getValidApplet(appInfo.appId, appInfo.appType)
        applet?.let { applet ->
            appInfo.frameworkVersion = applet.frameworkVersion.orEmpty()
            appInfo.frameworkInfo = applet.frameworkInfo
        }
        // The null check comes first, so both predicates only ever see a non-null applet.
        if (applet == null || needsUpdate(applet, appInfo) || needsRedownload(applet, appInfo)) {
            FLog.d(TAG, "loadNormalDownloadApplet, load without cache")
            loadController.startNormalDownload(eventCallback)
        } else {
            FLog.d(TAG, "loadNormalDownloadApplet, load with cache")
            val packageManager = host.finContext.packageManager
            applet.packages.orEmpty().let { pkgs ->
                if (pkgs.isNotEmpty()) {
                    // Only the first package's ftpkgUrl is checked, but any existing package file
                    // sets the flag. For example, with two packages where only the second file
                    // exists, the flag is still set to true.
                    if (StringUtils2.isNotNullOrEmpty(pkgs[0].ftpkgUrl)) {
                        val packageExists = pkgs.any {
                            val file = packageManager.getPackageFile(it)
                            file.exists()
                        }
                        if (packageExists) {
                            CoreInitializer.setFlag(appInfo.appId, true)
                        }
                    }
                } else {
                    if (StringUtils2.isNotNullOrEmpty(applet.ftpkgUrl)) {
                        val file = packageManager.getAppletFile()
                        if (file.exists()) {
                            CoreInitializer.setFlag(appInfo.appId, true)
                        }
                    }
                }
            }

            // Runs whether or not the flag above was set.
            loadApplet(applet, appInfo)
        }
    }

    override fun onFallbackLoad() {
        loadNormalDownloadApplet()
    }

    override fun onLoad() {
        // Uses a crypt download when the applet comes from the manager or the host is a component,
        // and a direct download otherwise.
        loadCryptOrDirectDownloadApplet(appInfo.isFromManager || host.isComponent)
    }

    override fun onReloadRequest() {
        loadCryptApplet()
    }

    override fun onRetryLoad() {
        loadNormalDownloadApplet()
    }

    override fun onClose() {
        release()
    }

    /**
     * Force update wins over the local-interface exemption. TEMPORARY, REMOTE_DEBUG and REVIEW
     * compare sequence, so stored 2 against requested 3 gives true. TRIAL and DEVELOPMENT compare
     * codeId. Every other type returns false.
     */
    private fun needsUpdate(applet: FinApplet, appInfo: FinAppInfo): Boolean {
        if (appInfo.isForceUpdate) {
            return true
        } else if (appInfo.isLocalInterfaceApplet) {
            return false
        }
        var updated = false
        if (appInfo.appType == FinAppletType.TEMPORARY.value
            || appInfo.appType == FinAppletType.REMOTE_DEBUG.value
            || appInfo.appType == FinAppletType.REVIEW.value
        ) {
            updated = appInfo.sequence != applet.sequence
        }
        if (!updated) {
            if (appInfo.appType == FinAppletType.TRIAL.value
                || appInfo.appType == FinAppletType.DEVELOPMENT.value
            ) {
                updated = appInfo.codeId != applet.codeId
            }
        }

        return updated
    }

    /**
     * With packages: for example, two packages where one directory still exists gives false, so
     * the cache is kept.
     */
    private fun needsRedownload(applet: FinApplet, appInfo: FinAppInfo): Boolean {
        var needsRedownload: Boolean
        val packageManager = host.finContext.packageManager
        if (applet.packages.orEmpty().isNotEmpty()) {
            // Only when every package is missing from both locations
            needsRedownload = StringUtils2.isNotNullOrEmpty(applet.packages.orEmpty()[0].ftpkgUrl)
                    && applet.packages.orEmpty().all {
                val file = packageManager.getPackageFile(it)
                val file2 = packageManager.getPackageDir(it.name)
                !file.exists() && !file2.exists()
            }
        } else {
            // Without packages, a redownload is needed when ftpkgUrl is set and the applet file is
            // absent.
            needsRedownload = StringUtils2.isNotNullOrEmpty(applet.ftpkgUrl) && !packageManager.getAppletFile().exists()
            // The unzipped-info check only runs for offline-web applets that still look cached,
            // and a null lock model keeps the cache.
            if (!needsRedownload && applet.isOfflineWeb) {
                val lockModel = AppDirUtils.getUnzippedInfo(
                    activity,
                    appInfo.finStoreConfig.storeName,
                    appInfo.frameworkVersion,
                    appInfo.appId
                )
                if (lockModel != null) {
                    // Both the type and the sha256 must differ; a match on either one leaves
                    // needsRedownload false.
                    if (lockModel.appType != applet.appletType
                        && lockModel.appFtpkgSha256 != applet.ftpkgSha256
                    ) {
                        needsRedownload = true
                    }
                }
            }
        }

        return needsRedownload
    }

    /**
     * isCrypt only picks the download kind; the cache branch ignores it and, unlike the normal
     * path, never calls CoreInitializer.setFlag.
     */
    private fun loadCryptOrDirectDownloadApplet(isCrypt: Boolean) {
        val applet = appletStore.getValidApplet(appInfo.appId, appInfo.appType)
        applet?.let {
            appInfo.frameworkVersion = it.frameworkVersion.orEmpty()
            appInfo.frameworkInfo = it.frameworkInfo
        }
        if (applet == null || needsUpdate(applet, appInfo) || needsRedownload(applet, appInfo)) {
            FLog.d(TAG, "loadCryptOrDirectDownloadApplet, crypt:$isCrypt, load without cache")
            if (isCrypt) {
                loadController.startCryptDownload(eventCallback)
            } else {
                loadController.startDirectDownload(eventCallback)
            }
        } else {
            FLog.d(TAG, "loadCryptOrDirectDownloadApplet, crypt:$isCrypt, load whit cache")
            loadApplet(applet, appInfo)
        }
    }

    private fun loadApplet(applet: FinApplet, appInfo: FinAppInfo) {
        // A true result is treated as a project-type mismatch. It fails the launch with code 11013
        // and returns before the host is marked ready.
        if (AppletInfoLoader.checkProjectType(host.isComponent, appInfo._componentAllowLoadApplet, applet)) {
            val msg = activity.getString(R.string.fat_incorrect_project_type, applet.projectType)
            loadController.startFailure(Error(11013, "", msg), false)
            return
        }

        // The loading callback is optional. shouldShowCustomContent runs on the calling thread,
        // while showCustomContent is posted to the UI thread and not awaited before the launch
        // continues.
        FinAppProcessClient.getAppletLoadingCallback()?.let { callback ->
            val lastApplet = applet.toFinAppInfo()
            val needShowLoading = callback.shouldShowCustomContent(lastApplet)
            if (needShowLoading) {
                activity.runOnUiThread {
                    callback.showCustomContent(
                        lastApplet,
                        activity,
                        FinAppProcessClient.AppletCustomContentHandler()
                    )
                }
            }
        }

        // The host is marked ready before the controller begins the cache launch.
        loaderHost.setReady(true)
        loadController.startCacheLaunch(applet, eventCallback)
    }

    override fun release() {
        host.onRelease()
        if (host is AppHost) {
            // Only an AppHost has a capsule view; the first argument to updateButtons is false and
            // the second is the negation of isTransitionCloseButtonHidden.
            host.getCapsuleView().updateButtons(false, !host.isTransitionCloseButtonHidden())
        }
        // Leaves the host marked as neither closed nor relaunching, and not unloaded.
        loaderHost.setAppExit(isClosed = false, isRelaunch = false)
        loaderHost.setUnloaded(false)
    }

    companion object {
        private const val TAG = "FinAppletLoadEntry"
    }

}
