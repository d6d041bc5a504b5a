/*
 * Prepares and launches an applet from one start step: it applies custom title and icon, records
 * release usage, keeps each app's domain certificates in sync, and picks which code packages to
 * load for a start page. Certificates move from the server into the per-app store through
 * fetchDomainCrts; syncDomainCrts then decodes the stored entries and pushes them to the host, and
 * clearDomainCrts empties the store and pushes again. loadPackageForPage resolves the package that
 * holds the requested page, loading the "__APP__" package first when the target depends on it. The
 * lazy managers build on the activity's application the first time they are read.
 */
package com.syvonix.lib.applet.main.download

import android.app.Application
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.AppletInfoLoader
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.db.entity.FinApplet
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.getPageName
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.DomainCrtListResp
import com.syvonix.lib.applet.rest.model.DomainCrtReq
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.ValidateDomainCrtValue
import com.syvonix.lib.applet.utils.HashUtil
import com.syvonix.lib.applet.utils.SdkCoreUtils
import java.io.File

abstract class AppletStartStep(host: Host, val finAppletEventCallback: FinAppletEventCallback) : AppletState(host) {

    /**
     * Lazy delegates defer reading activity.application until first access, so the activity must
     * be available by then.
     */
    private val applicationLazy = lazy { activity.application }
    private val finAppInfoManagerLazy = lazy { AppletInfoLoader(application, finAppConfig, finStoreConfig) }
    private val frameworkManagerLazy = lazy { FrameworkManager(application, finAppConfig, finAppletEventCallback) }
    private val application: Application by applicationLazy
    internal val finAppInfoManager: AppletInfoLoader by finAppInfoManagerLazy
    internal val frameworkManager: FrameworkManager by frameworkManagerLazy
    val domainCertStore: AppletStore
        get() = domainCrtManager.appletStore

    /**
     * Looked up through StoreManager.getInstance on every access rather than cached in a field.
     */
    internal val domainCrtManager: StoreManager
        get() = StoreManager.getInstance(activity.application)

    // 解密本地保存的域名证书后同步给 host
    private fun syncDomainCrts(appId: String) {
        val platformSdkCore = SdkCoreUtils.getInstance()
        // A null result from getAll2 becomes an empty list, so the host still receives a sync and
        // drops any certificates it held for this app.
        val domainCrts = domainCrtManager.getOrganStore(appId).getAll2()?.map {
            it.deepCopy().apply {
                domain = it.domain.orEmpty().removePrefix("http://")
                        .removePrefix("https://")
                        .substringBefore("/")
                        .substringBefore(":")
                        .substringBefore("\uff1a")
                val key = it.crt.orEmpty()
                // Tries decodeKey first and falls back to decodeKeyBySM only when the first result
                // is null or blank.
                crt = platformSdkCore.decodeKey(key).takeIf { !it.isNullOrBlank() }
                        ?: platformSdkCore.decodeKeyBySM(key)
            }
        }.orEmpty()
        FLog.d("DownloadState", "syncDomainCrts \r\n $domainCrts")
        host.syncDomainCrts(appId, domainCrts)
    }

    fun applyAppletInfo(applet: FinApplet) {
        // Custom avatar and title replace the applet's icon and name only when they have text;
        // otherwise the applet keeps its own values.
        finAppInfo.customAppAvatar
            .takeIf { it.hasText() }
            ?.let { applet.icon = it }
        finAppInfo.customAppTitle
            .takeIf { it.hasText() }
            ?.let { applet.name = it }
        domainCertStore.touch(applet)
        // Only applets whose type is "release" are recorded in the used-applet store, keyed with
        // the configured user id.
        if (applet.appletType == "release") {
            domainCrtManager.usedAppletStore.recordUsage(applet, finAppConfig.userId)
        }
    }

    open fun showError(code: Int, title: String, message: String) {
        appletContext.onError(false, code, title, message)
    }

    fun startApplet(finAppInfo: FinAppInfo, recordApplet: Boolean) {
        // The loading callback is optional; when it is set, its custom content is shown on the UI
        // thread because it is given the activity.
        runWithAppInfo(finAppInfo) {
            val loadingCallback = FinAppProcessClient.appletLoadingCallback
            if (loadingCallback != null) {
                activity.runOnUiThread {
                    loadingCallback.showCustomContent(finAppInfo, activity, FinAppProcessClient.AppletCustomContentHandler())
                }
            }
        }
    }

    open fun openApplet(finAppInfo: FinAppInfo) {
        host.openApplet(finAppInfo)
        appletContext.onAppletOpen(false)
    }

    fun loadApplet(finAppInfo: FinAppInfo, finApplet: FinApplet) {
        runWithAppInfo(finAppInfo) {
            appletContext.startApplet(finApplet)
        }
    }

    fun updateAppletId(codeId: String, appId: String) {
        host.callRemote("updateAppletId") { it.updateAppletId(codeId, appId) }
    }

    /**
     * A null or empty appId does nothing. The host is synced only when the store actually held
     * entries, so clearing an empty store sends nothing.
     */
    fun clearDomainCrts(appId: String?) {
        if (appId.isNullOrEmpty()) {
            return
        }
        val domainCertsStore = domainCrtManager.getOrganStore(appId)
        val domainCerts = domainCertsStore.getAll2()
        FLog.d("DownloadState", "clearDomainCrts $domainCerts")
        if (!domainCerts.isNullOrEmpty()) {
            domainCertsStore.clear()
            syncDomainCrts(appId)
        }
    }

    fun fetchDomainCrts(appId: String?) {
        if (appId.isNullOrEmpty()) {
            return
        }
        // Local-interface applets never request certificates from the server.
        if (finAppInfo.isLocalInterfaceApplet) {
            return
        }
        val domainCertsStore = domainCrtManager.getOrganStore(appId)
        // Sends domain -> (hash of the stored cert, expired flag) rather than the certs
        // themselves; a null domain keys as "", and when two entries share a domain the later one
        // wins.
        val domainCerts = domainCertsStore.getAll2()
                ?.associateBy({ it.domain ?: "" }, { ValidateDomainCrtValue(HashUtil.hash(it.crt) ?: "", it.expired) })
        FLog.d("DownloadState", "getDomainCrts \r\n $domainCerts")
        // The request is signed with the store's sdkSecret and cryptType after it is built, so the
        // sign covers appId and the certificate map.
        val sdkCall = AppletApiProvider.getAppletApi().getDomainCrts(gSon.toJson(finStoreConfig), DomainCrtReq(appId, domainCerts).apply {
            generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        })
        // Runs asynchronously. Transport failures and non-2xx responses are only logged, leaving
        // the local store and the host unchanged.
        sdkCall.enqueue(object : Callback<ApiResponse<String>> {
            override fun onFailure(call: Call<ApiResponse<String>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:" + t.localizedMessage)
                FLog.e("DownloadState","Service exception，domain cert request failed  ${t.localizedMessage} ")
            }

            override fun onResponse(call: Call<ApiResponse<String>>, response: Response<ApiResponse<String>>) {
                if (response.isSuccessful) {
                    val resp = response.body() as ApiResponse<String>
                    FLog.d("DownloadState", "getDomainCrts \r\n $resp")
                    // Blank data, a blank decode result, or JSON that does not parse each return
                    // before any store change or host sync.
                    val body = resp.data.takeUnless { it.isNullOrBlank() } ?: return
                    val decryptedData = SdkCoreUtils.getInstance().decodeKey(body).takeUnless { it.isNullOrBlank() } ?: return
                    val decryptedResp = try {
                        gSon.fromJson(decryptedData, DomainCrtListResp::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    } ?: return
                    // Missing fields default to "" for domain and crt and to false for expired.
                    val list = decryptedResp.domains?.map { d -> DomainCrt(appId, d.domain ?: "", d.crt ?: "", d.expired ?: false) }
                    if (list != null) {
                        for (domainCrt in list) {
                            // A blank crt from the server means removal of that domain's entry;
                            // any other value is added to the store.
                            if (domainCrt.crt.isNullOrBlank()) {
                                domainCertsStore.removeById(domainCrt.domain)
                            } else {
                                domainCertsStore.add(domainCrt)
                            }
                        }
                    }
                    // Sync runs whenever the response decoded, even if the server sent no domain
                    // list.
                    syncDomainCrts(appId)
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val apiError = ApiError.convert(response)
                    val msg = apiError.errorMsg.ifBlank { apiError.bodyError }
                    FLog.e("DownloadState","Service exception，domain cert request failed  ${Throwable(msg).localizedMessage} ")
                }
            }
        })
    }

    fun showErrorDialog(code: Int, title: String, message: String) {
        appletContext.onFailed(false, code, title, message)
    }

    // 多package加载应用
    fun loadPackageForPage(applyCdn: Boolean, frameworkVersion: String, finApplet: FinApplet,
                           startParams: FinAppInfo.StartParams?, callback: FinCallback<File>) {
        // Uses the package file already on disk when it exists; otherwise downloads it with the
        // same callback, so the caller gets exactly one result either way.
        fun packageLoader(applyCdn: Boolean, frameworkVersion: String, finApplet: FinApplet,
                          pkg: Package, callback: FinCallback<File>) {
            val packageFile = finContext.packageManager.getPackageFile(pkg, finApplet.toFinAppInfo().apply {
                // 使用 host 中的 finStoreConfig
                this.finStoreConfig = host.finStoreConfig
            })
            if (packageFile.exists()) {
                callback.onSuccess(packageFile)
            } else {
                dataStore.downloadPackage(applyCdn, frameworkVersion, finApplet, pkg, callback)
            }
        }

        // "__APP__" marks the main package that other packages build on.
        fun Sequence<Package?>.findAppPackage(): Package? {
            return this.find {
                it?.name == "__APP__"
            }
        }

        // Matches the package whose pages list contains the configured entryPagePath; returns null
        // when no entry path is configured.
        fun Sequence<Package?>.findEntryPackage(): Package? {
            val entryPagePath = finApplet.packageConfig?.entryPagePath
            return if (!entryPagePath.isNullOrBlank()) {
                return this.find {
                    it?.pages?.contains(entryPagePath) == true
                }
            } else {
                null
            }
        }
        val packages = finApplet.packages?.asSequence()
        val appPackage = packages?.findAppPackage()
        // "/pages/home/index" is stripped of its slash and reduced by getPageName, then compared
        // with each package page reduced the same way. Without a page URL the entry package is
        // used instead.
        val pageName = startParams?.pageURL?.removePrefix("/")?.let { getPageName(it) }
        val packageInfo = packages?.let {
            if (pageName.isNullOrBlank()) {
                it.findEntryPackage()
            } else {
                it.find {
                    it?.pages?.any {
                        getPageName(it) == pageName
                    } == true
                }
            }
        }
        // When no package matches, the main package is loaded as a fallback; without one, the
        // caller gets error 13001 with the page-not-found text.
        if (packageInfo == null) {
            if (appPackage == null) {
                callback.onError(13001, StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice)))
            } else {
                packageLoader(applyCdn, frameworkVersion, finApplet, appPackage, callback)
            }
            return
        }
        // A non-independent package other than the main one needs the main package first. For
        // example, a sub package with independent unset waits for "__APP__" to load, then loads
        // itself.
        if (packageInfo.independent != true && appPackage != null && packageInfo != appPackage) {
            // The target loads whether the main package succeeds or fails, and only the target's
            // result reaches the caller's callback.
            packageLoader(applyCdn, frameworkVersion, finApplet, appPackage, object : FinSimpleCallback<File>() {
                override fun onSuccess(result: File) {
                    packageLoader(applyCdn, frameworkVersion, finApplet, packageInfo, callback)
                }

                override fun onError(code: Int, error: String?) {
                    packageLoader(applyCdn, frameworkVersion, finApplet, packageInfo, callback)
                }
            })
        } else {
            packageLoader(applyCdn, frameworkVersion, finApplet, packageInfo, callback)
        }
    }

    companion object
}
