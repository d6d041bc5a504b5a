/*
 * Finishes a trial-applet dispatch once an earlier step reports a Boolean result, and does nothing
 * when that result is false. When a component callback is present, it launches the held applet
 * info straight away through AppletLauncher. Otherwise it checks the network and fetches the
 * applet by code with type "trial". It then copies the fetched fields onto the shared appInfo in
 * place, records the codeId to appId link in the manager, and opens the type-info activity with
 * that same appInfo. The offline case and fetch errors both go through one failure handler built
 * around this closure.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.main.startFinAppletTypeInfoActivity
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class FinAppManagerDispatchToTrialClosure(
    val manager: FinAppManager,
    val componentCallback: ComponentCallback?,
    val context: Context,
    val appInfo: FinAppInfo,
    val request: DecryptFinAppletRequest,
    val callback: FinCallback<String>?,
    val appId: String,
    val finStore: FinStore,
    val codeId: String,
    val decryptInfo: StartAppletDecryptInfo
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        // A false result ends the closure here, without launching anything and without reporting
        // through the callback.
        if (!success) return

        // With a component callback, the fetch by code is skipped and the appInfo given at
        // construction is launched as it is, passing on the request's single-task and
        // single-process flags.
        if (componentCallback != null) {
            AppletLauncher.startApplet(
                context,
                appInfo,
                isSingleTask = request.isSingleTask,
                isSingleProcess = request.isSingleProcess,
                finCallback = callback,
                componentCallback = componentCallback
            )
        } else {
            // One handler serves both the offline check and the fetch error lambda, so both report
            // in the same shape: local code, title, message and a true flag.
            val onFailure = FinAppManagerDispatchToTrialClosure1x1(this)

            // The offline case passes code 10001, an empty title and the localized network
            // message, then returns before any request is made.
            if (!NetworkInfo2.isNetworkAvailable(context)) {
                onFailure(
                    10001,
                    "",
                    context.getLocalResString(R.string.fin_applet_network_cannot_connect),
                    true
                )
                return
            }
            // The arguments are, in order: false, the request's component load flag, the codeId,
            // the decrypt sequence, the literal "trial", the QR-code sign or empty when null, and
            // null. Then come a success lambda and an error lambda whose localized code, title and
            // message are passed to onFailure.
            finStore.getAppletInfoRequester().fetchAppletByCode(
                false,
                request._componentAllowLoadApplet,
                codeId,
                decryptInfo.sequence,
                "trial",
                StringUtils.orEmpty(decryptInfo.mopQrCodeSign), null,
                { result ->
                    appInfo.let {
                        // Writing into appInfo in place means the object later handed to the
                        // activity carries the fetched data, not the values it held at
                        // construction.
                        it.appId = result.id
                        // The code id comes from the result, and this closure's codeId is handed
                        // to orDefault as the fallback.
                        it.codeId = StringUtils.orDefault(result.codeId, codeId)
                        it.userId = result.developer
                        it.developerStatus = result.developerStatus
                        it.appAvatar = result.icon
                        it.appDescription = result.description
                        it.coreDescription = result.coreDescription
                        it.appTitle = result.name
                        it.appThumbnail = result.thumbnail
                        it.appVersion = result.version
                        it.appVersionDescription = result.versionDescription
                        it.sequence = result.sequence
                        // inGrayRelease is compared with true, so a null value becomes false.
                        it.isGrayVersion = result.inGrayRelease == true
                        it.groupId = result.groupId
                        it.groupName = result.groupName
                        it.info = result.info
                        it.frameworkInfo = result.frameworkInfo
                        it.url = result.url
                        it.createdBy = result.createdBy
                        it.createdTime = result.createdTime
                        it.md5 = result.fileMd5
                        it.packages = result.packages
                        it.wechatLoginInfo = result.wechatLoginInfo
                        it.appTag = result.appTag
                        it.privacySettingType = result.privacySettingType
                        it.projectType = result.projectType
                        it.packageConfig = result.packageConfig
                        it.ftpkgUrl = result.ftpkgUrl
                        it.ftpkgSha256 = result.ftpkgSha256
                        it.preFetchUrl = result.preFetchUrl
                        it.backgroundFetchUrl = result.backgroundFetchUrl
                    }
                    // The manager receives the appId given to this closure, not result.id, and
                    // this happens before the activity starts.
                    manager.updateAppletId(codeId, appId)
                    // The activity is started only from the success lambda, after every field
                    // above has been copied.
                    context.startFinAppletTypeInfoActivity(
                        appId,
                        appInfo,
                        request.isSingleTask,
                        request.isSingleProcess
                    )
                },
                { apiError ->
                    onFailure(
                        apiError.getErrorLocalCode(context),
                        apiError.getErrorTitle(context),
                        apiError.getErrorMsg(context),
                        true
                    )
                })
        }
    }
}
