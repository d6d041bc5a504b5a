/*
 * Thin helpers that give recurring SDK events fixed tags and message formats before passing them
 * to FLog. Download results go to INFO on success and WARNING on failure. logFinSdkInit repeats
 * FLog's enable and INFO-level checks first, so the whole config is serialized to JSON only when
 * the line would pass those checks.
 */
package com.syvonix.lib.applet.modules.log

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.state.FinAppletState
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.xlog.XLogLevel

internal fun logAppletStatus(
    appId: String?,
    from: FinAppletState,
    to: FinAppletState
) {
    FLog.i(
        "appletStatus",
        "[appId=$appId] from ${FinAppletState.StateNames.nameOf(from)} to ${FinAppletState.StateNames.nameOf(to)}"
    )
}

internal fun logOfflinePackage(msg: String) {
    FLog.i("offlinePackage", msg)
}

internal fun logDownloadRequest(appId: String?, url: String) {
    FLog.i("download", "[appId=$appId] will download url:$url")
}

internal fun logDownloadResponse(
    success: Boolean,
    appId: String?,
    url: String,
    fileName: String?,
    errorMsg: String?
) {
    if (success) {
        FLog.i("download", "[appId=$appId] download success url:$url fileName:$fileName")
    } else {
        FLog.w(
            "download",
            "[appId=$appId] download fail url:$url fileName:$fileName error:$errorMsg"
        )
    }
}

/**
 * 打印SDK 初始化的log信息
 */
internal fun logFinSdkInit(finAppConfig: FinAppConfig) {

    if (!FLog.isEnableLog) return
    if (FLog.logLevel > XLogLevel.LEVEL_INFO) return
    FLog.i("sdkInit", getGSon().toJson(finAppConfig))
}
