package com.syvonix.lib.applet.api.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.appletdir.AppletStoreDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.store.HexDecoder
import com.syvonix.lib.applet.utils.FileUtils2
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipFile
import org.json.JSONArray
import org.json.JSONObject

/**
 * The path-based file API on "finfile://" paths. Each event computes one answer: the async form hands it to the
 * callback (onFail when it failed), the sync form returns it as a string.
 */
class FileModuleHandler(private val context: Context, private val host: Host) {

    private class Fail(message: String) : Exception(message)

    private fun fail(message: String): Nothing = throw Fail(message)

    private fun call(event: String, block: () -> JSONObject): Pair<Boolean, JSONObject> = try {
        true to block()
    } catch (e: Exception) {
        false to apiFail(event, e.message)
    }

    private fun async(event: String, callback: ICallback, block: () -> JSONObject) {
        val result = call(event, block)
        if (result.first) callback.onSuccess(result.second) else callback.onFail(result.second)
    }

    private fun sync(event: String, block: () -> JSONObject): String = call(event, block).second.toString()

    /** The local file of a finfile path; only the user directory may be written. */
    private fun file(path: String, write: Boolean = false): File {
        if (path.isEmpty()) fail("invalid path")
        if (write && !FileApi2.isUsrPath(path)) fail("permission denied, open $path")
        val local = host.appConfig.getLocalFileAbsolutePath(context, path) ?: fail("no such file or directory, open $path")
        return File(local)
    }

    private fun existing(path: String): File = file(path).takeIf { it.exists() } ?: fail("no such file or directory $path")

    private fun bytes(data: String, encoding: String): ByteArray = when (encoding) {
        "base64", "binary" -> Base64.decode(data, Base64.NO_WRAP)
        "hex" -> HexDecoder.decode(data)
        "ucs2", "ucs-2", "utf16le", "utf-16le" -> data.toByteArray(Charsets.UTF_16LE)
        "ascii", "latin1" -> data.toByteArray(Charsets.ISO_8859_1)
        else -> data.toByteArray()
    }

    private fun text(bytes: ByteArray, encoding: String): String = when (encoding) {
        "base64" -> Base64.encodeToString(bytes, Base64.NO_WRAP)
        "hex" -> bytes.joinToString("") { "%02x".format(it) }
        "ucs2", "ucs-2", "utf16le", "utf-16le" -> String(bytes, Charsets.UTF_16LE)
        "ascii", "latin1" -> String(bytes, Charsets.ISO_8859_1)
        else -> String(bytes)
    }

    private fun write(event: String, param: JSONObject, append: Boolean): JSONObject {
        val path = param.optString("filePath")
        val file = file(path, true)
        if (file.isDirectory) fail("illegal operation on a directory, open $path")
        if (append && !file.exists()) fail("no such file or directory, open $path")
        file.parentFile?.mkdirs()
        val data = bytes(param.optString("data"), param.optString("encoding", "utf8"))
        if (append) file.appendBytes(data) else file.writeBytes(data)
        return apiOk(event)
    }

    private fun read(event: String, param: JSONObject): JSONObject {
        val path = param.optString("filePath")
        val file = existing(path)
        if (file.isDirectory) fail("illegal operation on a directory, open $path")
        var data = file.readBytes()
        val position = param.optInt("position", 0)
        if (position < 0 || position > data.size) fail("the value of \"position\" is out of range")
        val length = if (param.has("length")) param.optInt("length") else data.size - position
        if (length < 0 || position + length > data.size) fail("the value of \"length\" is out of range")
        data = data.copyOfRange(position, position + length)
        val encoding = param.optString("encoding")
        return if (encoding.isEmpty()) apiOk(event).put("base64", Base64.encodeToString(data, Base64.NO_WRAP))
        else apiOk(event).put("data", text(data, encoding))
    }

    private fun mkdir(event: String, param: JSONObject): JSONObject {
        val path = param.optString("dirPath")
        val dir = file(path, true)
        if (dir.exists()) fail("file already exists $path")
        val made = if (param.optBoolean("recursive")) dir.mkdirs() else dir.mkdir()
        if (!made) fail("no such file or directory $path")
        return apiOk(event)
    }

    private fun rmdir(event: String, param: JSONObject): JSONObject {
        val path = param.optString("dirPath")
        val dir = file(path, true)
        if (!dir.isDirectory) fail("no such file or directory $path")
        if (param.optBoolean("recursive")) dir.deleteRecursively()
        else if (!dir.list().isNullOrEmpty()) fail("directory not empty") else dir.delete()
        return apiOk(event)
    }

    private fun rename(event: String, param: JSONObject): JSONObject {
        val oldPath = param.optString("oldPath")
        val from = existing(oldPath)
        if (!FileApi2.isUsrPath(oldPath)) fail("permission denied, rename $oldPath")
        val to = file(param.optString("newPath"), true)
        to.parentFile?.mkdirs()
        if (!from.renameTo(to)) fail("rename failed")
        return apiOk(event)
    }

    private fun copyFile(event: String, param: JSONObject): JSONObject {
        val from = existing(param.optString("srcPath"))
        if (from.isDirectory) fail("illegal operation on a directory")
        val to = file(param.optString("destPath"), true)
        to.parentFile?.mkdirs()
        from.copyTo(to, true)
        return apiOk(event)
    }

    private fun readdir(event: String, param: JSONObject): JSONObject {
        val path = param.optString("dirPath")
        val dir = existing(path)
        if (!dir.isDirectory) fail("not a directory $path")
        return apiOk(event).put("files", JSONArray(dir.list()?.toList() ?: emptyList<String>()))
    }

    private fun unlink(event: String, param: JSONObject): JSONObject {
        val path = param.optString("filePath")
        val file = existing(path)
        if (!FileApi2.isUsrPath(path)) fail("permission denied, open $path")
        if (file.isDirectory) fail("operation not permitted, unlink $path")
        file.delete()
        return apiOk(event)
    }

    private fun access(event: String, param: JSONObject): JSONObject {
        existing(param.optString("path"))
        return apiOk(event)
    }

    /** Copies a file into the applet's store; the answer names it as finfile://store_<name>. */
    private fun saveFile(event: String, param: JSONObject): JSONObject {
        val from = existing(param.optString("tempFilePath"))
        val name = "store_" + from.name.removePrefix("tmp_")
        val store = AppletStoreDirProvider.createByAppConfig(context, host.appConfig).dirForWrite
        val target = param.optString("filePath")
        val to = if (target.isEmpty()) File(store, name) else file(target, true)
        from.copyTo(to, true)
        return apiOk(event).put("savedFilePath", if (target.isEmpty()) "finfile://$name" else target)
    }

    private fun savedFileInfo(file: File): JSONObject =
        JSONObject().put("size", file.length()).put("createTime", file.lastModified() / 1000)

    private fun fileInfo(event: String, param: JSONObject): JSONObject {
        val file = existing(param.optString("filePath"))
        val algorithm = if (param.optString("digestAlgorithm") == "sha1") "SHA-1" else "MD5"
        val digest = MessageDigest.getInstance(algorithm).digest(file.readBytes())
        return apiOk(event).put("size", file.length()).put("digest", digest.joinToString("") { "%02x".format(it) })
    }

    private fun readZipEntry(event: String, param: JSONObject): JSONObject {
        val zip = ZipFile(existing(param.optString("filePath")))
        val result = JSONObject()
        zip.use {
            val wanted = param.opt("entries")
            val names = if (wanted is JSONArray) (0 until wanted.length()).map { wanted.optJSONObject(it) }
            else zip.entries().toList().filter { !it.isDirectory }.map { JSONObject().put("path", it.name) }
            for (entry in names) {
                val name = entry?.optString("path") ?: continue
                val zipEntry = zip.getEntry(name)
                result.put(name, if (zipEntry == null) JSONObject().put("errMsg", "no such file or directory $name")
                else zip.getInputStream(zipEntry).use { input ->
                    val data = input.readBytes()
                    val encoding = entry.optString("encoding", param.optString("encoding"))
                    if (encoding.isEmpty()) JSONObject().put("base64", Base64.encodeToString(data, Base64.NO_WRAP))
                    else JSONObject().put("data", text(data, encoding))
                })
            }
        }
        return apiOk(event).put("entries", result)
    }

    private fun unzip(event: String, param: JSONObject): JSONObject {
        val target = file(param.optString("targetPath"), true)
        ZipFile(existing(param.optString("zipFilePath"))).use { zip ->
            for (entry in zip.entries()) {
                val out = File(target, entry.name).canonicalFile
                if (!out.path.startsWith(target.canonicalPath)) fail("invalid zip entry ${entry.name}")
                if (entry.isDirectory) { out.mkdirs(); continue }
                out.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> FileOutputStream(out).use { input.copyTo(it) } }
            }
        }
        return apiOk(event)
    }

    fun saveFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { saveFile(event, param) }

    fun saveFileSync(event: String, param: JSONObject): String = sync(event) { saveFile(event, param) }

    fun removeSavedFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) {
        val path = param.optString("filePath")
        if (!FileApi2.isStorePath(path)) fail("permission denied, open $path")
        existing(path).delete()
        apiOk(event)
    }

    fun getFileInfo(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { fileInfo(event, param) }

    fun getSavedFileList(callback: ICallback) = async("getSavedFileList", callback) {
        val list = JSONArray()
        AppletStoreDirProvider.createByAppConfig(context, host.appConfig).dirForWrite.listFiles()?.forEach {
            list.put(savedFileInfo(it).put("filePath", "finfile://${it.name}"))
        }
        apiOk("getSavedFileList").put("fileList", list)
    }

    fun getSavedFileInfo(param: JSONObject, callback: ICallback) = async("getSavedFileInfo", callback) {
        val path = param.optString("filePath")
        if (!FileApi2.isStorePath(path)) fail("permission denied, open $path")
        val info = savedFileInfo(existing(path))
        apiOk("getSavedFileInfo").put("size", info.opt("size")).put("createTime", info.opt("createTime"))
    }

    /** Opens the file in another app by its MIME type (fileType, else the file's extension). */
    fun openDocument(param: JSONObject, callback: ICallback) = async("openDocument", callback) {
        val file = existing(param.optString("filePath"))
        val type = param.optString("fileType").ifEmpty { file.extension }
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(FileUtils2.getUriForFile(context, file), mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        callback.startActivity(intent)
        apiOk("openDocument")
    }

    /** Opens the system picker; onActivityResult copies the chosen files to the temp directory. */
    fun chooseFile(event: String, param: JSONObject, callback: ICallback) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, param.optInt("count", 1) > 1)
        callback.startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        if (requestCode != REQUEST_CODE_CHOOSE_FILE) return
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onFail(apiFail("chooseFile", "cancel"))
            return
        }
        async("chooseFile", callback) {
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                ?: listOfNotNull(data.data)
            val temp = AppletTempDirProvider.createByAppConfig(context, host.appConfig).dirForWrite
            val files = JSONArray()
            for (uri: Uri in uris) {
                val name = "tmp_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment ?: "").substringAfterLast('/')
                val out = File(temp, name)
                context.contentResolver.openInputStream(uri)?.use { input -> FileOutputStream(out).use { input.copyTo(it) } }
                    ?: fail("cannot read $uri")
                files.put(JSONObject().put("path", "finfile://$name").put("size", out.length()).put("name", name))
            }
            apiOk("chooseFile").put("tempFiles", files)
        }
    }

    fun fileToBase64(param: JSONObject, callback: ICallback) = async("fileToBase64", callback) {
        val file = existing(param.optString("filePath"))
        apiOk("fileToBase64").put("data", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
    }

    fun writeFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { write(event, param, false) }

    fun writeFileSync(event: String, param: JSONObject): String = sync(event) { write(event, param, false) }

    fun appendFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { write(event, param, true) }

    fun appendFileSync(event: String, param: JSONObject): String = sync(event) { write(event, param, true) }

    fun readFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { read(event, param) }

    fun readFileSync(event: String, param: JSONObject): String = sync(event) { read(event, param) }

    fun access(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { access(event, param) }

    fun accessSync(event: String, param: JSONObject): String = sync(event) { access(event, param) }

    fun mkdir(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { mkdir(event, param) }

    fun mkdirSync(event: String, param: JSONObject): String = sync(event) { mkdir(event, param) }

    fun rmdir(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { rmdir(event, param) }

    fun rmdirSync(event: String, param: JSONObject): String = sync(event) { rmdir(event, param) }

    fun rename(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { rename(event, param) }

    fun renameSync(event: String, param: JSONObject): String = sync(event) { rename(event, param) }

    fun copyFile(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { copyFile(event, param) }

    fun copyFileSync(event: String, param: JSONObject): String = sync(event) { copyFile(event, param) }

    fun readdir(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { readdir(event, param) }

    fun readdirSync(event: String, param: JSONObject): String = sync(event) { readdir(event, param) }

    fun readZipEntry(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { readZipEntry(event, param) }

    fun unlink(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { unlink(event, param) }

    fun unlinkSync(event: String, param: JSONObject): String = sync(event) { unlink(event, param) }

    fun unzip(event: String, param: JSONObject, callback: ICallback) = async(event, callback) { unzip(event, param) }

    private companion object {
        const val REQUEST_CODE_CHOOSE_FILE = 0x4649
    }
}
