package com.syvonix.lib.applet.utils

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import java.io.ByteArrayInputStream
import java.io.File
import org.json.JSONObject

/**
 * The applet's own files when its package is an ftpkg (CoreInitializer's flag on for the app): a file of its
 * sources is read from disk when it is there, else from the package through the SDK core, and written into the
 * source directory for the callers that read it as a file.
 */
object FinFileHelper {

    private const val TAG = "FinFileHelper"

    /** The file [path] (relative to [dir], the applet's source directory) as bytes; null when neither has it. */
    @JvmStatic
    fun readFileBytes(host: Host, path: String, dir: String): ByteArray? {
        val file = File(dir, path.removePrefix("/"))
        if (file.isFile) {
            return file.readBytes()
        }
        return readFromPackage(host.appId, relativePath(path, dir))
    }

    /**
     * The file of the applet's sources that [path] names (relative to the source directory, or an absolute path
     * inside it), taken out of the package when it is not on disk yet.
     */
    @JvmStatic
    fun resolveFile(host: Host, path: String): File {
        val dir = host.appConfig.getMiniAppSourcePathWithoutSeparator(host.activity)
        val relative = relativePath(path, dir)
        val file = File(dir, relative)
        if (!file.exists()) {
            val bytes = readFromPackage(host.appId, relative)
            if (bytes != null) {
                file.parentFile?.mkdirs()
                file.writeBytes(bytes)
            }
        }
        return file
    }

    /** A web view's request for one of the applet's sources, answered from disk or the package; null when absent. */
    @JvmStatic
    fun getSourceResponse(host: Host, url: String, config: AppConfig): WebResourceResponse? {
        val dir = config.getMiniAppSourcePathWithoutSeparator(host.activity)
        val path = url.substringAfter(dir).substringBefore("?").substringBefore("#")
        val bytes = readFileBytes(host, path, dir) ?: return null
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path))
        return WebResourceResponse(mimeType ?: "text/plain", "UTF-8", ByteArrayInputStream(bytes)).apply {
            responseHeaders = mapOf("Access-Control-Allow-Origin" to "*", "Cache-Control" to "no-store, no-cache")
        }
    }

    /** The file [name] of the applet's version directory (its sources) as bytes; null when it has none. */
    @JvmStatic
    fun readAppFile(context: Context, info: FinAppInfo, name: String): ByteArray? {
        val dir = sourceDir(context, info)
        val file = File(dir, name.removePrefix("/"))
        return if (file.isFile) file.readBytes() else readFromPackage(info.appId, name.removePrefix("/"))
    }

    @JvmStatic
    fun isFileExists(info: FinAppInfo, context: Context, name: String): Boolean =
        readAppFile(context, info, name) != null

    /** Takes [name] out of the applet's package into its source directory (when it is not there yet). */
    @JvmStatic
    fun copyFromExtDir(host: Host, name: String) {
        resolveFile(host, name)
    }

    /** Copies [name] from the host app's built-in applet files: the tree has none (InnerFileChecker), so nothing is copied. */
    @JvmStatic
    fun copyInnerFile(host: Host, name: String): Boolean = false

    /**
     * Whether the framework is read as a stream from its archive instead of its unzipped directory: no reader of the
     * framework archive is in the tree, so it is always read from the directory (the callers' own path).
     */
    @JvmStatic
    fun isStreamLoadFramework(info: FinAppInfo, context: Context): Boolean = false

    /** A framework file read from the framework archive: none (see isStreamLoadFramework); the web view loads it itself. */
    @JvmStatic
    fun loadFrameworkResource(context: Context, url: String, config: AppConfig): WebResourceResponse? = null

    /**
     * The path inside the applet's package that [finPath] names (relative to its source directory), or null for a
     * finfile:// path (user, temp and store files are not in the package).
     */
    @JvmStatic
    fun getFinPackagePath(context: Context, finPath: String, appConfig: AppConfig): String? {
        if (finPath.isBlank() || finPath.startsWith("finfile://")) return null
        return relativePath(finPath, appConfig.getMiniAppSourcePathWithoutSeparator(context))
    }

    /** The file or directory on the device of the package path [path]; null when the package has nothing there. */
    @JvmStatic
    fun getNativePackageFile(host: Host, path: String): String? {
        val file = if (path.isEmpty()) File(host.appConfig.getMiniAppSourcePathWithoutSeparator(host.activity))
        else resolveFile(host, path)
        return if (file.exists()) file.absolutePath else null
    }

    /**
     * The package entry [finPath] as file stats read it: a directory as {"files": {name: entry, ...}}, a file as
     * {"size": bytes}; "{}" when there is no such entry.
     */
    @JvmStatic
    fun getPackageJson(host: Host, finPath: String): String {
        val path = getFinPackagePath(host.activity, finPath, host.appConfig) ?: return "{}"
        val file = getNativePackageFile(host, path)?.let { File(it) } ?: return "{}"
        return packageEntry(file).toString()
    }

    private fun packageEntry(file: File): JSONObject {
        if (!file.isDirectory) return JSONObject().put("size", file.length())
        val files = JSONObject()
        file.listFiles()?.sortedBy { it.name }?.forEach { files.put(it.name, packageEntry(it)) }
        return JSONObject().put("files", files)
    }

    private fun sourceDir(context: Context, info: FinAppInfo): File =
        StorageUtil.getMiniAppSourceDir(context, info.finStoreConfig.storeName, info.frameworkVersion, info.appId)

    /** [path] relative to [dir] when it lies inside it, else as given without its leading "/". */
    private fun relativePath(path: String, dir: String): String =
        (if (path.startsWith(dir)) path.substring(dir.length) else path).removePrefix("/")

    private fun readFromPackage(appId: String, path: String): ByteArray? {
        if (!CoreInitializer.isFlagEnabled(appId)) return null
        val handle = CoreInitializer.getFtpkgHandle(appId)
        if (handle == 0L) {
            FLog.e(TAG, "ftpkg of $appId not opened, no $path")
            return null
        }
        return CoreInitializer.readFileFromFtpkg(handle, path)
    }
}
