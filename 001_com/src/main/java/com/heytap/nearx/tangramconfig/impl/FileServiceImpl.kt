/*
 * Caches one file per config id and serves it by direct lookup, as a list, or through a per-id
 * observable. The cache is filled from file-change callbacks on entity providers passed to watch.
 * Looking up an uncached id asks the controller to preload it and returns null for now. Each
 * observable is created once per id and kept in a concurrent map, and watch pushes a changed file
 * to the observable for that id.
 */
package com.heytap.nearx.tangramconfig.impl

import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FileServiceImpl(private val cloudconfig: TangramConfigCtrl, private val logger: TrackLogger) : FileService {
    private fun print(o: Any?, msg: String = "FileService") {
        logger.debug(msg, o.toString())
    }

    /**
     * Latest file per config id, written only by the watch callbacks.
     */
    private val fileMap = ConcurrentHashMap<String, File>()

    /**
     * On a miss the preload is only requested, so this call still returns null and the caller must
     * retry or observe the id.
     */
    override fun file(configId: String): File? {
        return fileMap[configId].also {
            if (it == null) {
                cloudconfig.preloadIfConfigUnExists(configId).also {
                    print("config【${configId}】 is uncached, check file online .. ")
                }
            }
        }
    }

    override fun listFiles(): List<File> {
        return fileMap.values.toList()
    }

    private val configObservableMap = ConcurrentHashMap<String, Observable<File>>()

    override fun observeFile(configId: String): Observable<File> {
        // getOrPut builds the provider and the observable only when the id has no entry yet; the
        // closing lambda removes the entry so a later call can create a fresh one.
        return configObservableMap.getOrPut(configId) {
            cloudconfig.newEntityProvider(configId, 2)
            Observable.create(object : OnSubscribe<File> {
                // A new subscriber gets the cached file at once if there is one; otherwise nothing
                // is emitted until watch pushes a change.
                override fun call(subscriber: (File) -> Unit) {
                    val file = file(configId)
                    if (file != null) {
                        subscriber.invoke(file)
                    }
                }
            }) { configObservableMap.remove(configId) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun watch(provider: EntityProvider<*>) {
        if (provider is EntityFileProvider) {
            provider.observeFileChanged { configId, entity ->
                if (fileMap[configId] != entity) {
                    fileMap[configId] = entity
                    //但是遍历的时候其他的线程可以修改集合
                    configObservableMap.filter {
                        it.key == configId
                    }.forEach {
                        it.value.invoke(entity)
                    }
                    print("on File configChanged: $configId -> $entity ..")
                }
            }
        }
        if (provider is EntityPluginFileProvider) {
            provider.observeFileChanged { configId, entity ->
                if (fileMap[configId] != entity) {
                    fileMap[configId] = entity
                    configObservableMap.filter {
                        it.key == configId
                    }.forEach {
                        it.value.invoke(entity)
                    }
                    print("on File configChanged: $configId -> $entity ..")
                }
            }
        }
    }
}
