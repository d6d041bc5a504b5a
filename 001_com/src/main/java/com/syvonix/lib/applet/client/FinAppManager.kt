/*
 * Starts applets from five kinds of start request and offers the file-path, local-store and
 * network helpers that surround them. startApplet sends each request to a dispatch method, which
 * finds a FinStore by api server, runs the SDK-level and init checks in checkBeforeStartApp,
 * blocks repeated taps with checkStartAppInterval, and stores the caller's callback in
 * appletCallbacks under a code id or app id. The store or AppletLauncher then carries the start
 * on. onAppletSuccess, onAppletLoadFail and updateAppletId later consume those callbacks, and
 * doOnAppletStartFail reports failures at any step.
 */
package com.syvonix.lib.applet.client

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

import androidx.annotation.StringRes

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.anim.SlideFromRightToLeftAnim
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.core.apm.PrivateApmReporter
import com.syvonix.lib.applet.framework.FrameworkStore
import com.syvonix.lib.applet.core.verify.runtime.RuntimeVerifier
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.cache.AppletExtInfoStore
import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.cache.PrivacySettingStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.cache.UsedAppletStore
import retrofit2.Call
import retrofit2.Response
import retrofit2.Callback
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletLauncher
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.localframework.LocalFrameworkLoader
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor
import com.syvonix.lib.applet.main.startFinAppletTypeInfoActivity
import com.syvonix.lib.applet.model.AppletDownLoadInfo
import com.syvonix.lib.applet.model.CheckLicenseResult
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.LicenseConfigManager
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.equalsTo
import com.syvonix.lib.applet.modules.ext.fromHtml
import com.syvonix.lib.applet.modules.ext.fileName
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.intOf
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.toastOnUiThread
import com.syvonix.lib.applet.modules.favorite.resp.FavoriteAppletListResp
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.modules.store.FinStores
import com.syvonix.lib.applet.network.api.AppletApiProvider.getAppletApi
import com.syvonix.lib.applet.rest.cookiejar.persistence.AppletCookiePersistor
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.FinFilePathType
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.LocalInterfaceFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import com.syvonix.lib.applet.sdk.model.FavoriteAppletListRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.syvonix.lib.applet.sdk.model.ParsedAppletInfo
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.SdkCoreUtils
import com.syvonix.lib.applet.utils.MainThreadHandler
import app.core.Md5Util
import com.syvonix.mop.cast.apis.util.ProcessUtils2
import com.syvonix.lib.applet.utils.StorageUtil

import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the Application and one FinAppConfig. The stores, decryptor and comparator below are
 * created lazily from them on first use, so building a manager does no store or disk work.
 */
class FinAppManager(
    internal val application: Application,
    private val finAppConfig: FinAppConfig
) {

    /**
     * Keys of starts begun within the last 2000 ms, each a code id or an app id.
     * checkStartAppInterval adds a key and posts a delayed runnable that removes it. The
     * copy-on-write set lets the log line iterate a snapshot while other calls add or remove keys.
     */
    internal var loadingApplets = CopyOnWriteArraySet<String>()

    /**
     * Built lazily from FinAppManagerFinAppletComparatorClosure2 and used only by getUsedApplets
     * to order its result.
     */
    private val finAppletComparator: Comparator<FinApplet> by lazy(FinAppManagerFinAppletComparatorClosure2)

    /**
     * Built once with this manager's config and shared by the decrypt path (decryptWith) and the
     * QR-code path (parseQrCode).
     */
    private val finAppletInfoDecryptor: FinAppletInfoDecryptor by lazy {
        FinAppletInfoDecryptor(finAppConfig)
    }

    /**
     * Every start path and every store-bound query looks its FinStore up here by api server
     * string. A null result from getFinStore or getDefaultFinStore is the "api server mismatched"
     * case, reported with code 11002.
     */
    private val finStores: FinStores by lazy {
        FinStores(
            application,
            finAppConfig
        )
    }

    /**
     * The record of used applets, read by getUsedApplets and pruned by removeUsedApplet and
     * clearApplets.
     */
    private val usedAppletStore: UsedAppletStore by lazy {
        getStoreManager().usedAppletStore
    }

    /**
     * Returns true when a start may go on. It runs two gates in order. First the device SDK level
     * must reach the config's minimum. A failure there toasts, sends 10006 to the callback and
     * opens no error screen. Second, only when a store is given, RuntimeVerifier.verifyInit must
     * pass. A failure there goes through doOnAppletStartFail with code 10000. Callers that pass a
     * null store (the decrypt path, local packages, assets) get only the SDK-level gate.
     */
    private fun checkBeforeStartApp(
        context: Context,
        appId: String?,
        sequence: Int?,
        appType: String?,
        finStore: FinStore?,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        callback: FinCallback<*>?,
        hasComponentCallback: Boolean
    ): Boolean {
        // The store's own config wins. Without a store the global FinAppClient.finAppConfig is
        // read, and it must already be set or the !! throws.
        val currentConfig = finStore?.finAppConfig ?: FinAppClient.finAppConfig!!
        // Example: a minAndroidSdkVersion of 21 on a device at level 19 fails here and returns
        // false before any store work.
        if (Build.VERSION.SDK_INT < currentConfig.minAndroidSdkVersion) {
            val errorCode = R.string.fin_applet_min_sdk_version_error
            context.toastOnUiThread(context.getLocalResString(errorCode).fromHtml())
            callback?.onError(10006, context.getLocalResString(errorCode).fromHtml())
            return false
        }

        // The verify handler and finkey come from this manager's config, while the store config
        // comes from the store being started against.
        if (finStore != null && !RuntimeVerifier.verifyInit(
                context,
                finStore.finStoreConfig,
                finAppConfig.initConfigVerifyHandler,
                finAppConfig.finkey
            )
        ) {
            // A null app id or app type becomes an empty string, and a null sequence falls back to
            // -1 through intOf, so the error screen and the event record get plain values.
            doOnAppletStartFail(
                context,
                finStore.finStoreConfig,
                appId.nullToEmpty(),
                sequence.intOf(-1),
                appType.nullToEmpty(),
                finStore.finStoreConfig.apiServer,
                10000,
                R.string.fin_applet_sdk_init_fail,
                isSingleTask,
                isSingleProcess,
                callback,
                hasComponentCallback
            )
            return false
        }

        return true
    }

    /**
     * Debounces starts per key. The first call for a key records it, schedules its removal after
     * 2000 ms and returns true. A second call inside that window passes only when
     * AppletProcessManager knows a launch for the key and its pid still maps to a process name.
     * Otherwise the callback gets 11009 and the start stops. Example: two taps 500 ms apart with
     * no applet process alive give the second tap 11009. A third tap at 2500 ms passes again.
     */
    private fun checkStartAppInterval(
        context: Context,
        codeId: String?,
        appId: String?,
        callback: FinCallback<*>?
    ): Boolean {
        // The code id is used whenever it is non-null, even when it is empty. The decrypt paths
        // always pass a non-null code id after nullToEmpty, so their key is the code id string.
        val key = codeId ?: appId!!
        if (!loadingApplets.contains(key)) {
            loadingApplets.add(key)
            val runnable = object : Runnable {
                override fun run() {
                    loadingApplets.remove(key)
                    FLog.d(TAG, "loadingApplets : " + loadingApplets.toString())
                }
            }
            // The removal runs on the main thread whatever happened to the start, so a key never
            // blocks for more than about 2 seconds.
            MainThreadHandler.getHandler().postDelayed(runnable, 2000L)
            return true
        } else {
            // The lookup uses the same id kind as the key, by code id or by app id, to find the
            // process launched for it.
            val appRuntime = if (codeId != null) {
                AppletProcessManager.findByCodeId(codeId)
            } else {
                AppletProcessManager.findByAppId(appId!!)
            }
            // A start that is already in progress may go on while the applet's process is alive
            val currentLifecycle = appRuntime?.let {
                ProcessUtils2.getProcessNameByPid(context, it.processId)
            }
            // A non-empty process name means the pid recorded for the applet still belongs to a
            // live process, so a repeat start is allowed to reach the running applet.
            if (!currentLifecycle.isNullOrEmpty()) {
                return true
            } else {
                callback?.onError(
                    11009,
                    context.getLocalResString(R.string.fin_applet_error_code_applet_starting).fromHtml()
                )
                return false
            }
        }
    }

    /**
     * Removes every shared-preferences file whose name starts with one of the given app ids. A
     * null or empty list does nothing. The match is by prefix, so an id "abc" matches "abc.xml",
     * "abc_x.xml" and also "abcd.xml".
     */
    private fun deleteAppletSharedPrefs(appIds: List<String>?) {
        if (appIds.isNullOrEmpty()) return
        // Below API 24 there is no dataDir. The parent of cacheDir is the app's data directory,
        // which holds the shared_prefs folder.
        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File(application.dataDir, "shared_prefs")
        } else {
            File(application.cacheDir.parentFile, "shared_prefs")
        }
        // listFiles returns null when the folder does not exist yet, and then nothing is deleted.
        dir.listFiles()?.filter {
            appIds.any { name ->
                it.name.startsWith(name)
            }
        }?.forEach {
            // Turns a file name such as "abc.xml" into the preferences name "abc", ignoring the
            // case of the extension.
            val name = it.name.replace(".xml", "", true)
            // Clearing through the API first also empties any copy this process keeps cached in
            // memory, which deleting the file alone would leave behind.
            application.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit().clear().apply()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                application.deleteSharedPreferences(name)
            } else {
                it.delete()
            }
        }
    }

    /**
     * Starts an applet from an encrypted request. It runs the SDK-level check with no store,
     * decrypts, and requires a type among trial, temporary, remoteDebug, review, release and
     * development (codes 11006 and 11007). It then finds the store from the decrypted apiServer
     * and branches by type. Trial and the debug-like types are keyed and fetched by code id.
     * Review and release are keyed and fetched by app id.
     */
    internal fun dispatchToDecrypt(
        context: Context,
        request: DecryptFinAppletRequest,
        callback: FinCallback<String>?,
        componentCallback: ComponentCallback?
    ) {
        val hasComponentCallback = componentCallback != null
        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess

        if (!checkBeforeStartApp(
                context,
                "",
                null,
                null,
                null,
                isSingleTask,
                isSingleProcess,
                callback,
                hasComponentCallback
            )
        ) {
            return
        }

        // The decryptor reports isSuccess and, on failure, an optional code and message resource.
        // On success it carries decryptInfo.
        val result = request.decryptWith(finAppletInfoDecryptor)
        if (!result.isSuccess) {
            // A failure without its own code or message falls back to 9000 and the "unknown"
            // message. Nothing is known about the applet at this point, so empty ids, sequence -1
            // and no store config go to the error screen.
            doOnAppletStartFail(
                context,
                null,
                "",
                -1,
                "",
                "",
                result.errorCode ?: 9000,
                result.errorMessageRes ?: R.string.fin_applet_error_code_unknown,
                isSingleTask,
                isSingleProcess,
                callback,
                hasComponentCallback
            )
            return
        }

        // After a successful decrypt, decryptInfo is expected to be present; the !! throws
        // otherwise.
        val appletInfo = result.decryptInfo!!
        val appType = appletInfo.type
        if (appType.isNullOrBlank()) {
            doOnAppletStartFail(
                context,
                null,
                "",
                -1,
                "",
                "",
                11006,
                R.string.fin_applet_app_type_is_missing,
                isSingleTask,
                isSingleProcess,
                callback,
                hasComponentCallback
            )
            return
        }
        // Only these six types pass. Any other value stops here with 11007, so the when below
        // never meets an unknown type.
        if (appType !in listOf(
                "trial",
                "temporary",
                "remoteDebug",
                "review",
                "release",
                "development"
            )
        ) {
            doOnAppletStartFail(
                context,
                null,
                "",
                -1,
                "",
                "",
                11007,
                R.string.fin_applet_app_type_is_invalid,
                isSingleTask,
                isSingleProcess,
                callback,
                hasComponentCallback
            )
            return
        }

        // A missing apiServer becomes an empty string before the lookup, so getFinStore is never
        // called with null here.
        val apiServer = appletInfo.apiServer.nullToEmpty()
        // May be null. Each branch first runs its interval check and id check, then reports a null
        // store as 11002.
        val currentFinStore = finStores.getFinStore(apiServer)
        val appId = appletInfo.appId.nullToEmpty()

        when (appType) {
            "trial" -> {
                // Trial starts are keyed by code id, so two trial builds of one app id do not
                // block each other.
                val codeId = appletInfo.codeId.nullToEmpty()
                if (!checkStartAppInterval(
                        context,
                        codeId,
                        null,
                        callback
                    )
                ) return

                // Trial failures use doOnTrailAppletStartFail, which opens the applet type info
                // screen with a title and message instead of launching an error screen, and
                // records no start-fail event.
                if (codeId.isBlank()) {
                    doOnTrailAppletStartFail(
                        context,
                        appId,
                        11008,
                        R.string.fin_applet_loading_failed_tip_without_message,
                        R.string.fin_applet_code_id_is_invalid,
                        callback
                    )
                    return
                }

                if (currentFinStore == null) {
                    doOnTrailAppletStartFail(
                        context,
                        appId,
                        11002,
                        R.string.fin_applet_applet_api_server_mismatched_title,
                        R.string.fin_applet_applet_api_server_mismatched_message,
                        callback
                    )
                    return
                }

                // The callback waits under the code id. updateAppletId can later move it to the
                // app id once that is known.
                appletCallbacks[codeId] = callback
                // The flag picks between two fetch paths. dispatchToTrialFromManager skips
                // building a FinAppInfo from the request, while dispatchToTrial builds one and
                // hands it to its closure.
                if (appletInfo.isFromManager) {
                    dispatchToTrialFromManager(
                        context,
                        request,
                        appletInfo,
                        currentFinStore,
                        callback,
                        componentCallback
                    )
                } else {
                    dispatchToTrial(
                        context,
                        request,
                        appletInfo,
                        currentFinStore,
                        callback,
                        componentCallback
                    )
                }
            }
            "remoteDebug",
            "temporary",
            "development" -> {
                // remoteDebug, temporary and development share one path. The key and fetch id are
                // the code id, and failures open the error screen with the store config when a
                // store was found.
                val codeId = appletInfo.codeId.nullToEmpty()
                if (!checkStartAppInterval(
                        context,
                        codeId,
                        null,
                        callback
                    )
                ) return

                if (codeId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        currentFinStore?.finStoreConfig,
                        appId,
                        -1,
                        appType,
                        apiServer,
                        11008,
                        R.string.fin_applet_code_id_is_invalid,
                        isSingleTask,
                        isSingleProcess,
                        callback,
                        hasComponentCallback
                    )
                    return
                }
                if (currentFinStore == null) {
                    doOnAppletStartFail(
                        context,
                        null,
                        appId,
                        -1,
                        appType,
                        apiServer,
                        11002,
                        R.string.fin_applet_applet_api_server_mismatched_message,
                        isSingleTask,
                        isSingleProcess,
                        callback,
                        hasComponentCallback
                    )
                    return
                }

                // Registered before the fetch, so the closure's later success or failure can find
                // the callback under the code id.
                appletCallbacks[codeId] = callback
                // The code id is passed as the lookup id next to the app id, and the sequence
                // falls back to -1. The "code id invalid" message resource is what the store uses
                // if the lookup fails.
                currentFinStore.getAppletInfo(
                    context,
                    appId,
                    codeId,
                    appletInfo.sequence.intOf(-1),
                    appType,
                    R.string.fin_applet_code_id_is_invalid,
                    FinAppManagerDispatchToDecryptClosure2(
                        context,
                        request,
                        currentFinStore,
                        callback,
                        componentCallback
                    )
                )
            }
            "review", "release" -> {
                // review and release are keyed by app id, matching the key used by
                // dispatchToRemote, so a remote start and a decrypt start of one app id debounce
                // each other.
                if (!checkStartAppInterval(
                        context,
                        null,
                        appId,
                        callback
                    )
                ) return

                if (appId.isBlank()) {
                    doOnAppletStartFail(
                        context,
                        currentFinStore?.finStoreConfig,
                        appId,
                        -1,
                        appType,
                        apiServer,
                        11000,
                        R.string.fin_applet_app_id_is_invalid,
                        isSingleTask,
                        isSingleProcess,
                        callback,
                        hasComponentCallback
                    )
                    return
                }

                if (currentFinStore == null) {
                    doOnAppletStartFail(
                        context,
                        null,
                        appId,
                        -1,
                        appType,
                        apiServer,
                        11002,
                        R.string.fin_applet_applet_api_server_mismatched_message,
                        isSingleTask,
                        isSingleProcess,
                        callback,
                        hasComponentCallback
                    )
                    return
                }

                // Registered under the app id, the same key onAppletSuccess and onAppletLoadFail
                // use.
                appletCallbacks[appId] = callback
                // The app id serves both as app id and as lookup id, since these types are fetched
                // by app id.
                currentFinStore.getAppletInfo(
                    context,
                    appId,
                    appId,
                    appletInfo.sequence.intOf(-1),
                    appletInfo.type,
                    R.string.fin_applet_app_id_is_invalid,
                    FinAppManagerDispatchToDecryptClosure(
                        context,
                        request,
                        currentFinStore,
                        callback,
                        componentCallback
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * Starts an applet from a local package. In order it builds the app info (type defaults to
     * "release"), registers the API whitelist, picks a store, verifies the offline key (11001) and
     * the SDK level, and runs the interval check. It then swaps in a local store config and
     * deletes a stale unpacked copy. Last it reuses or loads the local framework before loading
     * the applet from its path or launching it directly. Failures before the interval check go
     * through appletInfoCallback with a code and message resource.
     */
    private fun dispatchToLocal(
        context: Context,
        request: LocalFinAppletRequest,
        callback: FinCallback<String>?
    ) {
        val appletInfo = request.toFinAppInfo()
        val appId: String = appletInfo.appId
        val sequence = appletInfo.sequence
        // An empty or missing type is written back into the info as "release", so later steps and
        // the failure callback see "release".
        if (appletInfo.appType.isNullOrEmpty()) {
            appletInfo.appType = "release"
        }
        val appType = appletInfo.appType

        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess
        val appApiWhiteList = request.appApiWhiteList
        val appletUseCache = request.applet?.appletUseCache
        val frameworkUseCache = request.frameworkUseCache
        val appletPath = request.applet?.appletPath
        val frameworkPath = request.frameworkPath
        val appletPassword = request.applet?.appletPassword
        // The whitelist is set on both API managers before any check, so it stays registered for
        // this app id even when a later check stops the start.
        FinAppClient.extensionApiManager.setLocalAppletApiWhiteList(appId, appApiWhiteList)
        FinAppClient.extensionWebApiManager.setLocalAppletApiWhiteList(appId, appApiWhiteList)
        // Failure reporter called as a function of a code and a message resource. It already holds
        // the app id, sequence, type, task flags and callback.
        val appletInfoCallback = FinAppManagerDispatchToLocalClosure(
            this,
            context,
            appId,
            sequence,
            appType,
            isSingleTask,
            isSingleProcess,
            callback
        )

        // An empty apiServer uses the default store. A non-empty one must match a configured
        // store, or the start ends with 11002.
        val currentFinStore =
            if (request.apiServer.isNullOrEmpty()) {
                finStores.getDefaultFinStore()
            } else {
                finStores.getFinStore(request.apiServer)
            }
        if (currentFinStore == null) {
            appletInfoCallback(
                11002,
                R.string.fin_applet_applet_api_server_mismatched_message
            )
            return
        }
        // The offline key is checked against the chosen store's config with this manager's verify
        // handler and finkey.
        val verifyPass = RuntimeVerifier.verifyOfflineKey(
            context,
            currentFinStore.finStoreConfig,
            finAppConfig.initConfigVerifyHandler,
            finAppConfig.finkey
        )
        if (!verifyPass) {
            appletInfoCallback(
                11001,
                R.string.fin_applet_error_code_offline_app_key_invalid
            )
            return
        }

        // No store is passed, so only the SDK-level gate runs here. The init verification in
        // checkBeforeStartApp is skipped for local packages.
        if (!checkBeforeStartApp(
                context,
                appId,
                sequence,
                appType,
                null,
                isSingleTask,
                isSingleProcess,
                callback,
                false
            )
        ) {
            return
        }

        // Keyed by app id, like remote starts.
        if (!checkStartAppInterval(
                context,
                null,
                appId,
                callback
            )) return

        // Replaces the store config taken from the request, so local applets get their own store
        // name and a separate storage area from network stores. The same literal fills two fields.
        appletInfo.finStoreConfig = FinStoreConfig(
            finAppConfig.sdkKey,
            finAppConfig.sdkSecret,
            "localApplets",
            "localApplets",
            finAppConfig.apiPrefix,
            finAppConfig.sdkFingerprint,
            "MD5"
        )
        // The final step, run once the app info and files are ready. It holds the whitelist and
        // task flags needed to launch.
        val onAppInfoPrepared = FinAppManagerDispatchToLocalClosure2(
            this,
            callback,
            appId,
            context,
            appletInfo,
            appApiWhiteList,
            isSingleTask,
            isSingleProcess
        )
        // Loads the applet from appletPath using its password and cache flag. It receives
        // onAppInfoPrepared and the failure reporter to continue with either result.
        val loadAppletFromPath = FinAppManagerDispatchToLocalClosure3(
            this,
            appletPath,
            appletInfoCallback,
            frameworkPath,
            appletInfo,
            context,
            appId,
            appletPassword,
            appletUseCache,
            onAppInfoPrepared
        )

        // Drop a stale unpacked copy when the applet is not running
        if (AppletProcessManager.findByAppId(appletInfo.appId) == null) {
            val unzippedInfo = StorageUtil.getUnzippedInfo(
                context,
                appletInfo.finStoreConfig.storeName,
                appletInfo.frameworkVersion,
                appletInfo.appId
            )
            if (unzippedInfo != null) {
                val pkgDir = StorageUtil.getMiniAppDir(
                    context,
                    appletInfo.finStoreConfig.storeName,
                    appletInfo.frameworkVersion,
                    appletInfo.appId
                )
                if (pkgDir.exists() && !TextUtils.equals(
                        appletInfo.appVersion,
                        unzippedInfo.appVersion
                    )
                ) {
                    FileUtils2.deleteFile(pkgDir.path)
                }
            }
        }

        // The framework is reused only when the request allows cache and a local framework of
        // version "0.0.0" already exists under the local store name. Without an applet path the
        // info is taken as ready; with one, the package is loaded first.
        if (frameworkUseCache &&
            StorageUtil.isFrameworkExists(context, FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5, "0.0.0")
        ) {
            if (appletPath == null) {
                onAppInfoPrepared()
            } else {
                loadAppletFromPath()
            }
        } else {
            // Otherwise the framework is loaded from frameworkPath. The closure then makes the
            // same path-or-no-path choice, or reports through the failure reporter.
            LocalFrameworkLoader.load(
                context,
                frameworkPath,
                FinAppManagerDispatchToLocalClosure5(appletPath, onAppInfoPrepared, loadAppletFromPath, appletInfoCallback)
            )
        }
    }

    /**
     * Launches an applet whose info the request already holds, with no download or package step.
     * It picks a store, verifies the offline key, runs checkBeforeStartApp with the store, so init
     * verification runs too, then the interval check. It then registers the callback under the app
     * id, attaches the store config and calls AppletLauncher.
     */
    private fun dispatchToLocalInterface(
        context: Context,
        request: LocalInterfaceFinAppletRequest,
        callback: FinCallback<String>? = null
    ) {
        val appId = request.appId
        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess
        val apiServer = request.apiServer

        val appletInfo = request.toFinAppInfo()
        val appType = appletInfo.appType

        // Here the choice tests for a non-empty apiServer, the reverse test of getFinStore, with
        // the same outcome.
        val currentFinStore =
            if (apiServer.isNotEmpty()) {
                finStores.getFinStore(apiServer)
            } else {
                finStores.getDefaultFinStore()
            }
        if (currentFinStore == null) {
            doOnAppletStartFail(
                context,
                null,
                appId,
                -1,
                appType,
                apiServer,
                11002,
                R.string.fin_applet_applet_api_server_mismatched_message,
                isSingleTask,
                isSingleProcess,
                callback,
                false
            )
            return

        }
        val verifyPass = RuntimeVerifier.verifyOfflineKey(
            context,
            currentFinStore.finStoreConfig,
            finAppConfig.initConfigVerifyHandler,
            finAppConfig.finkey
        )
        if (!verifyPass) {
            // The api server is passed as empty here even though one may be set, and no store
            // config is given, so the error screen gets a fallback config.
            doOnAppletStartFail(
                context,
                null,
                appId,
                -1,
                appType,
                "",
                11001,
                R.string.fin_applet_error_code_offline_app_key_invalid,
                isSingleTask,
                isSingleProcess,
                callback,
                false
            )
            return
        }

        if (!checkBeforeStartApp(
                context,
                appId,
                null,
                appType,
                currentFinStore,
                isSingleTask,
                isSingleProcess,
                callback,
                false
            )
        ) {
            return
        }

        if (!checkStartAppInterval(context, null, appId, callback)) return

        appletCallbacks[appId] = callback
        // The launched info carries the found store's config rather than whatever the request
        // built.
        appletInfo.finStoreConfig = currentFinStore.finStoreConfig
        AppletLauncher.launch(
            context,
            appletInfo,
            isSingleTask = request.isSingleTask,
            isSingleProcess = request.isSingleProcess,
            callback = callback
        )
    }

    /**
     * Starts an applet from a QR code. The decryptor parses the code against the store configs of
     * the global FinAppClient config, which may be null, and the closure continues with the parsed
     * result, the request and both callbacks.
     */
    private fun dispatchToQrCode(
        context: Context,
        request: QrCodeFinAppletRequest,
        callback: FinCallback<String>?,
        componentCallback: ComponentCallback? = null
    ) {
        val qrCode = request.qrCode
        val finStoreConfigs = FinAppClient.finAppConfig?.finStoreConfigs
        finAppletInfoDecryptor.parseQrCode(
            context,
            qrCode,
            finStoreConfigs,
            FinAppManagerDispatchToQrCodeClosure(this, context, qrCode, request, callback, componentCallback)
        )
    }

    /**
     * Starts an applet fetched from a store by app id. It finds the store (the default one when
     * apiServer is empty), runs both checkBeforeStartApp gates and the interval check, registers
     * the callback under the app id and asks the store for the applet info. The closure continues
     * the launch. A missing store goes straight to doOnAppletStartFail with 11002.
     */
    internal fun dispatchToRemote(
        context: Context,
        request: RemoteFinAppletRequest,
        callback: FinCallback<String>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        val hasComponentCallback = componentCallback != null
        val appId = request.appId
        // A null sequence becomes -1, which the store receives as the sequence value.
        val sequence = request.sequence.intOf(-1)
        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess
        val apiServer = request.apiServer
        val appInfo = request.toFinAppInfo()
        val appType = appInfo.appType
        val currentFinStore = getFinStore(request)
        if (currentFinStore != null) {
            if (!checkBeforeStartApp(context, appId, sequence, appType, currentFinStore, isSingleTask, isSingleProcess, callback, hasComponentCallback)) {
                return
            }

            if (!checkStartAppInterval(context, null, appId, callback)) return

            appletCallbacks[appId] = callback
            currentFinStore.getAppletInfo(
                context,
                appId,
                appId,
                sequence,
                appType,
                R.string.fin_applet_app_id_is_invalid,
                FinAppManagerDispatchToRemoteClosure(context, appInfo, currentFinStore, request, callback, componentCallback)
            )
        } else {
            doOnAppletStartFail(context, null, appId, sequence.intOf(-1), appType, apiServer, 11002, R.string.fin_applet_applet_api_server_mismatched_message, isSingleTask, isSingleProcess, callback, hasComponentCallback)
        }
    }

    /**
     * Starts a remote applet from offline files. startApplet sends requests here only when both
     * offlineLibraryPath and offlineAppletPath are non-empty. The store first loads the offline
     * library, then the closure takes over with the applet path and both callbacks.
     */
    private fun dispatchToRemoteWithPreload(
        context: Context,
        request: RemoteFinAppletRequest,
        callback: FinCallback<String>?,
        componentCallback: ComponentCallback?
    ) {
        val appId = request.appId
        val sequence = request.sequence
        // Used only as the type in the 11002 failure report. Example: sequence 0 reports
        // "release", sequence 3 reports "review".
        val defaultVersion = if (sequence.equalsTo(0)) {
            "release"
        } else {
            "review"
        }
        val isSingleTask = request.isSingleTask
        val isSingleProcess = request.isSingleProcess
        var apiServer = request.apiServer
        // An empty apiServer falls back to the first configured store's server, or "" when none is
        // configured. The store lookup below still reads request.apiServer; this value goes to
        // loadOfflineLibrary and the failure report.
        if (apiServer.isEmpty()) {
            apiServer = finAppConfig.finStoreConfigs.firstOrNull()?.apiServer ?: ""
        }
        val currentFinStore = getFinStore(request)
        if (currentFinStore != null) {
            val offlineLibraryPath = request.offlineLibraryPath
            val offlineAppletPath = request.offlineAppletPath
            currentFinStore.loadOfflineLibrary(
                context,
                apiServer,
                offlineLibraryPath!!,
                FinAppManagerDispatchToRemoteWithPreloadClosure(
                    this,
                    currentFinStore,
                    context,
                    appId,
                    offlineAppletPath,
                    request,
                    callback,
                    componentCallback
                )
            )
        } else {
            doOnAppletStartFail(context, null, appId, sequence.intOf(-1), defaultVersion, apiServer, 11002, R.string.fin_applet_applet_api_server_mismatched_message, isSingleTask, isSingleProcess, callback, componentCallback != null)
        }
    }

    /**
     * Fetches a trial applet by code id. The closure receives a FinAppInfo built from the request
     * and given the store's config, along with the decrypted info, ids, store and callbacks, to
     * launch or report the result.
     */
    private fun dispatchToTrial(
        context: Context,
        request: DecryptFinAppletRequest,
        appletInfo: StartAppletDecryptInfo,
        currentFinStore: FinStore,
        callback: FinCallback<String>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        val appId = appletInfo.appId.nullToEmpty()
        // finStoreConfig here names the FinAppInfo built from the request. Its own finStoreConfig
        // field is then set to the found store's config.
        val finStoreConfig = request.toFinAppInfo()
        finStoreConfig.finStoreConfig = currentFinStore.finStoreConfig
        val codeId = appletInfo.codeId.nullToEmpty()
        val sequence = appletInfo.sequence.intOf(-1)
        // The type was checked as non-blank before this path, so the !! holds for calls from
        // dispatchToDecrypt.
        val appType = appletInfo.type!!
        currentFinStore.getAppletInfo(
            context,
            appId,
            codeId,
            sequence,
            appType,
            R.string.fin_applet_code_id_is_invalid,
            FinAppManagerDispatchToTrialClosure(
                this,
                componentCallback,
                context,
                finStoreConfig,
                request,
                callback,
                appId,
                currentFinStore,
                codeId,
                appletInfo
            )
        )
    }

    /**
     * Same fetch by code id as dispatchToTrial but without building app info. Its closure gets the
     * request and the store and works from those.
     */
    private fun dispatchToTrialFromManager(
        context: Context,
        request: DecryptFinAppletRequest,
        appletInfo: StartAppletDecryptInfo,
        currentFinStore: FinStore,
        callback: FinCallback<String>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        val appId = appletInfo.appId.nullToEmpty()
        val codeId = appletInfo.codeId.nullToEmpty()
        val sequence = appletInfo.sequence.intOf(-1)
        val appType = appletInfo.type!!
        currentFinStore.getAppletInfo(
            context,
            appId,
            codeId,
            sequence,
            appType,
            R.string.fin_applet_code_id_is_invalid,
            FinAppManagerDispatchToTrialFromManagerClosure(context, request, currentFinStore, callback, componentCallback)
        )
    }

    /**
     * Reports a failed start. The callback gets the code and the localized message with the applet
     * term replaced. Unless a component callback handles display, an error screen is launched
     * through AppletLauncher. The failure is then passed to the event recorder, which keeps it
     * only for "release" applets.
     */
    internal fun doOnAppletStartFail(
        context: Context,
        finStoreConfig: FinStoreConfig?,
        appId: String,
        sequence: Int,
        appType: String?,
        apiServer: String,
        code: Int,
        @StringRes
        messageRes: Int,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        callback: FinCallback<*>?,
        hasComponentCallback: Boolean
    ) {
        val message = context.getLocalResString(messageRes)
            .replaceApplet(finAppConfig.appletText)
        // The callback hears about the error first. AppletLauncher also receives it along with the
        // error.
        callback?.onError(code, message)
        if (!hasComponentCallback) {
            val appletInfo = FinAppInfo().apply {
                // A blank app id shows as "undefined" on the error screen. The recorded event
                // still gets the original app id.
                this.appId = if (appId.isBlank()) "undefined" else appId
                this.appType = appType
                this.sequence = sequence
                // Without a store config, a minimal one is built whose two api-server fields both
                // hold the given api server, so the error screen still knows its server.
                this.finStoreConfig = finStoreConfig
                    ?: FinStoreConfig("", "", apiServer, apiServer, "", "", "", false)
            }
            AppletLauncher.launch(
                context,
                appletInfo,
                error = com.syvonix.lib.applet.model.Error(code, "", message),
                isSingleTask = isSingleTask,
                isSingleProcess = isSingleProcess,
                callback = callback
            )
        }

        recordAppletStartFailEvent(appId, sequence.intOf(-1), appType, apiServer, message)
    }

    /**
     * Trial failure report. Title and message come from context.getString rather than
     * getLocalResString, both with the applet term replaced. The callback gets the code and
     * message, then the applet type info screen opens with the app id and the error. No error
     * applet is launched and no event is recorded.
     */
    private fun doOnTrailAppletStartFail(
        context: Context,
        appId: String,
        code: Int,
        @StringRes
        titleRes: Int,
        @StringRes
        messageRes: Int,
        callback: FinCallback<*>?
    ) {
        val title = context.getString(titleRes)
            .replaceApplet(finAppConfig.appletText)
        val message = context.getString(messageRes)
            .replaceApplet(finAppConfig.appletText)
        callback?.onError(code, message)
        context.startFinAppletTypeInfoActivity(
            appId,
            com.syvonix.lib.applet.model.Error(code, title, message)
        )
    }

    internal fun getAppletStore(): AppletStore {
        return getStoreManager().appletStore
    }

    private fun getAppletExtInfoStore(): AppletExtInfoStore {
        return getStoreManager().appletExtInfoStore
    }

    private fun getPrivacySettingStore(): PrivacySettingStore {
        return getStoreManager().privacySettingStore
    }

    /**
     * Asks StoreManager for its instance on every call, with false as the second argument. All
     * store accessors above go through here.
     */
    private fun getStoreManager(): StoreManager {
        return StoreManager.getInstance(application, false)
    }

    /**
     * Keeps only "release" failures. Other types, including null, return without recording. The
     * event is stored with the current wall-clock time and the error message as payload.
     */
    private fun recordAppletStartFailEvent(appId: String, sequence: Int, appletType: String?, apiServer: String, errorMessage: String) {
        if (appletType != "release") {
            return
        }
        eventRecorder.saveEventWithPayload(
            appId, "", sequence, false, "", "", apiServer, errorMessage, System.currentTimeMillis())
    }

    /**
     * An empty or null apiServer means the default store. Otherwise the store must match exactly,
     * or null is returned.
     */
    private fun getFinStore(request: RemoteFinAppletRequest): FinStore? {
        return if (request.apiServer.isNullOrEmpty()) {
            finStores.getDefaultFinStore()
        } else {
            finStores.getFinStore(request.apiServer)
        }
    }

    /**
     * Public entry point for starting an applet. Before the SDK initialized it logs, answers 11012
     * and stops. Otherwise the request's runtime type picks the dispatch method. Remote requests
     * carrying both offline paths go to the preload path. A request of any other type matches no
     * branch, so nothing starts and the callback is never called.
     */
    fun startApplet(
        context: Context,
        request: IFinAppletRequest,
        callback: FinCallback<String>? = null,
        componentCallback: ComponentCallback? = null
    ) {
        if (!FinAppClient.initSuccess) {
            FLog.e(
                TAG,
                "please initialize SDK before startApplet!"
            )
            val errorText = context.getLocalResString(R.string.fin_applet_error_code_sdk_not_init)
            callback?.onError(11012, errorText)
            return
        }
        when (request) {
            is RemoteFinAppletRequest -> if (StringUtils2.isNotNullOrEmpty(request.offlineLibraryPath) && StringUtils2.isNotNullOrEmpty(request.offlineAppletPath)) {
                dispatchToRemoteWithPreload(context, request, callback, componentCallback)
            } else {
                dispatchToRemote(context, request, callback, componentCallback)
            }
            is LocalInterfaceFinAppletRequest -> dispatchToLocalInterface(context, request, callback)
            is LocalFinAppletRequest -> dispatchToLocal(context, request, callback)
            is QrCodeFinAppletRequest -> dispatchToQrCode(context, request, callback, componentCallback)
            is DecryptFinAppletRequest -> dispatchToDecrypt(context, request, callback, componentCallback)
        }
    }

    /**
     * Pending start callbacks keyed by code id or app id. The dispatch methods put entries in,
     * updateAppletId renames keys, and onAppletSuccess and onAppletLoadFail take them out. A
     * second start with the same key replaces the earlier callback, which then never hears back.
     */
    internal val appletCallbacks: MutableMap<String, FinCallback<*>?> = LinkedHashMap()

    /**
     * Moves a pending callback from its code-id key to the app-id key once the app id is known.
     * Example: "c1" to "a1" makes a later onAppletSuccess("a1") find the callback. Equal ids leave
     * the map as it is. A missing code-id entry puts a null value under the app id.
     */
    fun updateAppletId(codeId: String, appletId: String) {
        if (codeId != appletId) {
            appletCallbacks[appletId] = appletCallbacks[codeId]
            appletCallbacks.remove(codeId)
        }
    }

    /**
     * Removing before calling means each callback gets at most one result. The cast lets onSuccess
     * take null whatever result type the callback was declared with.
     */
    fun onAppletSuccess(appId: String) {
        @Suppress("UNCHECKED_CAST")
        (appletCallbacks.remove(appId) as FinCallback<Any?>?)?.onSuccess(null)
    }

    /**
     * Removes the pending callback and passes it the error. An unknown id does nothing.
     */
    fun onAppletLoadFail(appId: String, errCode: Int, errMsg: String) {
        appletCallbacks.remove(appId)?.onError(errCode, errMsg)
    }

    /** The transition the applet screens open and close with; the host handler's own map comes first. */
    @Volatile
    private var activityTransitionAnim: SlideFromRightToLeftAnim? = null

    fun setActivityTransitionAnim(anim: SlideFromRightToLeftAnim?) {
        activityTransitionAnim = anim
    }

    /**
     * Null while no animation is set, otherwise the key-to-resource map the animation builds.
     */
    internal fun getActivityTransitionAnimMap(): Map<String, Int>? = activityTransitionAnim?.toMap()

    /**
     * Calls [name] with [params] in the process of the running applet [appId] (its main-process call
     * handler there); the answer goes to [callback]. Nothing happens when the applet does not run.
     */
    fun callInAppletProcess(appId: String, name: String, params: String?, callback: IpcCallback?) {
        val launchInfo = AppletProcessManager.findByAppId(appId) ?: return
        // The listener is looked up separately from the launch info. If it is missing, the call is
        // dropped even though the applet is known.
        AppletProcessManager.getListener(appId)?.callMainProcess(launchInfo, name, params, callback)
    }

    /** Brings the screen of the running applet [appId] to the front; nothing happens when it does not run. */
    fun moveTaskToFront(appId: String) {
        AppletProcessManager.getListener(appId)?.bringTaskToFront()
    }

    /** The applet that last came to the front in its screen. */
    val currentAppletId: String?
        get() = AppletProcessManager.currentAppletId

    /** The user id as the reports carry it: sealed by the SDK core, as the store requests seal it (encryptUserId). */
    fun generateTokenWithOriginText(text: String): String? = SdkCoreUtils.getInstance().encodeContentBySM(text)

    /** The info of the applet as its running screen holds it; null when it does not run. */
    fun getAppletInfoFromRunning(appId: String): FinAppInfo? {
        // The running screen holds its info as JSON, and Gson builds a new FinAppInfo from it on
        // every call. Changing the result does not change the running applet.
        val json = AppletProcessManager.getListener(appId)?.finAppInfoJson ?: return null
        return gSon.fromJson(json, FinAppInfo::class.java)
    }

    /**
     * Returns the applet's source directory with a trailing separator. Store name and framework
     * version come from the stored release record first, otherwise from the running process's
     * launch info. Null when neither exists.
     */
    fun getAppletSourcePath(context: Context, appId: String): String? {
        val store = getStoreManager().appletStore
        val applet = store.load(appId, FinAppletType.RELEASE)
        val info = AppletProcessManager.findByAppId(appId)
        if (applet == null && info == null) {
            return null
        }
        val finStoreName = applet?.finStoreName ?: info?.finStoreName
        val apkFilePath = StorageUtil.getMiniAppSourceDir(
            context,
            finStoreName.nullToEmpty(),
            applet?.frameworkVersion ?: info?.frameworkVersion.nullToEmpty(),
            appId
        )
        return apkFilePath.absolutePath + File.separator
    }

    fun getFinFileAbsolutePath(context: Context, appId: String, finFilePath: String): String? {
        // Resolves against the release record of the applet.
        return getFinFileAbsolutePath(context, appId, finFilePath, FinAppletType.RELEASE)
    }

    fun getFinFileAbsolutePath(
        context: Context,
        appId: String,
        finFilePath: String,
        finAppletType: FinAppletType
    ): String? {
        FLog.d(TAG, "getFinFileAbsolutePath finFilePath:$finFilePath")
        val store = getStoreManager().appletStore
        val applet = store.load(appId, finAppletType)
        val info = AppletProcessManager.findByAppId(appId)
        // Either the stored record of the given type or the running launch info is needed to know
        // the store name and framework version.
        if (applet == null && info == null) {
            return null
        }
        if (!finFilePath.startsWith("finfile://usr/") && !finFilePath.startsWith("finfile://tmp_") && !finFilePath.startsWith("finfile://store_")) {
            FLog.d(TAG, "getFinFileAbsolutePath finFilePath invalid")
            return null
        }
        val subName = if (finFilePath.startsWith("finfile://usr/")) finFilePath.substring(
            "finfile://usr/".length
        ) else finFilePath.substring("finfile://".length)
        FLog.d(TAG, "getFinFileAbsolutePath subName:$subName")
        if (TextUtils.isEmpty(subName)) {
            return null
        }
        // The stored record wins over the running launch info for both values. A value missing in
        // both becomes an empty string.
        val finStoreName = applet?.finStoreName ?: info?.finStoreName
        val frameworkVersion = applet?.frameworkVersion ?: info?.frameworkVersion
        var resDirProvider: AbsAppletDirProvider
        if (finFilePath.startsWith("finfile://usr/")) {
            resDirProvider = AppletUsrDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            )
        } else if (finFilePath.startsWith("finfile://tmp_")) {
            resDirProvider = AppletTempDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            )
        } else {
            resDirProvider = AppletStoreDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            )
        }
        // getFileCompat picks the concrete file for the sub-name inside the provider's directory.
        val filePath = resDirProvider.getFileCompat(subName).absolutePath
        if (TextUtils.isEmpty(filePath)) {
            FLog.d(TAG, "getFinFileAbsolutePath filePath is empty")
            return null
        }
        return filePath
    }

    fun getFinFileAbsolutePathCanNoExist(
        context: Context,
        appId: String,
        finFilePath: String
    ): String? {
        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist finFilePath:$finFilePath")
        val store = getStoreManager().appletStore
        val applet = store.load(appId, FinAppletType.RELEASE)
        val info = AppletProcessManager.findByAppId(appId)
        if (applet == null && info == null) {
            return null
        }
        if (!finFilePath.startsWith("finfile://usr/") && !finFilePath.startsWith("finfile://tmp_") && !finFilePath.startsWith("finfile://store_")) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist finFilePath invalid")
            return null
        }
        val subName = if (finFilePath.startsWith("finfile://usr/")) finFilePath.substring(
            "finfile://usr/".length
        ) else finFilePath.substring("finfile://".length)
        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist subName:$subName")
        if (TextUtils.isEmpty(subName)) {
            return null
        }
        // The name is taken from the whole finfile path. An empty one, as for a path ending in a
        // separator, returns null.
        val fileName = finFilePath.fileName
        if (fileName.isNullOrEmpty()) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist fileName is empty")
            return null
        }
        val finStoreName = applet?.finStoreName ?: info?.finStoreName
        val frameworkVersion = applet?.frameworkVersion ?: info?.frameworkVersion
        var resDir: String? = null
        if (finFilePath.startsWith("finfile://usr/")) {
            resDir = AppletUsrDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            ).getFileCompat(subName).parent!! + File.separator
            // A failed mkdirs is only logged. The path is still returned.
            val file = File(resDir)
            if (!file.exists()) {
                val create = file.mkdirs()
                if (create) {
                    FLog.d(TAG, "getFinFileAbsolutePathCanNoExist create dir success")
                } else {
                    FLog.d(TAG, "getFinFileAbsolutePathCanNoExist create dir fail")
                }
            }
        } else if (finFilePath.startsWith("finfile://tmp_")) {
            resDir = AppletTempDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            ).getFileCompat(subName).parent!! + File.separator
        } else if (finFilePath.startsWith("finfile://store_")) {
            resDir = AppletStoreDirProvider(
                context,
                finStoreName.nullToEmpty(),
                frameworkVersion.nullToEmpty(),
                appId
            ).getFileCompat(subName).parent!! + File.separator
        }
        if (TextUtils.isEmpty(resDir)) {
            FLog.d(TAG, "getFinFileAbsolutePathCanNoExist resDir is empty")
            return null
        }
        // Example: resDir "/data/x/tmp/" and fileName "tmp_1.jpg" give "/data/x/tmp/tmp_1.jpg".
        val filePath = "${resDir}$fileName"
        FLog.d(TAG, "getFinFileAbsolutePathCanNoExist return $filePath")
        return filePath
    }

    fun getAppletUserDataPath(context: Context, appId: String): String? {
        // Resolves against the release record of the applet.
        return getAppletUserDataPath(context, appId, FinAppletType.RELEASE)
    }

    /**
     * Returns the applet's writable user-data directory with a trailing separator, found from the
     * stored record of the given type or the running launch info. Null when neither exists.
     */
    fun getAppletUserDataPath(
        context: Context,
        appId: String,
        appletType: FinAppletType
    ): String? {
        val store = getStoreManager().appletStore
        val applet = store.load(appId, appletType)
        val info = AppletProcessManager.findByAppId(appId)
        if (applet == null && info == null) {
            return null
        }
        val finStoreName = applet?.finStoreName ?: info?.finStoreName
        val usrDirProvider = AppletUsrDirProvider(
            context,
            finStoreName.nullToEmpty(),
            applet?.frameworkVersion ?: info?.frameworkVersion.nullToEmpty(),
            appId
        )
        val filePath = usrDirProvider.dirForWrite.absolutePath
        return filePath + File.separator
    }

    fun getAppletTempPath(context: Context, appId: String): String? {
        // Resolves against the release record of the applet.
        return getAppletTempPath(context, appId, FinAppletType.RELEASE)
    }

    /**
     * Returns the applet's writable temp directory with a trailing separator, using the same
     * lookup as getAppletUserDataPath.
     */
    fun getAppletTempPath(context: Context, appId: String, finAppletType: FinAppletType): String? {
        val store = getStoreManager().appletStore
        val applet = store.load(appId, finAppletType)
        val info = AppletProcessManager.findByAppId(appId)
        if (applet == null && info == null) {
            return null
        }
        val finStoreName = applet?.finStoreName ?: info?.finStoreName
        val tmpDirProvider = AppletTempDirProvider(
            context,
            finStoreName.nullToEmpty(),
            applet?.frameworkVersion ?: info?.frameworkVersion.nullToEmpty(),
            appId
        )
        val filePath = tmpDirProvider.dirForWrite.absolutePath
        return filePath + File.separator
    }

    /**
     * Always forces a reload from the store, unlike getAppInfo, where the caller chooses.
     */
    fun getApplet(appId: String, appType: FinAppletType): FinApplet? {
        return getAppletStore().loadByType(appId, appType, true)
    }

    /**
     * Converts the stored applet of the given type to FinAppInfo and attaches a matching
     * configured store config. forceReload passes straight to the store. Null when nothing is
     * stored.
     */
    fun getAppInfo(appId: String, appType: FinAppletType, forceReload: Boolean): FinAppInfo? {
        val applet = getAppletStore().loadByType(appId, appType, forceReload)
        if (applet != null) {
            val appInfo = applet.toFinAppInfo()
            // The store config is the configured one whose apiServer equals the applet's apiUrl;
            // the info keeps its empty one if none matches.
            finAppConfig.finStoreConfigs.firstOrNull { it.apiServer == applet.apiUrl }?.let { appInfo.finStoreConfig = it }
            return appInfo
        }
        return null
    }

    /**
     * Lists the current user's used applets. Used entries must belong to the config's userId and
     * have a positive use count. Each is then replaced by its stored release record, entries
     * without one are dropped, and the rest are sorted with finAppletComparator. A null from the
     * used store gives an empty list.
     */
    fun getUsedApplets(): List<FinApplet> {
        return usedAppletStore.getAll2()?.filter { it.userId == finAppConfig.userId }
            ?.filter { it.numberUsed > 0 }
            ?.mapNotNull {
                getAppletStore().load(it.id, FinAppletType.RELEASE)
            }
            ?.sortedWith(finAppletComparator)
            ?: emptyList()
    }

    /**
     * Returns the forced-reload release applet only when its use count is positive. The return
     * inside apply leaves the whole function, so a count of 0 gives null, not the applet.
     */
    fun getUsedApplet(appId: String): FinApplet? {
        return getApplet(appId, FinAppletType.RELEASE)?.apply {
            if (numberUsed <= 0) {
                return null
            }
        }
    }

    /**
     * Uses store.load rather than loadByType, so no forced reload. An applet that is not stored
     * counts as unused.
     */
    fun isUsedApplet(appId: String): Boolean {
        return getAppletStore().load(appId, FinAppletType.RELEASE)?.let {
            it.numberUsed > 0
        } ?: false
    }

    /**
     * Deletes everything local for one app id, not just its used mark. For each stored record with
     * that id it deletes the unpacked, archived and framework-specific package folders and clears
     * the backgroundfetch and requestcache stores for its api url. Then cookies, shared
     * preferences and the store, privacy, used and extra-info entries go. The loop must run before
     * getAppletStore().remove, since it reads store names and urls from those records.
     */
    fun removeUsedApplet(appId: String) {
        val appletList = getAppletStore().all
        appletList?.filter {
            it.id == appId
        }?.forEach {
            val finStoreName = it.finStoreName.nullToEmpty()

            val tempPkgDir = StorageUtil.getAppletDirWithoutFramework(application, finStoreName, appId)
            FileUtils2.deleteFile(tempPkgDir.absolutePath)
            val persistentPackageDir = StorageUtil.getMiniAppArchive(application, finStoreName, appId)
            FileUtils2.deleteFile(persistentPackageDir.absolutePath)
            val pkgDir = StorageUtil.getMiniAppDir(
                application,
                finStoreName,
                it.frameworkVersion.nullToEmpty(),
                appId
            )
            FileUtils2.deleteFile(pkgDir.absolutePath)
            StoreManager.clearStore(application, "backgroundfetch", it.apiUrl.nullToEmpty(), appId)
            StoreManager.clearStore(application, "requestcache", it.apiUrl.nullToEmpty(), appId)
        }
        // Cookies and preferences are removed even when no stored record matched the id.
        AppletCookiePersistor(application).removeCookies(appId)
        deleteAppletSharedPrefs(listOf(appId))
        getAppletStore().remove(appId)
        getPrivacySettingStore().remove(appId)
        usedAppletStore.removeIf(FinAppManagerRemoveUsedAppletClosure3(appId))
        getAppletExtInfoStore().remove(appId)
    }

    /**
     * Wipes all applets: cookies, shared preferences of every stored id, the whole applets root
     * folder and every store. The ids are read before the applet store is cleared, since
     * deleteAppletSharedPrefs needs them. finStoreName here holds the root path.
     */
    fun clearApplets() {
        AppletCookiePersistor(application).clear()
        val appIds = (getAppletStore().all ?: emptyList()).mapNotNull { it.id }
        deleteAppletSharedPrefs(appIds)
        val finStoreName = StorageUtil.getAppletsRootPath(application)
        FileUtils2.deleteFile(finStoreName)
        getAppletStore().clear()
        getPrivacySettingStore().clear()
        usedAppletStore.clear()
        getAppletExtInfoStore().clear()
    }

    fun downloadApplets(context: Context, apiServer: String, appIds: List<String>, callback: FinSimpleCallback<List<AppletDownLoadInfo>>) {
        // Preloads by default.
        downloadApplets(context, apiServer, appIds, true, callback)
    }

    /**
     * Downloads applets from the store matching apiServer, or answers 11002 when none matches.
     * When framework info is already saved for that store name, the store downloads right away on
     * the calling thread. Otherwise FinAppManagerDownloadAppletsClosure runs through runAsync with
     * the same arguments.
     */
    fun downloadApplets(context: Context, apiServer: String, appIds: List<String>, preload: Boolean, callback: FinSimpleCallback<List<AppletDownLoadInfo>>) {
        val currentFinStore = finStores.getFinStore(apiServer)
        if (currentFinStore != null) {
            if (FrameworkStore.loadFrameworkInfo(context, currentFinStore.finStoreConfig.storeName) != null) {
                currentFinStore.downloadApplets(context, appIds, preload, callback)
                return
            }
            runAsync(task = FinAppManagerDownloadAppletsClosure(currentFinStore, context, appIds, preload, callback))
        } else {
            callback.onError(11002, context.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).fromHtml())
        }
    }

    fun generateFinFilePath(filePath: String, pathType: FinFilePathType): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var path: String = filePath
        val md5 = Md5Util.md5(filePath)
        val extension = StringUtils2.urlExtensionOf(filePath)
        when (pathType) {
            FinFilePathType.USR -> {
                path = "finfile://usr/" + filePath
            }
            FinFilePathType.TMP -> {
                path = "finfile://tmp_" + md5
                if (extension.isNotEmpty()) {
                    path += ".$extension"
                }
            }
            FinFilePathType.STORE -> {
                path = "finfile://store_" + md5
                if (StringUtils2.isNotNullOrEmpty(extension)) {
                    path += ".$extension"
                }
            }
            else -> {
            }
        }
        return path
    }

    /**
     * Fetches the applets bound to the host app from the store matching the request's apiServer.
     * The store config goes along as JSON and the status as its enum ordinal. Retrofit calls back
     * asynchronously: success gives the response data, an HTTP error gives the converted ApiError
     * code and message, and a transport failure gives 12000. With no matching store it answers
     * 11002 at once.
     */
    fun getBindApplets(fetchBindAppletRequest: FetchBindAppletRequest, callback: FinCallback<FetchBindAppletResponse>) {
        val currentFinStore = finStores.getFinStore(fetchBindAppletRequest.apiServer)
        if (currentFinStore != null) {
            val call = getAppletApi().getBindApplets(
                gSon.toJson(currentFinStore.finStoreConfig),
                fetchBindAppletRequest.appClass, fetchBindAppletRequest.appStatus.ordinal, fetchBindAppletRequest.containForbidden,
                fetchBindAppletRequest.pageNo, fetchBindAppletRequest.pageSize
            )
            call.enqueue(object : Callback<ApiResponse<FetchBindAppletResponse>> {
                override fun onResponse(call: Call<ApiResponse<FetchBindAppletResponse>>, response: Response<ApiResponse<FetchBindAppletResponse>>) {
                    if (response.isSuccessful()) {
                        val fetchBindAppletResponse = response.body()?.data
                        // Each item is tagged with the request's api server, so later starts from
                        // this list reach the same store.
                        fetchBindAppletResponse?.items?.forEach {
                            it.setApiServer(fetchBindAppletRequest.apiServer)
                        }
                        // The data may be null, as when the body is empty, and is passed on
                        // unchanged.
                        callback.onSuccess(fetchBindAppletResponse)
                    } else {
                        val error = ApiError.convert(response)
                        callback.onError(error.getErrorLocalCode(application), error.getErrorMsg(application))
                    }
                }

                override fun onFailure(call: Call<ApiResponse<FetchBindAppletResponse>>, t: Throwable) {
                    callback.onError(12000, application.getLocalResString(R.string.fin_applet_error_code_net_work_error))
                }
            })
        } else {
            callback.onError(11002, application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).replaceApplet(finAppConfig.appletText))
        }
    }

    /**
     * Answers a license check for one store as a JSON CheckLicenseResult, always through onSuccess
     * even when the check fails. When no store matches apiServer, the callback is never called.
     */
    internal fun checkLicenseConfig(apiServer: String, callback: IpcCallback) {
        val currentFinStore = finStores.getFinStore(apiServer)
        if (currentFinStore != null) {
            val licenseConfigManager = currentFinStore.licenseConfigManager
            licenseConfigManager.checkLicense(object : LicenseConfigManager.OnCheckFinishedListener {
                override fun onFinished(success: Boolean, hasLicenseRequestError: Boolean) {
                    val result = CheckLicenseResult()
                    // The license request itself failed
                    if (hasLicenseRequestError && !success) {
                        result.licenseRequestSuccess = false
                        callback.onSuccess(gSon.toJson(result))
                    } else {
                        // androidDeviceEnable and deviceAllowed are set to false only when a
                        // license is loaded and its flag says no. Otherwise they keep whatever
                        // CheckLicenseResult starts with.
                        result.apiUrlValid = licenseConfigManager.isApiUrlValid()
                        if (licenseConfigManager.isLicenseLoaded() && !licenseConfigManager.isAndroidDeviceEnabled()) {
                            result.androidDeviceEnable = false
                        }

                        if (licenseConfigManager.isLicenseLoaded() && !licenseConfigManager.isDeviceAllowed()) {
                            result.deviceAllowed = false
                        }
                        // This count check covers all stores, not just the one asked about.
                        result.appStoreNumValid = finStores.isAppStoreNumValid()
                        callback.onSuccess(gSon.toJson(result))
                    }
                }
            })
        }
    }

    @Deprecated("")
    fun intervalCheckForUpdates() {
        // Asks every store to check for updates, one after another.
        finStores.getAllFinStores().forEach {
            it.checkForUpdates()
        }
    }

    fun checkLicenseConfigWhenInit() {
        finStores.getAllFinStores().forEach {
            // Starts a license check on every store without a listener, so results stay inside
            // each store's license manager.
            it.licenseConfigManager.checkLicense()
        }
    }

    fun checkPrivateApmReportWhenInit() {
        finStores.getAllFinStores().forEach {
            // One reporter per store, each built with this manager's config.
            PrivateApmReporter(application, finAppConfig, it).report()
        }
    }

    /**
     * Starts an applet bundled in assets. Any other host package name throws
     * UnsupportedOperationException. Only the SDK-level gate runs, and there is no interval check.
     * The info is rewritten as a "temporary" applet at version "0.0.0" with framework "0.0.0", an
     * empty path and its own store config, then registered under its app id and launched.
     */
    fun startAppletInAssets(context: Context, appInfo: FinAppInfo, isSingleTask: Boolean = false, isSingleProcess: Boolean = false, callback: FinCallback<*>?) {
        val packageName = context.packageName
        if (packageName != "com.syvonix.finosprite") {
            throw UnsupportedOperationException("The current application is not allowed to call startAppletInAssets")
        }
        if (!checkBeforeStartApp(context, appInfo.appId, appInfo.sequence, "temporary", null, false, false, callback, false)) return
        appInfo.appType = "temporary"
        appInfo.appPath = ""
        appInfo.appVersion = "0.0.0"
        // These fixed values keep this applet's files in a storage area of their own.
        appInfo.frameworkInfo = FrameworkInfo(version = "0.0.0")
        appInfo.md5 = "localAssetsApplets"
        appInfo.finStoreConfig = FinStoreConfig(
            finAppConfig.sdkKey,
            finAppConfig.sdkSecret,
            "localAssetsApplets",
            "localAssetsApplets",
            finAppConfig.apiPrefix,
            finAppConfig.sdkFingerprint,
            "MD5"
        )
        val appId: String = appInfo.appId
        appletCallbacks[appId] = callback
        AppletLauncher.launch(
            context, appInfo, isSingleTask = isSingleTask, isSingleProcess = isSingleProcess, callback = callback
        )
    }

    /**
     * Fetches a page of the user's favorite applets from the store matching the request. It
     * answers 11002 without a store and 9002 without a configured userId. When the store asks for
     * encrypted user ids, the id is sealed into crypt and userId is sent empty, so only one of the
     * two carries a value. The response is handled by FinAppManagerGetFavoriteAppletsClosure.
     */
    fun getFavoriteApplets(favoriteAppletListRequest: FavoriteAppletListRequest, callback: FinCallback<FavoriteAppletListResp>) {
        val store = finStores.getFinStore(favoriteAppletListRequest.apiServer)
        if (store == null) {
            callback.onError(11002, application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).replaceApplet(finAppConfig.appletText))
            return
        }
        var userId: String = finAppConfig.userId
        if (userId.isEmpty()) {
            callback.onError(9002, application.getLocalResString(R.string.fin_applet_error_code_invalid_param, "userId"))
            return
        }
        val finStoreConfig = store.finStoreConfig
        var crypt = ""
        if (finStoreConfig.encryptUserId) {
            crypt = SdkCoreUtils.getInstance().encodeContentBySM(userId)
            userId = ""
        }
        val call = getAppletApi().getFavoriteApplets(
            gSon.toJson(finStoreConfig), userId, crypt, favoriteAppletListRequest.pageNo, favoriteAppletListRequest.pageSize
        )
        call.enqueue(FinAppManagerGetFavoriteAppletsClosure(this, callback, finStoreConfig, userId, crypt, favoriteAppletListRequest))
    }

    /**
     * Sends the QR code text to the matching store's server for parsing and returns its data,
     * which may be null. Network failure gives 12000, an HTTP error gives the converted ApiError
     * code and message, and no matching store gives 11002.
     */
    fun parseAppletInfoFromWXQrCode(qrCode: String, apiServer: String, callback: FinSimpleCallback<ParsedAppletInfo>) {
        val currentFinStore = finStores.getFinStore(apiServer)
        if (currentFinStore == null) {
            callback.onError(11002, application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).replaceApplet(finAppConfig.appletText))
            return
        }
        val call = getAppletApi().parseWXQrCode(gSon.toJson(currentFinStore.finStoreConfig), qrCode)
        call.enqueue(object : Callback<ApiResponse<ParsedAppletInfo>> {
            override fun onFailure(call: Call<ApiResponse<ParsedAppletInfo>>, t: Throwable) {
                callback.onError(12000, application.getLocalResString(R.string.fin_applet_error_code_net_work_error))
            }

            override fun onResponse(call: Call<ApiResponse<ParsedAppletInfo>>, response: Response<ApiResponse<ParsedAppletInfo>>) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body()?.data)
                } else {
                    val error = ApiError.convert(response)
                    callback.onError(error.getErrorLocalCode(application), error.getErrorMsg(application))
                }
            }
        })
    }

    /**
     * Searches applets by text on the matching store's server. The error handling matches
     * parseAppletInfoFromWXQrCode, but the success branch reads the body with !!.
     */
    fun searchApplets(searchAppletRequest: SearchAppletRequest, callback: FinCallback<SearchAppletResponse>) {
        val currentFinStore = finStores.getFinStore(searchAppletRequest.apiServer)
        if (currentFinStore == null) {
            callback.onError(11002, application.getLocalResString(R.string.fin_applet_applet_api_server_mismatched_message).replaceApplet(finAppConfig.appletText))
            return
        }
        val call = getAppletApi().searchApplets(gSon.toJson(currentFinStore.finStoreConfig), searchAppletRequest.text)
        call.enqueue(object : Callback<ApiResponse<SearchAppletResponse>> {
            override fun onFailure(call: Call<ApiResponse<SearchAppletResponse>>, t: Throwable) {
                callback.onError(12000, application.getLocalResString(R.string.fin_applet_error_code_net_work_error))
            }

            override fun onResponse(call: Call<ApiResponse<SearchAppletResponse>>, response: Response<ApiResponse<SearchAppletResponse>>) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body()!!.data)
                } else {
                    val error = ApiError.convert(response)
                    callback.onError(error.getErrorLocalCode(application), error.getErrorMsg(application))
                }
            }
        })
    }

    /**
     * Fetches a trial applet by code id from the store named in the info's own config, then lets
     * the closure launch it with the given flags and callback. There is no SDK check, interval
     * check or callback registration here, and the type is always reported as "trial".
     */
    fun startTrialAppDirectly(
        context: Context,
        finAppInfo: FinAppInfo,
        isSingleTask: Boolean,
        isSingleProcess: Boolean,
        callback: FinCallback<*>? = null
    ) {
        val getApiServer = finAppInfo.finStoreConfig.apiServer
        val currentFinStore = finStores.getFinStore(getApiServer)
        if (currentFinStore == null) {
            doOnAppletStartFail(
                context,
                null,
                finAppInfo.appId.nullToEmpty(),
                finAppInfo.sequence.intOf(-1),
                "trial",
                getApiServer,
                11002,
                R.string.fin_applet_applet_api_server_mismatched_message,
                isSingleTask,
                isSingleProcess,
                callback,
                false
            )
            return
        }
        val appId: String = finAppInfo.appId
        val codeId: String = finAppInfo.codeId.nullToEmpty()
        currentFinStore.getAppletInfo(
            context, appId, codeId, finAppInfo.sequence.intOf(-1), "trial",
            R.string.fin_applet_code_id_is_invalid,
            FinAppManagerStartTrialAppDirectlyClosure(context, finAppInfo, isSingleTask, isSingleProcess, callback)
        )
    }

    companion object {
        private const val TAG = "FinAppManager"
    }
}
