/*
 * Serves card package files to other apps over Binder. Each entry point resolves the archive file
 * through CardPackageManager and then chooses one of two paths. It either returns the local file
 * at once (getFromPlatform) or schedules an install whose BinderInstallListener answers later
 * (getFromRemote). Both paths report through ICardPackageCallback with statusCode, fileUri, fileFd
 * and versionCode in a Bundle. checkUpdateAndFetch first tries a cache-readiness shortcut.
 * onTransact gates every incoming call.
 */
package com.nearme.instant.platform.impl.distribution.card

import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.FileProvider
import app.core.AppStateManager
import app.core.SystemPermissionUtil
import app.core.CardInstallManager
import app.core.CardPackageManager
import app.core.FlagHelper
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.ICardPackageCallback
import com.nearme.instant.platform.ICardPackageService
import java.io.File

class CardPackageBinder(private val service: CardPackageService) : ICardPackageService.Stub() {
    override fun checkUpdateAndFetch(
        callingPkg: String,
        pkg: String,
        path: String,
        update: Boolean,
        cacheVersion: Int,
        extras: Bundle,
        callback: ICardPackageCallback
    ) {
        // "host_no_cache_check" makes checkUpdate skip the readiness check.
        val type = extras.getString("type", "default")
        val filePath: String = CardPackageManager.getInstance()
            .getArchiveFile(AppUtil.getAppContext(), pkg, path).absolutePath
        val file = File(filePath)
        // check update
        val builtInVersion: Int = extras.getInt("builtin_rpk_version", -2)
        // Both built-in values default to -2 when absent and are passed unchanged to isCardReady.
        val builtInLoadStrategy: Int = extras.getInt("builtin_rpk_load_strategy", -2)
        val ready = checkUpdate(pkg, path, update, cacheVersion, type, builtInVersion, builtInLoadStrategy)
        val result = Bundle()
        result.putBoolean("ready", ready)
        // A ready result carries only ready=true, with no statusCode, fileUri or fileFd.
        if (ready) {
            Log.d(service.logTag, "checkUpdateAndFetch: $pkg $path ready")
            callback.callback(pkg, path, result)
        } else {
            // 检查是否有新版本
            val appInfo = AppStateManager.getInstance().getAppInfo(pkg, path)
            Log.d(service.logTag, "checkUpdateAndFetch: $pkg $path, update: $update, exist: ${file.exists()}, valid: ${appInfo.isInfoValid}, localUpdate: ${appInfo.isUpdate}")
            // && binds tighter than ||, so this reads missing || invalid || (update && isUpdate).
            // For example, an existing valid file with update=false is served locally even when
            // isUpdate is true. The bundle passed on already holds ready=false.
            if (!file.exists() ||
                !appInfo.isInfoValid ||
                update && appInfo.isUpdate
            ) {
                // 以下两种情况认为是安装未完成
                // 1、卡片包不存在、路由信息无效或者正在安装中
                // 2、要求更新
                getFromRemote(pkg, path, extras, callingPkg, filePath, file, callback, result)
            } else {
                getFromPlatform(pkg, path, callingPkg, filePath, file, callback, result)
            }
        }
    }

    /**
     * Returns the local card package when it exists and is valid (and no update is requested),
     * otherwise installs it from remote first.
     */
    override fun getCardFileUri(callingPkg: String, pkg: String, path: String, update: Boolean, callback: ICardPackageCallback) {
        // Same decision as in checkUpdateAndFetch, but without the readiness shortcut. It passes
        // null extras and a fresh Bundle, so the reply has no "ready" key.
        val filePath: String = CardPackageManager.getInstance()
            .getArchiveFile(AppUtil.getAppContext(), pkg, path).absolutePath
        val file = File(filePath)
        val manager = AppStateManager.getInstance()
        val info = manager.getAppInfo(pkg, path)
        Log.d(service.logTag, "getCardFileUri: $pkg $path" + ", update: $update" + ", exist: ${file.exists()}" + ", valid: ${info.isInfoValid}" + ", localUpdate: ${info.isUpdate}")
        if (!file.exists() ||
            !info.isInfoValid ||
            update && info.isUpdate
        ) {
            // 以下两种情况认为是安装未完成
            // 1、卡片包不存在、路由信息无效或者正在安装中
            // 2、要求更新
            getFromRemote(pkg, path, null, callingPkg, filePath, file, callback, Bundle())
        } else {
            getFromPlatform(pkg, path, callingPkg, filePath, file, callback, Bundle())
        }
    }

    /**
     * Same as getCardFileUri, except that the caller's extras are forwarded to
     * scheduleInstallCard.
     */
    override fun getCardFileUriFromSource(callingPkg: String, pkg: String, path: String, extras: Bundle?, update: Boolean, callback: ICardPackageCallback) {
        val filePath: String = CardPackageManager.getInstance()
            .getArchiveFile(AppUtil.getAppContext(), pkg, path).absolutePath
        val file = File(filePath)
        val manager = AppStateManager.getInstance()
        val info = manager.getAppInfo(pkg, path)
        Log.d(service.logTag, "getCardFileUriFromSource: $pkg $path" + ", update: $update" + ", exist: ${file.exists()}" + ", valid: ${info.isInfoValid}" + ", localUpdate: ${info.isUpdate}")
        if (!file.exists() ||
            !info.isInfoValid ||
            update && info.isUpdate
        ) {
            getFromRemote(pkg, path, extras, callingPkg, filePath, file, callback, Bundle())
        } else {
            getFromPlatform(pkg, path, callingPkg, filePath, file, callback, Bundle())
        }
    }

    /**
     * Returns `false` when no cache version is given or the type skips the cache check,
     * otherwise asks the install manager whether the cached card is ready.
     *
     * @param pkg package name
     * @param path path of fast-card page
     */
    private fun checkUpdate(
        pkg: String, path: String, checkRemote: Boolean, cacheVersion: Int, type: String,
        builtInVersion: Int, builtInLoadStrategy: Int
    ): Boolean {
        // A negative cacheVersion means no cached copy to check. For example, -1 returns false, so
        // the caller falls through to the file-or-remote decision.
        if (cacheVersion < 0 || "host_no_cache_check" == type) {
            return false
        }
        val ready = CardInstallManager
            .getInstance().isCardReady(pkg, path, checkRemote, cacheVersion, type, builtInVersion, builtInLoadStrategy)

        return ready
    }

    private fun getFromPlatform(
        pkg: String, path: String, callingPkg: String, filePath: String, file: File,
        callback: ICardPackageCallback, result: Bundle
    ) {
        Log.d(service.logTag, "getCardFileUri: $pkg $path from platform")
        // statusCode 0 marks success, the same value BinderInstallListener.onInstallSuccess sets.
        result.putInt("statusCode", 0)
        result.putParcelable("fileUri", getFileUri(callingPkg, filePath, file))
        val fd = getFileFd(file)
        result.putParcelable("fileFd", fd)
        // The version code is read after the Uri and descriptor are prepared.
        result.putInt("versionCode", AppStateManager.getInstance().getAppInfo(pkg, path).versionCode)
        // use closes the descriptor once the callback returns. When fd is null the block still
        // runs and fileFd is null in the Bundle.
        fd.use { callback.callback(pkg, path, result) }
    }

    private fun getFromRemote(
        pkg: String, path: String, extras: Bundle?,
        callingPkg: String, filePath: String, file: File, callback: ICardPackageCallback, result: Bundle
    ) {
        Log.d(service.logTag, "getCardFileUri: $pkg $path from remote")
        // Returns right away. The listener fills the same result Bundle and calls the callback
        // once the install succeeds or fails.
        CardInstallManager.getInstance().scheduleInstallCard(
            pkg, path, extras,
            BinderInstallListener(
                callingPkg = callingPkg,
                absolutePath = filePath,
                file = file,
                callback = callback,
                resultBundle = result,
                binder = this, pkg = pkg, path = path, service = service
            )
        )
        // install result will be callback after install finished
    }

    /**
     * Internal so that BinderInstallListener can reuse it. Any exception is logged and turned into
     * null, so the reply carries a null fileFd instead of failing the call.
     */
    internal fun getFileFd(rpkFile: File): ParcelFileDescriptor? {
        return try {
            ParcelFileDescriptor.open(rpkFile, ParcelFileDescriptor.MODE_READ_ONLY)
        } catch (e: Exception) {
            LogUtility.e(service.logTag, "Fail to get File Fd")
            null
        }
    }

    /**
     * FileProvider throws IllegalArgumentException when the authority or file path is not
     * configured; that is logged and the Uri stays null.
     */
    internal fun getFileUri(callingPkg: String, filePath: String, f: File): Uri? {
        var uri: Uri? = null
        try {
            uri = FileProvider.getUriForFile(AppUtil.getAppContext(), service.packageName + ".file", f)
        } catch (e: IllegalArgumentException) {
            LogUtility.e(service.logTag, "getFileUri: failed to get fileUri", e)
        }
        if (uri != null) {
            // Read permission is granted only to callingPkg and only for a Uri that exists, so no
            // grant is made on failure.
            service.grantUriPermission(callingPkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return uri
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        var result: Boolean
        // super.onTransact dispatches to the AIDL methods above. A call runs only if the calling
        // uid passes the system check or the caller check flag is off; otherwise false is returned
        // and nothing is dispatched.
        if (SystemPermissionUtil.isCallerAllowed(service.applicationContext, Binder.getCallingUid())
            || !FlagHelper.isCallerCheckEnabled()
        ) {
            result = super.onTransact(code, data, reply, flags)
        } else {
            LogUtility.w(service.logTag, "Permission denied")
            result = false
        }
        return result
    }
}
