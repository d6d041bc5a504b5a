/*
 * Keeps a process-wide registry that maps a string key to one listener and a list of content URIs,
 * and routes change notifications from one shared ContentObserver to those listeners. A caller
 * registers a key with addObserver before addUri can attach URIs to it. The ContentObserver
 * returned by getObserver has to be registered with a content resolver elsewhere before onChange
 * can fire. On each change, every key whose list holds an equal URI has its listener called once.
 * removeObserver drops a key together with all its URIs, and releaseUri removes a single URI.
 */
package org.brivirel.features.nearme.contentresolver

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.util.Log
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

object HapContentObserver {

    private const val TAG = "HapContentObserver"
    const val NOT_FOUND = -1

    /**
     * Holds one listener per key and the URIs it watches. addUri, releaseUri and removeObserver
     * change the list in place.
     */
    private data class Observer(
        var lisenter: UriListener,
        var uriList: LinkedList<Uri>
    )

    fun interface UriListener {
        fun onUriChanged(uri: Uri?)
    }

    private var observerMap = ConcurrentHashMap<String, Observer>()

    /**
     * 检查某个uri是否存在
     */
    private fun indexOfUri(key: String?, uri: Uri): Int {
        // Returns the position of the first URI equal to uri in the key's list. Returns NOT_FOUND
        // when the key is null, unknown or the URI is absent.
        if (key == null) return NOT_FOUND
        val observer2: Observer? = observerMap.get(key)
        observer2?.let {
            val list = it.uriList
            for (i in list.indices) {
                val itemStr = list[i]
                Log.d(TAG, "itemStr: $itemStr")
                if (itemStr == uri) return i
            }
        }
        return NOT_FOUND
    }

    /**
     * Created once, on first access, and shared by every caller of getObserver.
     */
    private val mObserver by lazy {
        Log.d(TAG, "lazy init mObserver")
        InternalObserver(null)
    }

    fun getObserver(): InternalObserver {
        return mObserver
    }

    class InternalObserver(handler: Handler?) : ContentObserver(handler) {

        init {
            Log.d(TAG, "InternalObserver INIT")
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            Log.w(TAG, "uri: $uri")
            val enumeration = observerMap.keys().iterator()
            while (enumeration.hasNext()) {
                val key = enumeration.next()
                Log.w(TAG, "key: $key")
                val observer2: Observer? = observerMap.get(key)
                observer2?.let {
                    for (itemStr in it.uriList) {
                        Log.w(TAG, "strUri: $itemStr")
                        // The break stops after the first match, so each key's listener is called
                        // at most once per change.
                        if (itemStr == uri) {
                            Log.w(TAG, "find dispatch uri: $uri")
                            it.lisenter.onUriChanged(uri)
                            break
                        }
                    }
                }
            }
        }
    }

    fun addObserver(key: String?, listener: UriListener) {
        if (key != null) {
            val observer2: Observer? = observerMap.get(key)
            // Only the first listener for a key is kept. A later call with the same key leaves the
            // existing listener and URIs unchanged, and a null key is ignored.
            if (observer2 == null) {
                val newObserver = Observer(listener, LinkedList<Uri>())
                observerMap.put(key, newObserver)
            }
        }
    }

    fun addUri(key: String, uri: Uri): Boolean {
        val observer2 = observerMap.get(key)
        observer2?.let {
            // Returns true only when the URI was already present, in which case nothing is added.
            // False means the URI was appended, or that the key has no observer.
            val exist = indexOfUri(key, uri) > -1
            if (!exist) {
                it.uriList.add(uri)
            }
            return exist
        }
        return false
    }

    fun removeObserver(key: String?) {
        if (key != null) {
            val observer2 = observerMap.get(key)
            observer2?.let {
                it.uriList.clear()
                observerMap.remove(key)
            }
        }
    }

    fun releaseUri(key: String?, uri: Uri): Boolean {
        val index = indexOfUri(key, uri)
        Log.d(TAG, "releaseByUriIfExist: $index")
        // True means the URI was found in the key's list and removed.
        if (index != NOT_FOUND) {
            val observer2: Observer? = key?.let { observerMap.get(it) }
            observer2?.let {
                val uriList = it.uriList
                Log.d(TAG, "remove 1 uriList: ${uriList.size}")
                uriList.remove(uri)
                Log.d(TAG, "remove 2 uriList: ${uriList.size}")
                return true
            }
        }
        return false
    }

}
