/*
 * Caches files per config id as providers report them, and hands them out either directly or
 * through one observable per id. watch attaches change listeners to file-type providers. When a
 * listener reports a file that differs from the cached one, it stores the file in fileMap and
 * pushes it to the observable kept for that id. file only reads the cache and, on a miss, starts a
 * preload without waiting, so early calls can return null.
 */
package com.heytap.nearx.tangramconfig.impl

import app.core.v100800.LoggerHelper
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.FileService
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class FileServiceImpl(
    private val cloudconfig: TangramConfigCtrl,
    private val logger: LoggerHelper
) : FileService {
    private val fileMap: ConcurrentHashMap<String, File> = ConcurrentHashMap()
    private val configObservableMap: ConcurrentHashMap<String, Observable<File>> =
        ConcurrentHashMap()

    private fun print(obj: Any?, tag: String = "FileService") {
        logger.info(tag, obj.toString())
    }

    override fun file(configId: String): File? {
        var result = fileMap[configId]

        // 文件未缓存时，触发预加载，不进行阻塞
        if (result == null) {
            // The preload runs while null is still returned, so callers must observe or retry to
            // see the file.
            cloudconfig.preloadIfConfigUnExists(configId)
            print("config【$configId】 is uncached, check file online .. ")
        }
        return result
    }

    override fun listFiles(): List<File> {
        return fileMap.values.toList()
    }

    override fun observeFile(configId: String): Observable<File> {
        var observable = configObservableMap[configId]
        if (observable == null) {
            // A provider is requested for the id before the observable is built; the returned
            // provider is not kept here.
            cloudconfig.newEntityProvider(configId, 2)
            observable = Observable.create(object : OnSubscribe<File> {
                override fun call(subscriber: (File) -> Unit) {
                    // A subscriber gets the cached file right away only if one exists; a miss goes
                    // through file(), which also starts a preload.
                    file(configId)?.run {
                        subscriber(this)
                    }
                }
            }) {
                // The trailing block removes the map entry, so a later observeFile call builds a
                // fresh observable.
                configObservableMap.remove(configId)
            }
            // If two threads build observables at once, putIfAbsent keeps the first one stored and
            // this caller adopts it, so every caller shares one instance per id.
            configObservableMap.putIfAbsent(configId, observable)?.also {
                observable = it
            }
        }


        return observable!!
    }

    /**
     * 监听文件观察者。
     */
    internal fun watch(provider: EntityProvider<*>) {
        if (provider is EntityFileProvider) {
            provider.observeFileChanged { code, ready ->
                if (fileMap[code] != ready) {
                    fileMap[code] = ready
                    configObservableMap.filter { it.key == code }.forEach { it.value?.invoke(ready) }
                    print("on File configChanged: $code -> $ready ..")
                }
            }
        }
        if (provider is EntityPluginFileProvider) {
            provider.observeFileChanged { code, ready ->
                if (fileMap[code] != ready) {
                    fileMap[code] = ready
                    configObservableMap.filter { it.key == code }.forEach { it.value?.invoke(ready) }
                    print("on File configChanged: $code -> $ready ..")
                }
            }
        }
    }
}
