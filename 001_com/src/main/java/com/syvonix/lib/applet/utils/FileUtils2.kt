package com.syvonix.lib.applet.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * File helpers of the applet SDK.
 */
object FileUtils2 {

    /** Authority of the SDK's FileProvider (declared in the manifest). */
    @JvmStatic
    fun fileProviderAuthority(context: Context): String = context.packageName + ".applet.fileprovider"

    @JvmStatic
    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, fileProviderAuthority(context), file)

    /** The directory as a file URL, for a web view's base URL. */
    @JvmStatic
    fun getDirPath(dir: File?): String = "file://" + (dir?.absolutePath ?: "")

    /** "a/b.png" gives ".png"; no extension gives "". */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot >= 0) name.substring(dot) else ""
    }

    @JvmStatic
    fun getDotExtension(path: String?): String = getFileExtension(path)

    @JvmStatic
    fun getExtension(path: String?): String = getFileExtension(path)

    /** Extension (without dot) of the content behind the uri, from its MIME type. */
    @JvmStatic
    fun getExtension(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        val mimeType = getMimeType(context, uri)
        val fromMime = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        if (!fromMime.isNullOrEmpty()) return fromMime
        return getFileExtension(uri.path).removePrefix(".")
    }

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("content" == uri.scheme) {
            return context.contentResolver.getType(uri)
        }
        val ext = getFileExtension(uri.path).removePrefix(".").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }

    /** The display name of the content behind the uri, or the last path segment. */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("content" == uri.scheme) {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) return it.getString(index)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return uri.lastPathSegment
    }

    /** A local path for the uri: its file path, or the data column of a media item. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if ("file" == uri.scheme) return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0) return it.getString(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /** MIME type of a file, from its extension. */
    @JvmStatic
    fun getMimeType(path: String?): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path).removePrefix(".").lowercase())

    /** Whether the file at the path decodes as an image (its bounds are read, not its pixels). */
    @JvmStatic
    fun isImageFile(path: String?): Boolean {
        if (path.isNullOrEmpty() || !File(path).isFile) return false
        val options = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    /** Lower-case hex of the bytes. */
    @JvmStatic
    fun byteArrayToHexStr(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun getFileSize(path: String?): Long = if (path == null) 0 else File(path).let { if (it.isFile) it.length() else 0 }

    @JvmStatic
    fun getFileMd5(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read: Int
                while (input.read(buffer).also { read = it } > 0) {
                    digest.update(buffer, 0, read)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun fileToBase64(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun readContent(file: File?): String? = readFileToString(file)

    @JvmStatic
    fun readFileToString(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            file.readText()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun normalizePath(path: String?): String = path.orEmpty().replace(Regex("/+"), "/").removeSuffix("/")

    @JvmStatic
    fun copyFile(srcPath: String, destPath: String): Boolean {
        val src = File(srcPath)
        if (!src.isFile) return false
        return try {
            File(destPath).parentFile?.mkdirs()
            src.copyTo(File(destPath), true)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun copyStreamTo(input: InputStream?, destPath: String): Boolean = writeToFile(input, destPath)

    @JvmStatic
    fun copyStream(input: InputStream?, destPath: String): Boolean = writeToFile(input, destPath)

    @JvmStatic
    @Throws(IOException::class)
    fun writeStreamToFile(input: InputStream?, destPath: String) {
        if (input == null) throw IOException("no input")
        val dest = File(destPath)
        dest.parentFile?.mkdirs()
        input.use { i -> FileOutputStream(dest).use { o -> i.copyTo(o) } }
    }

    @JvmStatic
    fun writeToFile(input: InputStream?, destPath: String): Boolean {
        return try {
            writeStreamToFile(input, destPath)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun saveBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): Boolean {
        return try {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Copies the file into the shared directory (e.g. Environment.DIRECTORY_MOVIES) under the given
     * name; returns the saved file, or null when saving failed.
     */
    @JvmStatic
    fun saveFileToDirectory(context: Context, file: File, directory: String, fileName: String, mimeType: String?): File? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
                }
                val collection = if (mimeType?.startsWith("video") == true) {
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(collection, values) ?: return null
                val out: OutputStream = resolver.openOutputStream(uri) ?: return null
                out.use { o -> FileInputStream(file).use { it.copyTo(o) } }
                File(Environment.getExternalStoragePublicDirectory(directory), fileName)
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(directory)
                dir.mkdirs()
                val dest = File(dir, fileName)
                file.copyTo(dest, true)
                dest
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun delete(path: String?): Boolean = deleteFile(path)

    @JvmStatic
    fun deleteDirectory(path: String?): Boolean = deleteFile(path)

    /** Deletes the file, or the directory with everything in it. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return !file.exists() || file.deleteRecursively()
    }

    @JvmStatic
    fun zipFiles(zipFile: File, files: Array<File>): Boolean = zipFiles(zipFile.absolutePath, files.toList())

    /** Zips the files (directories with their contents) into zipPath. */
    @JvmStatic
    fun zipFiles(zipPath: String, files: List<File>): Boolean {
        return try {
            val zip = File(zipPath)
            zip.parentFile?.mkdirs()
            ZipOutputStream(FileOutputStream(zip)).use { out ->
                files.forEach { addToZip(out, it, it.name) }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun addToZip(out: ZipOutputStream, file: File, entryName: String) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { addToZip(out, it, entryName + "/" + it.name) }
            return
        }
        out.putNextEntry(ZipEntry(entryName))
        FileInputStream(file).use { it.copyTo(out) }
        out.closeEntry()
    }
}
