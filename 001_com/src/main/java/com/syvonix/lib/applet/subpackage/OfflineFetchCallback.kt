package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.logOfflinePackage
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.FileUtils2
import java.io.File

/**
 * Gets an offline applet's package from the host's package factory (loadOfflinePackage): the host's file is copied
 * to the package's place on the device and unzipped there, the result going to successCallback. With no factory
 * nothing is fetched (loadOfflinePackage has reported that already).
 */
class OfflineFetchCallback(
    private val manager: PackageLoadManager,
    private val pack: Package,
    private val successCallback: FinCallback<Package>,
    private val callback: FinCallback<Package>
) {
    fun fetch(packageFile: File) {
        val factory = manager.localPackageFactory ?: return
        val hostFile = try {
            factory.getPackageFile(manager.finAppInfo.appId, pack.name ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (hostFile == null || !hostFile.exists()) {
            logOfflinePackage("宿主应用未提供分包文件：${pack.filename}")
            successCallback.onError(9000, manager.activity.getString(R.string.fin_applet_error_code_subpackage_file_not_exist))
            return
        }
        logOfflinePackage("已从宿主应用获取分包，开始解压并加载")
        if (hostFile.absolutePath != packageFile.absolutePath) {
            packageFile.parentFile?.mkdirs()
            hostFile.inputStream().use { FileUtils2.writeToFile(it, packageFile.absolutePath) }
        }
        manager.unzipPackageSyncWithoutDuplicate(pack, packageFile, successCallback)
    }
}
