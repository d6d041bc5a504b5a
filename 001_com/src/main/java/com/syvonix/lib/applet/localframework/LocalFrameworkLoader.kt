package com.syvonix.lib.applet.localframework

import android.content.Context
import com.syvonix.lib.applet.appinfo.FrameworkFiles
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File

/**
 * Installs the framework archive an offline start gives (its frameworkPath) as the local store's
 * framework "0.0.0", the version FinAppManager looks for before it loads the framework again.
 */
object LocalFrameworkLoader {

    fun load(context: Context, frameworkPath: String, listener: FrameworkFiles.UnzipListener) {
        // zip4j reads a missing archive as an empty one: that is a failure here.
        if (!File(frameworkPath).isFile) {
            listener.onResult(false)
            return
        }
        val frameworkDir = StorageUtil.getFrameworkDir(context, FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5, "0.0.0")
        FileUtils2.deleteFile(frameworkDir.absolutePath)
        ZipUtils.unzip(frameworkPath, frameworkDir.absolutePath, callback = object : UnzipCallback {
            override fun onSuccess() {
                // The marker is what makes the framework count as installed.
                listener.onResult(File(frameworkDir, StorageUtil.getMarkerFileName()).createNewFile())
            }

            override fun onFailure(errMsg: String?) {
                FileUtils2.deleteFile(frameworkDir.absolutePath)
                listener.onResult(false)
            }
        })
    }
}
