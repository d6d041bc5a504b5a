/*
 * Works out which applet packages (the main __APP__ package and its subpackages) a page needs, and
 * gets each one onto disk. A package can be reused as it is, copied from the app's assets, fetched
 * from the host's offline factory, downloaded, or unzipped. Page lookups go through a lazily built
 * map from package name to page keys. getPackages3 and initPackages choose the packages for a path
 * and call downloadPackage, which branches on local-assets, offline, ftpkg and zip modes and
 * reports through FinCallback progress codes 101 to 104. Unzipping writes into a shared storage
 * directory and leaves a marker file that later checks read. Two sets track which package scripts
 * were handed out and which finished loading, and mini-games take a separate path that loads only
 * the __APP__ entry package.
 */
package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.utils.AppDirUtils
import android.app.Activity
import android.text.TextUtils

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logOfflinePackage
import com.syvonix.lib.applet.modules.offline_package.AbsOfflinePackageFactory
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipListener
import com.syvonix.lib.applet.utils.ZipUtils

import java.io.File

private const val TAG = "PackageManager"

/**
 * Name of the config file inside every archive; unzipPackageSyncWithoutDuplicate renames it to
 * "<name>_subPackageConfig.json" so packages unzipped into the same directory do not overwrite
 * each other's config.
 */
private const val DEFAULT_SUBPACKAGE_CONFIG_JSON_FILENAME = "__subPackageConfig.json"

/**
 * Renamed on unzip to "<name>_appservice.app.js", for the same reason as the config file above.
 */
private const val APPSERVICE_APP_JS = "appservice.app.js"

/**
 * The activity is used for storage paths, string resources, network checks and lifecycle checks;
 * callbacks in initPackages are dropped once it is finishing or destroyed.
 */
class PackageLoadManager(
    internal val activity: Activity,
    private val host: Host
) {

    /**
     * These getters read through host on every access, so they follow the host's current app info
     * and config rather than a value captured at construction.
     */
    private val appConfig
        get() = host.appConfig

    internal val finAppInfo
        get() = host.finAppInfo

    private val packageDownloader
        get() = host.getAppletContext().finAppDownloader

    private val packageList
        get() = finAppInfo.packages

    /**
     * Maps a package name to its page keys with the .html, .webview.js or .appservice.js suffix
     * removed; filled by indexPages and read by findPackageByPage.
     */
    private val pagesByPackage = HashMap<String, HashSet<String>>()

    /** Set once a package had to be downloaded (not served from the device) during this load. */
    private var newPackage = false
    /**
     * Makes indexPages run only on the first page lookup; refresh rebuilds the index without
     * looking at this flag.
     */
    private var pagesIndexed = false

    /**
     * Scripts registered through onPackageJSLoad, meaning they were handed out to be loaded,
     * whether or not they have finished.
     */
    private val loadedPackageJSs by lazy { hashSetOf<String>() }

    /**
     * Scripts reported finished by onPackageJSLoadCompleted; getPackages3 checks it for
     * "__APP__.js" and "pageframe.js" to decide whether the main package must be loaded again.
     */
    private val loadCompletedPackageJSs by lazy { hashSetOf<String>() }

    /**
     * Stays null when the host config names no factory class; loadOfflinePackage then fails with
     * error 13018.
     */
    internal val localPackageFactory by lazy {
        host.finAppConfig.offlinePackageFactoryClass?.let {
            AbsOfflinePackageFactory.createInstance(it)
        }
    }

    fun getStreamLoadDir(): File {
        // An empty framework version falls back to "0.0.0", so the stream-load directory path
        // always has a version segment.
        val frameworkVersion = finAppInfo.frameworkVersion
        return StorageUtil.getStreamLoadDir(
            activity,
            finAppInfo.finStoreConfig.storeName,
            if (TextUtils.isEmpty(frameworkVersion)) "0.0.0" else frameworkVersion,
            finAppInfo.appId
        )
    }

    /**
     * Entry point for a normal (non-local) applet launch: chooses the start page, checks that a
     * package serves it, and then loads packages off the calling thread.
     */
    fun initPackages(callback: FinCallback<List<Package>>?) {
        if (finAppInfo.isLocalApplet) {
            return
        }
        // Path precedence: a non-blank startParams.pageURL, otherwise appConfig.rootPath; the
        // leading slash is then stripped, so "/pages/home/index" becomes "pages/home/index".
        var path: String = appConfig.rootPath
        val startParams = host.getLaunchAppInfo().startParams
        FLog.d(TAG, "initPackages startParams : $startParams")
        if (startParams != null) {
            val pageURL = startParams.pageURL
            if (!pageURL.isNullOrBlank()) {
                path = pageURL
            }
        }
        path = path.removePrefix("/")
        // With no usable path, the first page listed by the __APP__ package is used; a null entry
        // there leaves the path empty.
        if (path.isBlank()) {
            val pages = getAppPackage()?.pages
            if (!pages.isNullOrEmpty()) {
                path = pages[0] ?: ""
            }
        }
        FLog.d(TAG, "initPackages path : $path")
        // Falls back to the __APP__ package when the page is not found in any subpackage; error
        // 13001 is reported only when neither exists.
        var pack = getAppPackage()
        if (!path.isBlank()) {
            val pagePackage = findPackageByPage(path)
            if (pagePackage != null) {
                pack = pagePackage
            }
        }
        FLog.d(TAG, "initPackages pack : $pack")
        if (pack == null) {
            callback?.onError(
                13001,
                StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
            )
            return
        }
        // getPackages3 runs asynchronously, and each result is forwarded only while the activity
        // is alive, so a closed screen gets no late callbacks.
        runAsync {
            getPackages3(path, object : FinCallback<List<Package>> {
                override fun onSuccess(result: List<Package>) {
                    FLog.d(TAG, "initPackages getPackages onSuccess")
                    if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                        return
                    }
                    callback?.onSuccess(result)
                }

                override fun onError(code: Int, message: String?) {
                    if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                        return
                    }
                    callback?.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    if (ActivityUtils.isFinishingOrDestroyed(activity)) {
                        return
                    }
                    callback?.onProgress(code, message)
                    // Progress is forwarded first and then turned into an applet event by
                    // recordPackageEvent.
                    recordPackageEvent(code, message)
                }
            })
        }
    }

    /**
     * Converts progress codes 101 to 104 into applet events; any other code, such as the 1 sent
     * when an unzip starts, records nothing.
     */
    private fun recordPackageEvent(code: Int, message: String?) {
        fun record(eventName: String, packageName: String, packageSize: Long? = null) {
            host.getAppletContext().onFinAppletEvent(
                eventName,
                packageName,
                success = true,
                params = mapOf("packageSize" to packageSize)
            )
        }

        var packageName = ""
        var packageSize: Long? = null
        when (code) {
            101 -> record("download_sub_package_start", message ?: "")
            // Messages for 102 and 104 have the form "name&size", so "sub1&2048" records package
            // "sub1" with packageSize 2048.
            102 -> {
                message?.substringBefore("&")?.let { packageName = it }
                message?.substringAfter("&")?.let { packageSize = it.toLong() }
                record("download_sub_package_done", packageName, packageSize)
            }
            103 -> record("unzip_sub_package_start", message ?: "")
            104 -> {
                message?.substringBefore("&")?.let { packageName = it }
                message?.substringAfter("&")?.let { packageSize = it.toLong() }
                record("unzip_sub_package_done", packageName, packageSize)
            }
        }
    }

    /**
     * Applies the preload rule for a page or package: it resolves the listed packages, checks the
     * network requirement, and then loads every package without reporting progress.
     */
    fun checkPreDownloadSubpackages(nameOrRoot: String?) {
        FLog.d(TAG, "checkPreDownloadSubpackages $nameOrRoot")
        if (packageList.isNullOrEmpty()) {
            return
        }

        // No rule, an empty package list, or an applet with no packages ends the preload silently.
        val preRule = appConfig.getPreloadRuleItem(nameOrRoot)
        FLog.d(TAG, "checkPreDownloadSubpackages preloadRuleItem : $preRule")
        if (preRule == null) {
            return
        }

        val preDownloadPackages = preRule.packages
        FLog.d(TAG, "checkPreDownloadSubpackages packages : $preDownloadPackages")
        if (preDownloadPackages.isNullOrEmpty()) {
            return
        }

        val logger = PreloadLogger(this)
        logger.log(preDownloadPackages.joinToString())

        val remainPackages = mutableListOf<String>()
        val preloadPackages = mutableListOf<Package>()
        // Names or roots that match a known package go to preloadPackages; those that do not match
        // are kept as raw strings and later tried through loadPackageByRoot.
        for (packageNameOrRoot in preDownloadPackages) {
            val targetPackage = findPackageByNameOrRoot(packageNameOrRoot)
            if (targetPackage == null) {
                remainPackages.add(packageNameOrRoot)
            }

            if (targetPackage != null) {
                preloadPackages.add(targetPackage)
            }
        }

        FLog.d(TAG, "checkPreDownloadSubpackages preDownloadPackages : $preloadPackages")

        // A rule that asks for "wifi" stops the whole preload on any other network and logs the
        // current network type, or "none" if there is none.
        if (preRule.network == "wifi") {
            if (!NetworkInfo2.isWifi(activity)) {
                FLog.d(TAG, "checkPreDownloadSubpackages current network is not WiFi")
                logger.log(
                    "fail: network type does not match, '${NetworkInfo2.getNetworkType(activity)
                        ?: "none"}' !== 'wifi'"
                )
                return
            }
        }

        // The expected count is the length of the rule's list, which covers the matched packages
        // and the unmatched names together.
        val preloadAmount = preDownloadPackages.size
        val startedTasks = mutableListOf<Package>()
        val finishedTasks = mutableListOf<Package>()
        val callback = PreloadPackagesCallback(
            this@PackageLoadManager,
            startedTasks,
            finishedTasks,
            preloadAmount,
            preDownloadPackages,
            logger
        )

        // Both groups are started within a single background task; every success or error is
        // reported to the shared PreloadPackagesCallback.
        runAsync {
            remainPackages.forEach { nameOrRoot: String ->
                loadPackageByRoot(nameOrRoot, object : FinCallback<File> {
                    override fun onSuccess(result: File) {
                        callback.done(preloadPackages)
                    }

                    override fun onError(code: Int, message: String?) {
                        callback.error(code, message)
                    }

                    override fun onProgress(code: Int, message: String?) {

                    }
                })
            }

            preloadPackages.forEach { pkg ->
                downloadPackage(pkg, object : FinCallback<Package> {
                    override fun onSuccess(result: Package?) {
                        callback.done(pkg)
                    }

                    override fun onError(code: Int, message: String?) {
                        callback.error(code, message)
                    }

                    override fun onProgress(code: Int, message: String?) {

                    }
                })
            }
        }
    }

    /**
     * Matches by name or root; a trailing slash is also tried as "<name>_", so "sub/" matches a
     * package named or rooted "sub/", "sub" or "sub_". The first match in list order wins.
     */
    fun findPackageByNameOrRoot(nameOrRoot: String?): Package? {
        if (nameOrRoot.isNullOrBlank()) return null
        val nameOrRootFind = if (nameOrRoot.endsWith("/")) {
            "${
                nameOrRoot.removeSuffix("/")
            }_"
        } else {
            nameOrRoot
        }
        FLog.d(
            TAG,
            "checkPreDownloadSubpackages nameOrRoot : $nameOrRoot ; nameOrRootFind : $nameOrRootFind"
        )
        // A null package list returns null from the function straight away.
        for (pack in packageList ?: return null) {
            if (pack?.name == nameOrRoot || pack?.root == nameOrRoot || pack?.name == nameOrRootFind || pack?.root == nameOrRootFind) {
                return pack
            }
        }
        return null
    }

    /**
     * True once downloadPackage has decided to download at least one package during this manager's
     * life.
     */
    fun hasNewPackage(): Boolean = newPackage

    fun hasPackages(): Boolean {
        return packageList.isNullOrEmpty().not()
    }

    /**
     * A null package counts as not unzipped; otherwise StorageUtil decides from the app info and
     * package.
     */
    fun isPackageUnzipped(pack: Package?): Boolean {
        return pack != null && StorageUtil.isPackageUnzipped(activity, finAppInfo, pack)
    }

    /**
     * addAll returns true only when at least one new name was added, so repeated reports do not
     * log again.
     */
    fun onPackageJSLoadCompleted(packageJSs: List<String>?) {
        if (packageJSs.isNullOrEmpty()) return
        if (loadCompletedPackageJSs.addAll(packageJSs)) {
            FLog.d(
                TAG,
                "onPackageJSLoadCompleted $loadCompletedPackageJSs"
            )
        }
    }

    fun isPackageJSLoadCompleted(packageJS: String?): Boolean {
        if (packageJS.isNullOrBlank()) return false
        return loadCompletedPackageJSs.contains(packageJS)
    }

    /**
     * A null or empty list returns false, not the vacuous true that containsAll would give.
     */
    fun isAllPackageJSsLoaded(packageJSs: List<String>?): Boolean {
        if (packageJSs.isNullOrEmpty()) return false
        return (loadCompletedPackageJSs.containsAll(packageJSs))
    }

    /**
     * Strips the page suffix, builds the index on first use, and returns the package whose page
     * set holds the key; the order in which packages are tried follows HashMap iteration, not list
     * order.
     */
    fun findPackageByPage(page: String?): Package? {
        val pageKey = StringUtils2.stripPageSuffix(page)
        if (pageKey.isBlank()) return null

        if (!pagesIndexed) {
            indexPages()
        }

        for ((packageName, pages) in pagesByPackage) {
            if (pageKey !in pages) continue
            // The map holds only names read from packageList, and the package object returned is
            // looked up again by name in the current list.
            packageList!!.find { pack -> pack?.name == packageName }?.let { return it }
        }
        return null
    }

    /**
     * Builds the page index once: each page goes through replacePluginUrl and loses one known
     * suffix, so "pages/a/index.webview.js" is stored as "pages/a/index".
     */
    private fun indexPages() {
        packageList?.takeIf { it.isNotEmpty() }?.forEach { pack ->
            pack?.pages?.let { pages ->
                val newPages = hashSetOf<String>()
                for (page in pages) {
                    val pageName = appConfig.replacePluginUrl(page)
                    when {
                        pageName.endsWith(".html") -> {
                            newPages.add(pageName.removeSuffix(".html"))
                        }
                        pageName.endsWith(".webview.js") -> {
                            newPages.add(pageName.removeSuffix(".webview.js"))
                        }
                        pageName.endsWith(".appservice.js") -> {
                            newPages.add(pageName.removeSuffix(".appservice.js"))
                        }
                        else -> {
                            newPages.add(pageName)
                        }
                    }
                }
                // Packages without a name are not indexed and so can never be found by page.
                pack.name?.let { pagesByPackage[it] = newPages }
            }
        }
        // Set even when the list is null or empty, so a later lookup does not index again until
        // refresh is called.
        pagesIndexed = true
    }

    /** Indexes the pages again, so packages added to the list since are found by page. */
    fun refresh() {
        // The map is cleared first, so pages of packages no longer in the list stop resolving.
        pagesByPackage.clear()
        indexPages()
    }

    /** Fetches the package that holds page when it is not unzipped yet. */
    fun loadPackage(page: String?) {
        val pack = findPackageByPage(page) ?: return
        // Starts the fetch and discards every result, error and progress report.
        if (!isPackageUnzipped(pack)) {
            downloadPackage(pack, object : FinCallback<Package> {
                override fun onSuccess(result: Package) {}
                override fun onError(code: Int, message: String?) {}
                override fun onProgress(code: Int, message: String?) {}
            })
        }
    }

    /** Whether the script was already handed out to be loaded (onPackageJSLoad). */
    fun isLoaded(packageJS: String?): Boolean = loadedPackageJSs.contains(packageJS)

    /**
     * Blank names are ignored; the log line is written only when the name is new.
     */
    fun onPackageJSLoad(packageJS: String?) {
        if (packageJS.isNullOrBlank()) return
        if (loadedPackageJSs.add(packageJS)) {
            FLog.d(TAG, "onPackageJSLoad $loadedPackageJSs")
        }
    }

    /**
     * Same as the single-script version for a list; an empty or null list does nothing.
     */
    fun onPackageJSLoad(packageNames: List<String>?) {
        if (packageNames.isNullOrEmpty()) return
        if (loadedPackageJSs.addAll(packageNames)) {
            FLog.d(TAG, "onPackageJSLoad $loadedPackageJSs")
        }
    }

    /** Where the j2v8 library is installed (J2V8Downloader). */
    fun getLibraryDirectory(): File = File(AppDirUtils.getInstallDir(activity))

    /** The applet's single package file when it comes as an ftpkg (where FinAppDownloader writes it). */
    fun getAppletFile(): File = StorageUtil.getStreamLoadAppletFile(
        activity, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion, finAppInfo.appId
    )

    /** A subpackage's ftpkg file (where FinAppDownloader writes it). */
    fun getPackageDir(packageName: String?): File = StorageUtil.getStreamLoadSubpackageFile(
        activity, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion, finAppInfo.appId, packageName
    )

    /**
     * Shared directory that every package is unzipped into, keyed by store name, framework version
     * and appId.
     */
    fun getAppStorageDir(): File {
        return StorageUtil.getMiniAppSourceDir(activity, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion, finAppInfo.appId)
    }

    /**
     * Where an ftpkg package's store file lives; downloadPackage and loadPackageByRoot treat its
     * existence as the package being present.
     */
    fun getPackageStoreFile(packageName: String?): File {
        return StorageUtil.getMiniAppStoreFile(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion,
            finAppInfo.appId,
            packageName
        )
    }

    /**
     * Staging location checked against the expected SHA-256 before a file is moved into the store
     * location.
     */
    fun getPackageCacheFile(packageName: String?): File {
        return StorageUtil.getMiniAppStoreCacheFile(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion,
            finAppInfo.appId,
            packageName
        )
    }

    /**
     * Archive path of a package; an explicit appInfo picks another app's archive directory.
     * Example: name "sub1" with no filename gives "sub1.zip".
     */
    fun getPackageFile(pack: Package, appInfo: FinAppInfo? = null): File {
        val fileDir = StorageUtil.getMiniAppArchiveDir(activity, appInfo ?: finAppInfo)
        val filename = pack.filename
        val fname = if (filename.isNullOrBlank()) {
            // package.json 未提供 filename 时使用 name + ".zip"
            pack.name + ".zip"
        } else {
            filename
        }
        return File(fileDir, fname)
    }

    /**
     * Synchronized on the manager, like downloadPackage, so package decisions for one applet do
     * not run at the same time. The result lists the packages loaded for path, in the order they
     * must run.
     */
    @Synchronized
    fun getPackages3(
        path: String?,
        callback: FinCallback<List<Package>>,
        isPkgName: Boolean = false,
        start: Boolean = true
    ) {
        val isGame = finAppInfo.isGame
        FLog.d(TAG, "getPackages path:$path isGame=$isGame")
        // 小游戏直接加载入口包
        if (isGame) {
            loadGameEntryPackage(callback)
            return
        }
        // Reaching here, a blank path means no start page could be chosen.
        if (path.isNullOrBlank()) {
            callback.onError(
                13001,
                StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
            )
            return
        }

        // An applet without packages is unpacked as one tree, so the page only needs to exist
        // under the storage directory; success then carries an empty list.
        val rootFile = getAppStorageDir()
        // 单包：直接检查根目录下的页面文件
        if (!hasPackages()) {
            val rootPageFile = File(rootFile, path)
            if (rootPageFile.exists()) {
                callback.onSuccess(emptyList())
            } else {
                callback.onError(
                    13001,
                    StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
                )
            }
            return
        }

        // isPkgName makes path a package name or root instead of a page path.
        val pack: Package? = if (isPkgName) {
            findPackageByNameOrRoot(path)
        } else {
            findPackageByPage(path)
        }

        if (pack == null) {
            callback.onError(
                13001,
                StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
            )
            return
        }

        // The __APP__ package or an independent subpackage runs on its own, so only that package
        // is loaded and returned.
        val isAppPackage = isAppPackage(pack)
        val independent = pack.independent ?: false
        FLog.d(TAG, "getPackages isAppPackage=$isAppPackage independent=$independent")
        if (isAppPackage || independent) {
            downloadPackage(pack, object : FinCallback<Package> {
                override fun onSuccess(result: Package?) {
                    val packages = mutableListOf<Package>()
                    packages.add(pack)
                    callback.onSuccess(packages)
                }

                override fun onError(code: Int, message: String?) {
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
            return
        }

        // A dependent subpackage also needs __APP__, and without it the page is reported as not
        // found.
        val appPackage = getAppPackage()
        if (appPackage == null) {
            callback.onError(
                13001,
                StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
            )
            return
        }
        // 如果__APP__已经加载，或者参数不要求加载__APP__，则不必重复加载
        if ((isPackageJSLoadCompleted("__APP__.js") && isPackageJSLoadCompleted("pageframe.js")) || !start) {
            downloadPackage(pack, object : FinCallback<Package> {
                override fun onSuccess(result: Package?) {
                    val packages = mutableListOf<Package>()
                    packages.add(pack)
                    callback.onSuccess(packages)
                }

                override fun onError(code: Int, message: String?) {
                    callback.onError(code, message)
                }

                override fun onProgress(code: Int, message: String?) {
                    callback.onProgress(code, message)
                }
            })
            return
        }
        // Loads __APP__ first and the subpackage only after it succeeds; the result is [__APP__,
        // subpackage], and the first failure ends the chain.
        downloadPackage(appPackage, object : FinCallback<Package> {
            override fun onSuccess(result: Package?) {
                downloadPackage(pack, object : FinCallback<Package> {
                    override fun onSuccess(result: Package?) {
                        val packages = mutableListOf<Package>()
                        packages.add(appPackage)
                        packages.add(pack)
                        callback.onSuccess(packages)
                    }

                    override fun onError(code: Int, message: String?) {
                        callback.onError(code, message)
                    }

                    override fun onProgress(code: Int, message: String?) {
                        callback.onProgress(code, message)
                    }
                })
            }

            override fun onError(code: Int, message: String?) {
                callback.onError(code, message)
            }

            override fun onProgress(code: Int, message: String?) {
                callback.onProgress(code, message)
            }
        })
    }

    /**
     * The main package is recognised only by the exact name "__APP__".
     */
    fun isAppPackage(pack: Package): Boolean {
        return pack.name == "__APP__"
    }

    /**
     * Returns the first non-null "__APP__" entry, or null when the list is null or has none.
     */
    fun getAppPackage(): Package? {
        for (pack in packageList ?: return null) {
            if (pack != null && isAppPackage(pack)) {
                return pack
            }
        }
        return null
    }

    /**
     * Loads every package bundled in assets; both a success and an error call counter.complete(),
     * so a failure still counts as one finished package.
     */
    fun loadLocalAssetsPackages(
        packages: List<Package>,
        onResult: (Boolean, Int?, String?) -> Unit
    ) {
        LocalAssetsCounter(packages.size, onResult).also { counter ->
            packages.forEach { pack ->
                loadLocalPackage(pack, object : FinCallback<Package> {
                    override fun onSuccess(result: Package?) {
                        FLog.d(TAG, "getLocalAssetsPackage onSuccess $result")
                        counter.complete()
                    }

                    override fun onError(code: Int, message: String?) {
                        FLog.e(TAG, "getLocalAssetsPackage onError $code, $message")
                        counter.complete()
                    }

                    override fun onProgress(code: Int, message: String?) {
                        FLog.d(TAG, "getLocalAssetsPackage onProgress $code, $message")
                    }
                })
            }
        }
    }

    /**
     * An unzipped package succeeds at once; otherwise the archive is copied from assets if it is
     * missing, and then unzipped.
     */
    private fun loadLocalPackage(pack: Package, callback: FinCallback<Package>) {
        if (isPackageUnzipped(pack)) {
            callback.onSuccess(pack)
        } else {
            val packageFile = getPackageFile(pack)
            if (!packageFile.exists()) {
                try {
                    // The asset is always looked up as "<name>.zip", while the copy goes to
                    // getPackageFile's path, which may use the package's own filename.
                    val packageFileName = pack.name + ".zip"
                    val inputStream = activity.assets.open(packageFileName)
                    FileUtils2.writeToFile(inputStream, packageFile.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure to open or copy the asset is reported as 13020 and stops before
                    // unzipping.
                    callback.onError(
                        13020,
                        activity.getString(R.string.fin_applet_error_code_get_local_subpackage_file_failed)
                    )
                    return
                }
            }
            unzipPackageSyncWithoutDuplicate(pack, packageFile, callback)
        }
    }

    /**
     * Loads a game subpackage by root. The returned info says where it came from: (0,0) when no
     * package has that root and the callback is not called, 1 for local, 2 for downloading.
     */
    fun loadPackageByRoot(
        moduleName: String,
        callback: FinCallback<File>
    ): GameSubpackageTaskInfo {
        val wrappedCallback = LoadPackageCallback(this, callback)
        var taskInfo = GameSubpackageTaskInfo(0, 0)
        // The loop does not stop at a match, so if several packages share the root, each is
        // handled and the last one's info is returned.
        for (pack in packageList ?: return taskInfo) {
            if (pack != null && pack.root == moduleName) {
                val packageFile = getPackageFile(pack)
                val packageRootDir = appConfig.getMiniAppSourcePath(activity).let { File(it) }
                val rootFile = getPackageStoreFile(pack.name)

                // An ftpkg package whose store file already exists is handed back as that file
                // without unzipping.
                if (pack.ftpkgUrl.isNullOrEmpty().not() && rootFile.exists()) {
                    callback.onSuccess(rootFile)
                    taskInfo = GameSubpackageTaskInfo(1, 0)
                } else if (!packageFile.exists() || pack.ftpkgUrl.isNullOrEmpty().not()) {
                    packageDownloader.downloadPackage(
                        finAppInfo,
                        pack,
                        ModuleDownloadCallback(
                            pack,
                            packageRootDir,
                            this@PackageLoadManager,
                            moduleName,
                            callback,
                            taskInfo,
                            wrappedCallback,
                        )
                    )
                    taskInfo = GameSubpackageTaskInfo(2, 0)
                } else {
                    // An existing zip is unzipped into the source path, and the info records its
                    // size truncated to Int.
                    wrappedCallback.unzip(pack, packageFile, packageRootDir)
                    taskInfo = GameSubpackageTaskInfo(1, packageFile.length().toInt())
                }
            }
        }
        return taskInfo
    }


    /**
     * Synchronized like getPackages3. It picks the loader by applet kind, then for a remote applet
     * decides from file hashes whether to download, and finishes with success, unzip or an error.
     */
    @Synchronized
    fun downloadPackage(pack: Package, callback: FinCallback<Package>) {
        if (finAppInfo.isLocalAssetsApplet) {
            loadLocalPackage(pack, callback)
            return
        }

        if (finAppInfo.isLocalApplet) {
            loadOfflinePackage(pack, callback)
            return
        }

        val packageFile = getPackageFile(pack)
        val isPackageFileExisted = packageFile.exists()

        // Zip fast path: the archive exists, the package is not ftpkg, and the unzip marker is
        // present.
        if (isPackageFileExisted && pack.ftpkgUrl.isNullOrEmpty() && isPackageUnzipped(pack)) {
            callback.onSuccess(pack)
            return
        }
        // The flag is kept per appId, so once any ftpkg package is seen, later checks for this
        // applet use SHA-256 instead of MD5.
        if (pack.ftpkgUrl.isNullOrEmpty().not()) {
            CoreInitializer.setFlag(finAppInfo.appId, true)
        }
        val packageFileMd5 = pack.fileMd5
        val fileMd5 = FileUtils2.getFileMd5(packageFile)
        var appFtpkgSha256 = ""
        val isFtpkgFlagEnabled = CoreInitializer.isFlagEnabled(finAppInfo.appId)
        var isNeedUnpack = false
        // In ftpkg mode the recorded SHA-256 of the unpacked package is compared with the expected
        // one to decide whether a cached or stored file can be used.
        if (isFtpkgFlagEnabled && pack.ftpkgSha256.isNullOrEmpty()
                .not()
        ) {
            val pkgInfo = StorageUtil.getStreamLoadUnzippedInfo(
                activity,
                finAppInfo.finStoreConfig.storeName,
                finAppInfo.frameworkVersion,
                pack.name ?: "",
                finAppInfo.appId
            )
            if (pkgInfo != null) {
                appFtpkgSha256 = pkgInfo.appFtpkgSha256
            }
            val cacheFile = getPackageCacheFile(pack.name)
            val storeFile = getPackageStoreFile(pack.name)
            // A non-empty cache file is kept only if its recorded hash matches, in which case it
            // is moved to the store location; otherwise it is deleted.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                // 路由到 cache 目录的包需要和预期的 sha 比较
                if (pack.ftpkgSha256 != appFtpkgSha256) {
                    cacheFile.delete()
                } else {
                    // 此时需要把 cache 文件移动到 store 目录
                    isNeedUnpack = true
                    cacheFile.renameTo(storeFile)
                }
            } else if (storeFile.exists() && storeFile.length() > 0) {
                isNeedUnpack = true
            }
            if (isNeedUnpack) {
                // 需要刷新一下缓存
                CoreInitializer.resetHandleCache()
            }
        }

        // ftpkg 情况认为文件不需要下载就是按照 sha256
        // zip 仍然是按照 md5 对齐
        val isLocalFileValid =
            if (isFtpkgFlagEnabled) isNeedUnpack && (pack.ftpkgSha256 == appFtpkgSha256 || appFtpkgSha256.isBlank()) else isPackageFileExisted && !fileMd5.isNullOrBlank() && packageFileMd5 == fileMd5
        val needDownload = !isLocalFileValid

        FLog.d(TAG, "getPackage name:${pack.name} needDownload:$needDownload pack:$pack")
        // 判断是否需要下载
        if (needDownload) {
            // The unzip marker is removed before the download so a half-finished package is not
            // reported as unzipped afterwards.
            newPackage = true
            StorageUtil.getUnzippedFlagFile(activity, finAppInfo, pack)?.takeIf { it.exists() }?.delete()
            val pkgName = pack.name ?: ""
            callback.onProgress(101, pkgName)
            // 下载包
            packageDownloader.downloadPackage(
                finAppInfo,
                pack,
                object : FinSimpleCallback<File>() {
                    override fun onError(errCode: Int, errMsg: String?) {
                        callback.onError(errCode, errMsg)
                    }

                    override fun onSuccess(result: File) {
                        // Progress 102 carries "name&bytes" of the downloaded file for
                        // recordPackageEvent.
                        callback.onProgress(102, "$pkgName&${result.length()}")
                        val pkgFile = getPackageFile(pack)
                        // In ftpkg mode the downloader writes the store file, so its absence after
                        // a download is error 9000.
                        if (CoreInitializer.isFlagEnabled(finAppInfo.appId)) {
                            val storeFile = getPackageStoreFile(pack.name)
                            if (storeFile.exists()) {
                                callback.onSuccess(pack)
                            } else {
                                callback.onError(
                                    9000,
                                    activity.getString(R.string.fin_applet_error_code_subpackage_file_not_exist)
                                )
                            }
                            CoreInitializer.resetHandleCache()
                        } else {// 普通的 zip 包 需要自己解压
                            // Zip mode unzips here unless the marker already exists; a missing
                            // archive is error 9000.
                            if (pkgFile.exists()) {
                                if (isPackageUnzipped(pack)) {
                                    callback.onSuccess(pack)
                                } else {
                                    unzipPackageSyncWithoutDuplicate(
                                        pack,
                                        pkgFile,
                                        callback
                                    )
                                }
                            } else {
                                callback.onError(
                                    9000,
                                    activity.getString(R.string.fin_applet_error_code_subpackage_file_not_exist)
                                )
                            }
                        }
                    }
                })
        } else {
            // With a valid local file, ftpkg packages succeed at once and zip packages are
            // unzipped only when their marker is missing.
            if (isNeedUnpack) {
                callback.onSuccess(pack)
            } else if (isPackageUnzipped(pack)) {
                callback.onSuccess(pack)
            } else {
                unzipPackageSyncWithoutDuplicate(pack, packageFile, callback)
            }
        }
    }

    /**
     * Loads a package for a local applet, trying in order: already unzipped, archive on disk
     * (unzip), no factory (error 13018), and finally a fetch from the host's factory into the
     * archive path.
     */
    private fun loadOfflinePackage(
        pack: Package,
        callback: FinCallback<Package>
    ) {
        val successCallback = OfflineSuccessCallback(this, callback)
        val fetchCallback = OfflineFetchCallback(this, pack, successCallback, callback)

        logOfflinePackage("尝试获取分包：${pack.filename}")
        if (isPackageUnzipped(pack)) {
            logOfflinePackage("分包文件解压后的目录及相关文件已存在，开始加载")
            callback.onSuccess(pack)
            return
        }

        logOfflinePackage("分包文件解压后的目录及相关文件不存在，开始检查分包文件")
        val packageFile = getPackageFile(pack)
        if (packageFile.exists()) {
            logOfflinePackage("分包文件已存在，开始解压并加载")
            unzipPackageSyncWithoutDuplicate(pack, packageFile, callback)
            return
        }

        logOfflinePackage("分包文件不存在，开始从宿主应用获取")
        if (localPackageFactory == null) {
            logOfflinePackage("宿主应用分包工厂类实例化失败，错误")
            successCallback.onError(
                13018,
                activity.getString(R.string.fin_applet_error_code_no_package_factory)
            )
            return
        }

        fetchCallback.fetch(packageFile)
    }

    /**
     * Unzips into the shared storage directory while leaving out files an earlier unzip already
     * provided, and gives each package its own config and app-service script names.
     */
    internal fun unzipPackageSyncWithoutDuplicate(
        pack: Package,
        packageFile: File,
        callback: FinCallback<Package>
    ) {

        // Code 1 is not one of the codes recordPackageEvent handles, so it creates no event.
        callback.onProgress(1, "unzipPackageSyncWithoutDuplicate start")
        val ignoreFileNames = mutableListOf<String>()
        val storeDir = getAppStorageDir()


        // Once any package has been unzipped, the view HTML files already exist and are skipped.
        if (hasNoUnzippedPackInfo(storeDir).not()) {
            ignoreFileNames.add("view-lazy.html")
            ignoreFileNames.add("view.html")
        }
        // Once __APP__ or an independent package has been unzipped, the common scripts are skipped
        // so a later subpackage does not overwrite them.
        if (hasNoAppOrIndependentPackInfo(storeDir).not()) {
            ignoreFileNames.add("common.app.js")
            ignoreFileNames.add("pageframe.js")
            ignoreFileNames.add("webview.app.js")
        }

        unzipPackageFiles(
            pack,
            packageFile,
            storeDir,
            mapOf(
                Pair(
                    DEFAULT_SUBPACKAGE_CONFIG_JSON_FILENAME,
                    pack.getSubPackageConfigJsonFileName()
                ),
                Pair(
                    APPSERVICE_APP_JS,
                    pack.getAppServiceAppJSFileName()
                )
            ),
            ignoreFileNames,
            UnzipCallback(callback, pack, packageFile)
        )

    }

    /**
     * Unzips one archive, sends 103 before and 104 ("name&bytes") after, and reports success with
     * null or error 13005.
     */
    internal fun unzipPackageFiles(
        pack: Package,
        packageFile: File,
        packageDir: File,
        keyReplaceMap: Map<String, String>?,
        ignoreFilenames: List<String>?,
        callback: FinCallback<Any>
    ) {
        val pkgName = pack.name ?: ""
        callback.onProgress(103, pkgName)

        // 解压
        val filename = packageFile.name
        ZipUtils.unzipFile(
            packageFile.absolutePath,
            packageDir.absolutePath,
            StringUtils2.orDefault(pack.password, MD5Utils.getMD5String("miniprogram" + finAppInfo.appId)),
            keyReplaceMap,
            ignoreFilenames,
            object : UnzipListener() {
                override fun onSuccess() {
                    FLog.d(TAG, "unzipFile onSuccess $filename")
                    // 生成文件夹生成标志
                    File(packageDir, StorageUtil.getUnzippedPackInfoFileName(pack)).createNewFile()
                    callback.onProgress(104, "$pkgName&${packageFile.length()}")
                    callback.onSuccess(null)
                }

                override fun onFailure(errMsg: String?) {
                    FLog.d(TAG, "unzipFile onFailure $filename : $errMsg")
                    callback.onError(
                        13005,
                        activity.getString(R.string.fin_applet_error_code_subpackage_unzip_failed)
                    )
                }
            }
        )
    }


    /**
     * Returned by loadPackageByRoot; localZipSize is non-zero only when an existing zip archive
     * was unzipped.
     */
    data class GameSubpackageTaskInfo(
        var from: Int,// 1: in cache 2: is downloading
        var localZipSize: Int,
    ) {
        companion object
    }


    /**
     * 加载小游戏入口包
     */
    private fun loadGameEntryPackage(
        callback: FinCallback<List<Package>>
    ) {
        // Only games go further; callers other than getPackages3 return here without any callback.
        if (finAppInfo.isGame.not()) {
            return
        }
        val packages = packageList
        if (packages.isNullOrEmpty()) {
            callback.onError(
                13001,
                StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
            )
            return
        }

        var mainPkg: Package? = null
        val startParams = host.getLaunchAppInfo().startParams
        FLog.d(TAG, "getGameEntryPackage startParams=$startParams")
        // Both branches pick the first "__APP__" package; pageURL is only logged and does not
        // change the choice.
        if (startParams != null) {
            val path = startParams.pageURL
            FLog.d(TAG, "getGameEntryPackage path=$path packages.size=${packageList!!.size}")
            for (pkg in packageList!!) {
                if (pkg == null) {
                    continue
                }
                FLog.d(TAG, "getGameEntryPackage pkg=$pkg")
                if (pkg.name == "__APP__") {
                    mainPkg = pkg
                    break
                }
            }
        } else {
            mainPkg = packages.firstOrNull { it?.name == "__APP__" }
        }

        FLog.d(TAG, "getGameEntryPackage mainPkg=$mainPkg")
        if (mainPkg == null) {
            callback.onError(
                -3,
                activity.getString(R.string.fin_game_no_entry_package)
            )
            return
        }

        // A mini-game that has both an ftpkg URL and a store file already on disk is served from
        // the store without unzipping.
        val rootFile = getPackageStoreFile(mainPkg.name)
        val isPreFtpkg = rootFile.exists() &&
                mainPkg.ftpkgUrl.isNullOrEmpty().not()

        if (isPreFtpkg) {
            val pkgInfo = StorageUtil.getStreamLoadUnzippedInfo(
                activity,
                finAppInfo.finStoreConfig.storeName,
                finAppInfo.frameworkVersion,
                mainPkg.name ?: "",
                finAppInfo.appId
            )
            val cacheFile = getPackageCacheFile(mainPkg.name)
            // A staged cache file replaces the store file only when its expected SHA-256 equals
            // the recorded one; otherwise it is discarded.
            if (pkgInfo != null && cacheFile.exists() && cacheFile.length() > 0) {
                if (mainPkg.ftpkgSha256 == pkgInfo.appFtpkgSha256) {
                    cacheFile.renameTo(rootFile)
                } else {
                    cacheFile.delete()
                }
            }
            // 需要刷新一下缓存
            CoreInitializer.resetHandleCache()
            // The cache is reset and the ftpkg flag is set before success is reported, so later
            // downloadPackage calls for this appId use the ftpkg checks.
            CoreInitializer.setFlag(finAppInfo.appId, true)

            callback.onSuccess(listOf(mainPkg))

        } else {
            //分包文件路径
            val packageFile = getPackageFile(mainPkg)
            // Zip path: the source directory is deleted first so the entry package is unpacked
            // into an empty tree.
            val packageRootDir = appConfig.getMiniAppSourcePath(activity).let { File(it) }
            //删除旧的
            packageRootDir.deleteRecursively()

            // Downloads when the archive is missing, its MD5 differs, or the package has an ftpkg
            // URL.
            val needDownload =
                !packageFile.exists() || mainPkg.fileMd5 != FileUtils2.getFileMd5(packageFile) || mainPkg.ftpkgUrl.isNullOrEmpty()
                    .not()
            if (needDownload) {
                // A stale archive is removed before the new download is written.
                if (packageFile.exists()) {
                    packageFile.delete()
                }

                packageDownloader.downloadPackage(
                    finAppInfo,
                    mainPkg,
                    GameEntryDownloadCallback(this, mainPkg, callback, packageRootDir)
                )
            } else {
                // The entry package is unzipped with no renames and no skipped files.
                unzipPackageFiles(
                    mainPkg,
                    packageFile,
                    packageRootDir,
                    null,
                    null,
                    GameEntryUnzipCallback(callback, mainPkg)
                )
            }
        }
    }

    /**
     * Static helpers shared with the callback classes and other loaders.
     */
    companion object {

        /**
         * The package keys are not in the tree: no key is given (CoreInitializer.decrypt answers null either way).
         */
        fun getPassword(): String? = null

        /**
         * Like getPassword, always returns null.
         */
        fun getEncryptKey(): String? = null

        fun getDefaultSubPackageConfigJsonFileName(): String {
            return DEFAULT_SUBPACKAGE_CONFIG_JSON_FILENAME
        }

        /**
         * Example: package "sub1" gives "sub1_subPackageConfig.json".
         */
        fun Package.getSubPackageConfigJsonFileName(): String {
            return name + "_subPackageConfig.json"
        }

        /**
         * Example: package "sub1" gives "sub1_appservice.app.js".
         */
        fun Package.getAppServiceAppJSFileName(): String {
            return name + "_" + APPSERVICE_APP_JS
        }

        /**
         * True also when the directory is missing or cannot be read, because File.list() then
         * returns null.
         */
        fun hasNoUnzippedPackInfo(sourceDir: File): Boolean {
            sourceDir.list()?.forEach { filename ->
                if (filename.startsWith("finUnZippedPackInfo")) {
                    return false
                }
            }

            return true
        }

        /**
         * A marker such as one containing "__APP__" or "independent" makes this false; markers of
         * other packages are ignored.
         */
        fun hasNoAppOrIndependentPackInfo(sourceDir: File): Boolean {
            sourceDir.list()?.forEach { filename ->
                if (filename.startsWith("finUnZippedPackInfo")) {
                    if (
                        filename.contains("__APP__") ||
                        filename.contains("independent")
                    ) {
                        return false
                    }
                }
            }

            return true
        }

    }

}
