/*
 * Holds the workers of one host in a LongSparseArray keyed by worker id, and keeps one manager per
 * activity through ActivityScope. getOrCreate builds a Worker only for an unused id, while remove
 * and clear just drop the map entries.
 */
package com.syvonix.lib.applet.api.worker

import android.util.LongSparseArray
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.ActivityScope

class WorkerManager private constructor(private val host: Host) {
    private val workers: LongSparseArray<Worker> = LongSparseArray()

    /**
     * For an id already present, the existing worker is returned and the new source and callback
     * are ignored, so that callback never fires.
     */
    fun getOrCreate(workerId: Long, source: String, callback: Worker.ReadyCallback): Worker {
        var worker: Worker? = workers[workerId]
        if (worker == null) {
            worker = Worker(host, workerId, source, callback)
            workers.put(workerId, worker)
        }
        return worker
    }

    fun remove(workerId: Long) {
        workers.remove(workerId)
    }

    operator fun get(workerId: Long): Worker? {
        return workers[workerId]
    }

    fun clear() {
        workers.clear()
    }

    companion object {
        private val activityScope by lazy {
            ActivityScope<WorkerManager>()
        }

        /**
         * The factory runs only when the activity has no manager yet, so a later host for the same
         * activity gets the first manager.
         */
        fun getManager(host: Host): WorkerManager {
            return activityScope.get(host.activity) {
                WorkerManager(host)
            }
        }
    }
}
