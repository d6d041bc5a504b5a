/*
 * Handles the worker API calls from the applet by checking the params and delegating to the
 * activity-scoped WorkerManager. Creating a worker reports success only when that worker's page
 * finishes loading. Posting reports success once the message is delivered or queued, and
 * terminating only removes the manager's entry. The manager is fetched lazily, and onDestroy
 * clears it only if it was ever fetched.
 */
package com.syvonix.lib.applet.api.worker

import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class WorkerModule(host: Host) : ApiCallbacks(context = host.activity) {

    /**
     * Set inside the lazy initializer so that onDestroy can tell whether a manager exists without
     * creating one just to clear it.
     */
    private var managerInitialized = false
    private val workerManager: WorkerManager by lazy {
        managerInitialized = true
        WorkerManager.getManager(host)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (managerInitialized) {
            workerManager.clear()
        }
    }

    override fun invoke(event: String?, param: JSONObject?, callback: ApiCallback) {
        FLog.d("WorkerModule", "onInvokeAsync event=$event param=$param")
        when (event) {
            "createWorker" -> {
                if (ExtJsonChecker.isNullOrEmptyJsonObject(param)) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }

                // opt returns null only for an absent key, since an explicit JSON null is
                // JSONObject.NULL. Then optLong gives 0 for a workerId that is not a number, e.g.
                // "abc" becomes worker 0.
                if (param!!.opt("workerId") == null || param.opt("source") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }
                val workerId = param.optLong("workerId")
                val source = param.optString("source")
                // Needed because getOrCreate would hand back the existing worker and never call
                // this callback, which would leave the call without an answer.
                if (workerManager[workerId] != null) {
                    callback.onFail(apiFail(event, "worker already exist"))
                    return
                }
                workerManager.getOrCreate(workerId, source, object : Worker.ReadyCallback {
                    override fun onReady() {
                        callback.onSuccess(apiOk(event))
                    }
                })
            }
            "postWorkerMessage" -> {
                if (ExtJsonChecker.isNullOrEmptyJsonObject(param)) {
                    callback.onFail()
                    return
                }
                if (param!!.opt("workerId") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }
                val workerId = param.optLong("workerId")
                val worker = workerManager[workerId]
                if (worker == null) {
                    callback.onFail(apiFail(event, "worker not exist"))
                } else {
                    // The whole param, including workerId, is passed; Worker.postMessage strips
                    // workerId before dispatching.
                    worker.postMessage(param)
                    callback.onSuccess(apiOk(event))
                }
            }
            "terminateWorker" -> {
                if (ExtJsonChecker.isNullOrEmptyJsonObject(param)) {
                    callback.onFail()
                    return
                }
                if (param!!.opt("workerId") == null) {
                    callback.onFail(apiFail("param invalid"))
                    return
                }
                val workerId = param.optLong("workerId")
                // Succeeds even when no worker has this id.
                workerManager.remove(workerId)
                callback.onSuccess(apiOk(event))
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("createWorker", "postWorkerMessage", "terminateWorker")
    }

}
