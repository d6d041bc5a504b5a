/*
 * Keeps one encoded JSON file per entity under the app's files directory, at root, then the
 * subclass's path prefix, an optional subdir, and the id. save serializes with the common gSon
 * instance, encodes the text with encodeContentBySM and overwrites the file. load and get read the
 * text back, decode it and pass it to the subclass's deserialize. remove, clear and getAll act on
 * the whole prefix directory tree, and the reading, writing and deleting methods are synchronized
 * on the store instance.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.SdkCoreUtils
import com.google.gson.Gson
import java.io.File

/**
 * 文件缓存
 *
 */
abstract class FileStore<T>(private val context: Context) {
    val gson: Gson = gSon
    val root: String by lazy { "/${AppDirUtils.getRootDirName()}/store" }

    private fun buildKey(id: String, subdir: String?): String {
        // An empty subdir counts as none: prefix "/p" with id "k" gives "/p/k", and with subdir
        // "s" it gives "/p/s/k".
        return if (subdir.isNullOrEmpty()) {
            "${getPathPrefix()}/$id"
        } else {
            "${getPathPrefix()}/$subdir/$id"
        }
    }

    fun getFile(id: String, subdir: String? = null): File {
        val key = buildKey(id, subdir)
        return File(context.filesDir, "$root/$key")
    }

    fun ensureFile(file: File) {
        val parent = file.parentFile
        // Parent directories and an empty file are created first so writeText has a target; the
        // mkdirs result is not checked.
        if (parent == null || !parent.exists()) {
            file.parentFile?.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    private fun loadFile(file: File): T? {
        // A missing path or a directory yields null rather than an exception.
        if (file.exists() && !file.isDirectory) {
            val content = decodeContent(file.readText())
            return deserialize(content)
        }
        return null
    }

    @Synchronized
    fun encodeContent(content: String): String {
        return SdkCoreUtils.getInstance().encodeContentBySM(content)
    }

    @Synchronized
    fun decodeContent(content: String): String {
        // 未带加密前缀的内容补上前缀后再解密
        val encryptStr = if (content.startsWith("__&SM&__")) content else "__&SM&__$content"
        return SdkCoreUtils.getInstance().decodeContentBySM(encryptStr)
    }

    @Synchronized
    open fun clear() {
        val dir = File(context.filesDir, "$root${getPathPrefix()}")
        if (!dir.isDirectory) {
            return
        }
        FileUtils2.deleteDirectory(dir.absolutePath)
    }

    @Synchronized
    open fun get(id: String): T? {
        // An empty id returns null without touching disk. get takes no subdir, so it only finds
        // entities saved with a null or empty subdir.
        if (id.isEmpty()) {
            return null
        }
        val file = getFile(id)
        return loadFile(file)
    }

    abstract fun getId(entity: T): String

    open fun getSubdir(entity: T): String? = null

    abstract fun getPathPrefix(): String

    open fun serialize(entity: T): String {
        return gson.toJson(entity)
    }

    abstract fun deserialize(content: String): T?

    @Synchronized
    open fun load(id: String, subdir: String?): T? {
        val file = getFile(id, subdir)
        return loadFile(file)
    }

    @Synchronized
    open fun save(entity: T) {
        val file = getFile(getId(entity), getSubdir(entity))
        ensureFile(file)
        val content = encodeContent(serialize(entity))
        file.writeText(content)
    }

    @Synchronized
    open fun remove(id: String) {
        val dir = File(context.filesDir, "$root${getPathPrefix()}")
        // Recursively deletes every file named exactly id in any subdir below the prefix; the
        // directories themselves stay.
        fun deleteMatching(f: File) {
            f.listFiles()?.forEach {
                if (it.isDirectory) {
                    deleteMatching(it)
                } else if (it.name == id) {
                    it.delete()
                }
            }
        }
        if (!dir.isDirectory) {
            return
        }
        deleteMatching(dir)
    }

    @Synchronized
    open fun getAll(): List<T>? {
        val dir = File(context.filesDir, "$root${getPathPrefix()}")
        // Returns null when the prefix directory is missing, and an empty list when it exists with
        // nothing loadable. Files whose deserialize returns null are skipped.
        if (!dir.isDirectory) {
            return null
        }
        val result = mutableListOf<T>()
        fun collect(f: File) {
            f.listFiles()?.forEach {
                if (it.isDirectory) {
                    collect(it)
                } else {
                    loadFile(it)?.let { entity ->
                        result.add(entity)
                    }
                }
            }
        }
        collect(dir)
        return result
    }

}
