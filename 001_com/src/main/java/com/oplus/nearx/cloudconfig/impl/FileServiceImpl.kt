/*
 * Keeps the latest File for each config id and exposes it through direct lookup, a list snapshot
 * and one observable per id. The cache is filled only by callbacks that watch attaches to file and
 * plugin-file providers. When a callback brings a new file, watch stores it and pushes it to that
 * id's observable. The observable's subscribe replays the cached file if one exists, and disposing
 * it removes it from the map.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.FileService
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FileServiceImpl(
    private val cloudconfig: CloudConfigCtrl,
    private val logger: Logger
) : FileService {
    private val fileMap = ConcurrentHashMap<String, File>()
    private val configObservableMap =
        ConcurrentHashMap<String, Observable<File>>()

    private fun print(o: Any, s: String = "FileService") {
        logger.d(s, o.toString())
    }

    /**
     * On a miss this asks the controller to preload and still returns null for this call; the file
     * arrives later through watch.
     */
    override fun file(configId: String): File? {
        var r = this.fileMap[configId]
        if (r == null) {
            cloudconfig.preloadIfConfigUnExists(configId)
            print("config【$configId】 is uncached, check file online .. ")
        }
        return r
    }

    /**
     * Returns a copy, so later cache updates do not change the returned list.
     */
    override fun listFiles(): List<File> {
        return this.fileMap.values.toList()
    }

    /**
     * getOrPut builds at most one observable per id while it is live, and newEntityProvider runs
     * only when one is created; the dispose block removes the entry so the next call builds a
     * fresh one.
     */
    override fun observeFile(configId: String): Observable<File> {
        return this.configObservableMap.getOrPut(configId) {
            cloudconfig.newEntityProvider(configId, 2)
            Observable.create<File>(object : OnSubscribe<File> {
                override fun call(subscriber: (File) -> Unit) {
                    val f = this@FileServiceImpl.file(configId)
                    // A subscriber gets a value at once only if a file is already cached;
                    // otherwise it waits for watch to push one.
                    if (f != null) subscriber.invoke(f)
                }
            }) {
                this.configObservableMap.remove(configId)
            }
        }
    }

    internal fun watch(provider: EntityProvider<*>) {
        if (provider is EntityFileProvider) {
            provider.observeFileChanged { configId, file ->
                if (this.fileMap[configId] != file) {
                    this.fileMap[configId] = file
                    // filterKeys yields at most the single observable for this id; invoking it
                    // sends the new file to its subscribers.
                    this.configObservableMap.filterKeys {
                        it == configId
                    }.forEach { e ->
                        e.value.invoke(file)
                    }
                    print("on File configChanged: $configId -> $file ..")
                }
            }
        }
        if (provider is EntityPluginFileProvider) {
            provider.observeFileChanged { configId, file ->
                if (this.fileMap[configId] != file) {
                    this.fileMap[configId] = file
                    this.configObservableMap.filterKeys {
                        it == configId
                    }.forEach { e ->
                        e.value.invoke(file)
                    }
                    print("on File configChanged: $configId -> $file ..")
                }
            }
        }
    }
}
