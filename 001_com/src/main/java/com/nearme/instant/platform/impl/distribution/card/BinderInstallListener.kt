/*
 * Reports the result of a card install that CardPackageBinder scheduled back to the remote caller,
 * filling the Bundle the binder created. On success it adds the same keys as the binder's local
 * path: statusCode, a granted fileUri, a read-only fileFd and versionCode. On failure it adds
 * statusCode -1 and the error details. Both calls pass the pkg and path held from the request, not
 * the listener's arguments.
 */
package com.nearme.instant.platform.impl.distribution.card

import android.os.Bundle
import android.text.TextUtils
import app.core.AppStateManager
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.ICardPackageCallback
import java.io.File
import org.brivirel.card.api.distribution.CardInstallListener

class BinderInstallListener(
    val resultBundle: Bundle,
    val binder: CardPackageBinder,
    val callingPkg: String,
    val absolutePath: String,
    val file: File,
    val callback: ICardPackageCallback,
    val pkg: String,
    val path: String,
    val service: CardPackageService
) : CardInstallListener {
    override fun onInstallSuccess(pkg: String?, path: String?) {
        resultBundle.putInt("statusCode", 0)
        resultBundle.putParcelable("fileUri", binder.getFileUri(callingPkg, absolutePath, file))
        val fd = binder.getFileFd(file)
        resultBundle.putParcelable("fileFd", fd)
        val info = AppStateManager.getInstance().getAppInfo(pkg, path)
        resultBundle.putInt("versionCode", info.versionCode)
        fd.use { callback.callback(this.pkg, this.path, resultBundle) }
    }

    override fun onInstallFail(pkg: String?, code: Int, errorCode: Int, message: String?) {
        LogUtility.e(service.logTag, "onInstallFail: $pkg, $code, $errorCode")
        resultBundle.putInt("statusCode", -1)
        resultBundle.putInt("errorCode", errorCode)
        if (!TextUtils.isEmpty(message)) {
            resultBundle.putString("message", message)
        }
        // The file entries are set to null explicitly, so callers find the keys present even on
        // failure.
        resultBundle.putParcelable("fileUri", null)
        resultBundle.putParcelable("fileFd", null)
        callback.callback(this.pkg, this.path, resultBundle)
    }
}
