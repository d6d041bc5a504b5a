/*
 * Stores a list of T in one file, one encoded JSON entity per line. saveAll rewrites the file,
 * saveEntity appends a line, and loadAll decodes and parses each non-blank line, dropping lines
 * for which parseEntity returns null. add, removeById, updateAll and removeIf read through
 * getAll2, edit the list in memory with getKey as identity, and write it back with saveAll.
 */
package com.syvonix.lib.applet.cache

import android.content.Context

/**
 * 文件缓存(List每行存一个实体)
 *
 */
abstract class ListStore<T>(context: Context) : FileStore<List<T>>(context) {
    private val fileName = "data"
    override fun getId(entity: List<T>): String {
        return getFileName(entity)
    }

    open fun getFileName(entity: List<T>) = fileName

    /**
     * The inherited save and load go through serialize and deserialize, which encode the joined
     * text as one block. saveAll instead encodes each line, and loadAll reads only that per-line
     * form.
     */
    override fun serialize(entity: List<T>): String {
        return serializeAll(entity)
    }

    open fun serializeAll(entity: List<T>): String {
        return entity.joinToString("\n") {
            gson.toJson(it)
        }
    }

    override fun deserialize(content: String): List<T> {
        val itemAry = content.split("\n").filter { it.isNotEmpty() }
        return itemAry.mapNotNull {
            parseEntity(it)
        }
    }

    @Synchronized
    open fun saveAll(entity: List<T>) {
        val file = getFile(getFileName(entity))
        ensureFile(file)
        val content = entity.joinToString("\n") {
            encodeContent(serializeEntity(it))
        }
        // The trailing newline lets saveEntity append on a fresh line. An empty list writes just
        // "\n", which loadAll reads back as an empty list.
        file.writeText("$content\n")
    }

    open fun serializeEntity(entity: T): String = gson.toJson(entity)

    @Synchronized
    open fun saveEntity(entity: T) {
        val file = getFile(fileName)
        ensureFile(file)
        val content = gson.toJson(entity)
        // Appends without reading the file, so an entity with an existing key is stored twice,
        // unlike add.
        file.appendText("${encodeContent(content)}\n")
    }

    @Synchronized
    open fun loadAll(id: String): List<T>? {
        val file = getFile(id)
        if (!file.exists()) {
            return null
        }
        val content = file.readLines()
        val itemAry = content.filter { it.isNotBlank() }
        return itemAry.mapNotNull {
            parseEntity(decodeContent(it))
        }
    }

    abstract fun parseEntity(content: String): T?

    abstract fun getKey(entity: T): String

    @Synchronized
    open fun getAll2(): List<T>? {
        return loadAll(fileName)
    }

    @Synchronized
    open fun clear2() {
        remove(fileName)
    }

    @Synchronized
    fun add(entity: T) {
        val list = (getAll2() ?: emptyList()).toMutableList()
        // Replaces by key and moves the entry to the end: [a1, b] plus a2 gives [b, a2].
        list.removeAll { getKey(it) == getKey(entity) }
        list.add(entity)
        saveAll(list)
    }

    @Synchronized
    fun removeById(id: String) {
        val list = (getAll2() ?: emptyList()).toMutableList()
        list.removeAll { getKey(it) == id }
        saveAll(list)
    }

    @Synchronized
    fun updateAll(updateList: List<T>) {
        val list = (getAll2() ?: emptyList()).toMutableList()
        val ids = updateList.map { getKey(it) }
        // Entries whose keys appear in updateList are removed, and the new items are added
        // in their place.
        list.removeAll { ids.contains(getKey(it)) }
        list.addAll(updateList)
        saveAll(list)
    }

    @Synchronized
    fun removeIf(predicate: (T) -> Boolean) {
        val list = (getAll2() ?: emptyList()).toMutableList()
        list.removeAll(predicate)
        saveAll(list)
    }

}
