/*
 * Installs framework archives for a store by unzipping them into a version-specific directory,
 * then writing a marker file and saving the framework info as JSON. The synchronous and async
 * install paths share the same preparation steps. The async one defers the marker and info writes
 * to FrameworkInstallListener, which runs them only when unzipping reports success. Saved info is
 * read back by loadFrameworkInfo, which resolveFrameworkVersion uses as a fallback when an applet
 * names no framework version.
 */
package com.syvonix.lib.applet.framework

import android.content.Context
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.decrypt
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File

object FrameworkStore {

    fun installArchive(
        context: Context,
        finStoreConfig: FinStoreConfig,
        archiveFile: File,
        frameworkInfo: FrameworkInfo
    ): Boolean {
        val finAppletStoreName = finStoreConfig.storeName
        val frameworkVersion = frameworkInfo.version
        deleteFramework(context, finAppletStoreName, frameworkVersion)
        val unzipPath = StorageUtil.getFrameworkFile(context, finAppletStoreName, frameworkVersion).absolutePath
        // The zip password is decrypted with a key made from the MD5 of "miniprogram" plus the
        // version, so version "1.0.0" hashes "miniprogram1.0.0".
        val zipPassword = frameworkInfo.password.decrypt(MD5Utils.getMD5String("miniprogram" + frameworkVersion))

        val success = ZipUtils.unzip(archiveFile.absolutePath, unzipPath, zipPassword, null, null)
        // The marker and info are written only after a successful unzip; on failure the downloaded
        // archive is removed instead.
        if (success) {
            createMarkerFile(context, finAppletStoreName, frameworkVersion, unzipPath)
            saveFrameworkInfo(context, finAppletStoreName, frameworkInfo)
        } else {
            archiveFile.delete()
        }
        return success
    }

    fun installArchiveAsync(
        context: Context,
        finStoreConfig: FinStoreConfig,
        archiveFile: File,
        frameworkInfo: FrameworkInfo,
        callback: InstallCallback?
    ) {
        val finAppletStoreName = finStoreConfig.storeName
        val frameworkVersion = frameworkInfo.version
        deleteFramework(context, finAppletStoreName, frameworkVersion)
        val unzipPath = StorageUtil.getFrameworkFile(context, finAppletStoreName, frameworkVersion).absolutePath
        val zipPassword = frameworkInfo.password.decrypt(MD5Utils.getMD5String("miniprogram" + frameworkVersion))

        // Returns right away; results arrive through the listener, which either writes the marker
        // and info or deletes the archive.
        ZipUtils.unzip(
            archiveFile.absolutePath,
            unzipPath,
            zipPassword,
            null,
            null,
            FrameworkInstallListener(
                context,
                finAppletStoreName,
                frameworkVersion,
                unzipPath,
                frameworkInfo,
                callback,
                archiveFile
            )
        )
    }

    fun createMarkerFile(
        context: Context,
        storeName: String,
        frameworkVersion: String,
        unzipPath: String?
    ) {
        // A null unzipPath falls back to the store's framework directory for this version.
        val path = unzipPath ?: StorageUtil.getFrameworkFile(context, storeName, frameworkVersion).absolutePath
        val markerFile = File(path, StorageUtil.getMarkerFileName())
        // createNewFile leaves an existing marker untouched and returns false without throwing.
        markerFile.createNewFile()
    }

    fun saveFrameworkInfo(context: Context, storeName: String, frameworkInfo: FrameworkInfo) {
        val file = File(StorageUtil.getFrameworkInfoPath(context, storeName))
        // Overwrites any previously saved info, since the path depends only on the store, so only
        // the latest installed framework is recorded per store.
        file.writeText(gSon.toJson(frameworkInfo))
    }

    fun loadFrameworkInfo(context: Context, storeName: String): FrameworkInfo? {
        val file = StorageUtil.getFrameworkInfoFile(context, storeName)
        if (!file.exists()) {
            return null
        }
        // Unreadable or malformed JSON yields null rather than an exception.
        return try {
            gSon.fromJson(file.readText(), FrameworkInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun resolveFrameworkVersion(finApplet: FinApplet, context: Context, storeName: String): String {
        var frameworkVersion: String? = null
        if (!finApplet.isOfflineWeb) {
            frameworkVersion = finApplet.frameworkVersion
                ?: loadFrameworkInfo(context, storeName)?.version
        }
        // Offline web applets, and applets with no version from either source, both end up at
        // "0.0.0".
        if (frameworkVersion.isNullOrEmpty()) {
            frameworkVersion = "0.0.0"
        }
        return frameworkVersion
    }

    fun deleteFramework(context: Context, finAppletStoreName: String, frameworkVersion: String) {
        val file = StorageUtil.getFrameworkArchiveFile(context, finAppletStoreName, frameworkVersion)
        if (file.exists()) {
            file.delete()
        }
    }

    fun isFrameworkArchive(fileName: String, frameworkVersion: String): Boolean {
        if (!fileName.endsWith(".zip")) {
            return false
        }

        // Example for version "1.2.3": "framework-1.2.3.zip" matches directly, and
        // "framework-1.2.3-1700.zip" becomes "framework-1.2.3.zip" after cutting at the last '-'.
        val frameworkFileName = "framework-${frameworkVersion}.zip"
        // Also accept names with an extra suffix after the last '-', e.g. a timestamp
        if (fileName == frameworkFileName ||
            "${fileName.substringBeforeLast("-")}.zip" == frameworkFileName
        ) {
            return true
        }

        return false
    }

    class FrameworkInstallListener(
        private val context: Context,
        private val storeName: String,
        private val version: String,
        private val path: String,
        private val frameworkInfo: FrameworkInfo,
        private val callback: InstallCallback?,
        private val archiveFile: File
    ) : UnzipCallback {

        /**
         * The archive is deleted so a failed unzip leaves no copy behind; the message is not
         * passed on to the callback.
         */
        override fun onFailure(message: String?) {
            archiveFile.delete()
            callback?.onFailure()
        }

        override fun onSuccess() {
            createMarkerFile(context, storeName, version, path)
            saveFrameworkInfo(context, storeName, frameworkInfo)
            callback?.onSuccess()
        }
    }

    /**
     * Notified by FrameworkInstallListener once the async unzip finishes.
     */
    interface InstallCallback {
        fun onSuccess()
        fun onFailure()
    }
}
