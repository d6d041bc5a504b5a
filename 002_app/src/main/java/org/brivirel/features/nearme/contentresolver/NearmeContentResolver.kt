/*
 * Routes script requests for content provider work (query, insert, update, delete, openFile, call,
 * callSync) and change observation to per-instance NearmeTask objects. An "__init__" request
 * creates a task through InstanceManager and records its id, and later requests name that id so
 * getTask can find the task again. Most actions pass through parseUri, then canExecute (a
 * per-uri-and-action rate limit followed by hasPermission), then getTask, before the work is
 * handed to the task's execute. Failures at any of these steps are reported through the request
 * callback, while invokeInner itself still returns Response.SUCCESS. Observer state lives in the
 * shared ContentObserverRegistry under this extension's hashCode, and dispose(true) releases every
 * task the extension created.
 */
package org.brivirel.features.nearme.contentresolver

import app.core.v100800.CallTask
import app.core.v100800.CallbackResponses
import app.core.v100800.ContentResolverTask
import app.core.v100800.Logger2
import app.core.v100800.NearmeTask
import app.core.v100800.OpenFileTask
import app.core.v100800.PrivilegeChecker
import app.core.v100800.AppContext
import app.core.v100800.ServiceRegistry
import app.core.v100800.SyncCallRunnable
import app.core.v100800.TimedCache
import app.core.v100800.UriMatcher

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import org.brivirel.bridge.Callback
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.HybridProvider
import org.brivirel.bridge.InstanceManager
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.common.executors.IoExecutors
import org.brivirel.render.RootView

class NearmeContentResolver : FeatureExtension() {
    /**
     * Ids of every instance created by "__init__", kept so dispose(true) can remove and release
     * them; a copy-on-write set lets dispose iterate while other threads add ids.
     */
    val instanceIds = CopyOnWriteArraySet<Int>()
    /**
     * Last accepted time, from SystemClock.elapsedRealtime, for each "uri_action" key, read and
     * written only by canExecute.
     */
    val requestTimeCache: TimedCache<String, Long?> = TimedCache(100)
    /**
     * Uri patterns fetched once from a content provider by hasPermission and then reused; it stays
     * null after a failed fetch, so the next permission check fetches again.
     */
    var providerUriWhitelist: ArrayList<String?>? = null

    override fun getName(): String {
        return "nearme.contentresolver"
    }

    /**
     * Dispatches on request.action; a null request or an unknown action falls to NO_ACTION, and
     * every action that does not return early ends with Response.SUCCESS because results are
     * delivered later through the callback.
     */
    override fun invokeInner(request: Request?): Response? {
        Log.d(TAG, "invokeInner: action=${request?.action} instanceId=${request?.instanceId}")
        when (request?.action) {
            "__init__" -> {
                if (request != null) {
                    // "appendPackageQuery" defaults to false when the parameter is absent.
                    val pkgName = request.jsonParams.optString("package")
                    val appendPackageQuery = request.jsonParams.optBoolean("appendPackageQuery", false)
                    val hybridTask = NearmeTask(pkgName, appendPackageQuery)
                    val hybridInstance =
                        InstanceManager.getInstance().createInstance(request.view, hybridTask)
                    // The id is read back from the created instance's params, stored on the task
                    // and remembered in instanceIds, so getTask and dispose can find this task
                    // later.
                    val instantId = hybridInstance.params.getInt("instId")
                    hybridTask.instanceId = instantId
                    Log.d(TAG, "instantId: $instantId, task: ${hybridTask.hashCode()}")
                    instanceIds.add(instantId)
                    return Response(hybridInstance)
                }
                return Response.ERROR
            }

            "query" -> {
                // The three guards run in this order, so a request with a bad uri never touches
                // the rate limit, and a throttled or unpermitted request never reaches the task
                // lookup.
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = request?.jsonParams
                val pkgName = request?.applicationContext?.`package`
                val task = ContentResolverTask(params, request, 1)
                hybridTask.execute(task, uri, pkgName!!, true)
            }

            "delete" -> {
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = Ref.ObjectRef<Any?>()
                params.element = request?.jsonParams
                val pkgName = request?.applicationContext?.`package`
                val task = ContentResolverTask(params, request, 3)
                hybridTask.execute(task, uri, pkgName!!, true)
            }
            "insert" -> {
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = request?.jsonParams
                val pkgName = request?.applicationContext?.`package`
                val task = ContentResolverTask(params, request, 0)
                hybridTask.execute(task, uri, pkgName!!, true)
            }
            "update" -> {
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = request?.jsonParams
                val pkgName = request?.applicationContext?.`package`
                val task = ContentResolverTask(params, request, 2)
                hybridTask.execute(task, uri, pkgName!!, true)
            }
            "openFile" -> {
                // openFile reads its uri and parameters from serializeParams instead of
                // jsonParams.
                val uri = parseUri(request, true) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = request?.serializeParams
                val pkgName = request?.applicationContext?.`package`
                val task = OpenFileTask(params, request, uri)
                hybridTask.execute(task, uri, pkgName!!, true)
            }
            "registerObserver" -> {
                // Observer registration calls hasPermission directly, so it is not rate limited,
                // and a denial returns without any callback.
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!hasPermission(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                // The shared registry key is this extension's hashCode, so all tasks created by
                // one extension share a single weak-reference list.
                val mObserverKey = hashCode()
                val requestCallback = request?.callback
                if (requestCallback == null) {
                    Log.d("ContentResolverTask", "registerObserver request.callback is null")
                } else {
                    Logger2.debug(
                        "ContentResolverTask",
                        "mObserverKey: $mObserverKey request.callback: ${request?.callback?.jsCallback}"
                    )
                    val lst = ContentObserverRegistry.observers[mObserverKey]
                    Log.d(
                        "HapContentObserver",
                        "init mObserver new task: ${hybridTask.hashCode()} instantId：${hybridTask.instanceId}"
                    )
                    // Weak references let a task that has been dropped elsewhere be collected even
                    // while it is still listed; a task that is already present is not added again.
                    var existedTaskList = lst as? ArrayList<WeakReference<NearmeTask?>>

                    if (existedTaskList == null) {
                        existedTaskList = ArrayList()
                    }

                    var canAddTask = true
                    if (existedTaskList.isNotEmpty()) {
                        for (weakRef in existedTaskList ?: arrayListOf()) {
                            if (weakRef.get() === hybridTask) {
                                canAddTask = false
                                break
                            }
                        }
                    }

                    if (!canAddTask) {
                        Log.d("HapContentObserver", "task already added")
                    } else {
                        existedTaskList.add(WeakReference(hybridTask))
                    }

                    ContentObserverRegistry.observers.put(mObserverKey, existedTaskList)
                    val uriKey = uri.toString()
                    // The system ContentObserver is registered only once per uri string;
                    // pendingQueue records which uri strings already have one, across all tasks.
                    val pendingUriQueue = ContentObserverRegistry.pendingQueue
                    if (!pendingUriQueue.contains(uriKey)) {
                        Log.d("HapContentObserver", "registerContentObserver: $uriKey")
                        val mObserver = ContentObserverRegistry.observer
                        AppContext.get().contentResolver.registerContentObserver(
                            uri,
                            false,
                            mObserver
                        )
                        pendingUriQueue.add(uriKey)
                    }

                    // Callbacks are grouped per uri string on the task; every registration
                    // appends, so the same callback registered twice is stored twice.
                    synchronized(hybridTask.observerMap) {
                        val key = uri.toString()
                        var callbacks = hybridTask.observerMap[key] as? ArrayList<Callback>

                        if (callbacks == null) {
                            callbacks = ArrayList()
                        }
                        val before = callbacks.size
                        Log.d(
                            "ContentResolverTask",
                            "mObserverKey: $mObserverKey  start register uri: $uri size: $before task:${hybridTask.hashCode()}  instantId:${hybridTask.instanceId}"
                        )
                        // Non-null here because this branch runs only when request.callback was
                        // non-null.
                        callbacks.add(request?.callback!!)
                        hybridTask.observerMap.put(uri.toString(), callbacks)
                    }
                }
            }
            "unRegisterObserver" -> {
                // Like registerObserver, this skips the rate limit and stays silent when
                // permission is denied.
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!hasPermission(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val mObserverKey = hashCode()
                Log.d(
                    "ContentResolverTask",
                    "unregisterObserver mObserverKey:$mObserverKey uri: $uri task: ${hybridTask.hashCode()} instantId: ${hybridTask.instanceId}"
                )
                val observerMap = hybridTask.observerMap
                // Drops every callback registered for this uri on this task at once, not only the
                // calling one.
                observerMap.remove(uri.toString())
                // This task leaves the shared observer entry once it has no uris left, and the entry
                // is dropped when no task remains in it; the system ContentObserver and
                // pendingQueue are left untouched here.
                if (observerMap.isEmpty()) {
                    Log.d("ContentResolverTask", "unregisterObserver if empty")
                    val observers = ContentObserverRegistry.observers
                    val taskList = observers[mObserverKey] as? ArrayList<WeakReference<NearmeTask?>>
                    taskList?.removeAll { it.get() === hybridTask }
                    if (taskList == null || taskList.isEmpty()) {
                        Log.d("HapContentObserver", "release key: $mObserverKey")
                        observers.remove(mObserverKey)
                    }

                }
                request?.callback?.callback(Response(3 as Any))
            }

            "call" -> {
                val uri = parseUri(request, false) ?: return Response.SUCCESS
                if (!canExecute(request, uri)) return Response.SUCCESS
                val hybridTask: NearmeTask = getTask(request) ?: return Response.SUCCESS
                val params = request?.jsonParams
                val pkgName = request?.applicationContext?.`package`
                val task = CallTask(params, request, hybridTask, pkgName, 0)
                hybridTask.execute(task, uri, pkgName!!, true)
            }
            "callSync" -> {
                // callSync runs without canExecute or getTask and hands the uri, this extension,
                // the request, the latch and the response holder to SyncCallRunnable on the IO
                // executor.
                val uri = parseUri(request, false)
                val latch = CountDownLatch(1)
                var response = Ref.ObjectRef<Any?>()
                // The timeout response is preset, so whatever the runnable has not replaced within
                // the wait is what the caller receives.
                response.element = Response(204, "callSync timeout")
                if (uri !=null){
                    IoExecutors.ioExecutor.execute(SyncCallRunnable(uri,this,request,latch,response))
                }
                // Blocks the calling thread for up to 5 seconds; when the uri is null no runnable
                // is started, so the full 5 seconds pass and the preset timeout response is
                // returned after parseUri has already reported the error.
                latch.await(5L, TimeUnit.SECONDS)
                Log.d(TAG, "callSync, ${response.element}")
                return response.element as Response?
            }

            else -> return Response.NO_ACTION
        }
        return Response.SUCCESS
    }

    /**
     * Only a forced dispose releases tasks; a non-forced call leaves instances, ids and the
     * registry entry in place and goes straight to super.dispose.
     */
    override fun dispose(force: Boolean) {
        if (force) {
            for (instanceId in instanceIds) {
                val cachedInstance = InstanceManager.getInstance().getInstance(instanceId)
                val task = cachedInstance as NearmeTask?
                InstanceManager.getInstance().removeInstance(instanceId)
                task!!.release()
                Log.d(TAG, "instanceId $instanceId， release")
            }
            // The same hashCode key that registerObserver used, so this extension's whole task
            // list leaves the shared registry, while registered system observers and pendingQueue
            // stay as they are.
            val mObserverKey: Int = hashCode();
            Log.d("HapContentObserver", "release key: $mObserverKey")
            ContentObserverRegistry.observers.remove(mObserverKey)
            instanceIds.clear()
        }
        super.dispose(force)
    }

    /**
     * Permission is granted by the first of three checks that succeeds: a privilege lookup by
     * package name and current page path, the hybrid provider's bypass check, or a match against
     * providerUriWhitelist.
     */
    fun hasPermission(request: Request?, uri: Uri): Boolean {
        Log.d(TAG, "uri $uri")
        val privilegeResponse = PrivilegeChecker.getInstance()
            .getPrivilege(request?.applicationContext?.`package` ?: "", request?.view?.let {
                if (it !is RootView) ""
                else it.currentPage?.pageFile?.path ?: ""
            } ?: "")
        if (privilegeResponse.isPrivileged) {
            Log.e(TAG, "builtinrpk Privilege - channel")
            return true
        }
        val enginMgr = ServiceRegistry.instance
        val provider = enginMgr["hybrid"] as HybridProvider
        if (provider.isCheckByPass(request?.applicationContext?.context)) {
            Log.w(TAG, "check pass~~")
            return true
        }
        run {
            if (providerUriWhitelist == null) {
                Log.d(TAG, "providerUriWhitelist is null ,fetch again")
                request?.let {
                    var contentProviderClient: ContentProviderClient? = null
                    try {
                        val uri = Uri.parse("content://com.nearme.instant.card.status/*")
                        contentProviderClient =
                            AppContext.get().contentResolver.acquireUnstableContentProviderClient(uri)
                        val params = Bundle()
                        params.putString("pkg", it.hapEngine.packageName)
                        // The caller's package is sent as "pkg", and the returned Bundle's
                        // "providerUriWhitelist" list becomes the cached whitelist; a null client
                        // or null result leaves the cache null.
                        val call = contentProviderClient?.call("getUriWhitelist", null, params)
                        call?.apply {
                            providerUriWhitelist = getStringArrayList("providerUriWhitelist")
                        }
                    } catch (e: Exception) {
                        // Any failure of the remote call is logged and swallowed, so the check
                        // goes on with whatever whitelist is cached.
                        Logger2.error(TAG, "remoteCall exception: ${e.message}")
                    } finally {
                        contentProviderClient?.apply {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                release()
                            } else {
                                release()
                            }
                        }
                    }
                }
            }
        }
        // Entries are tried in order until UriMatcher.matches accepts one; an entry that throws
        // while parsing or matching is skipped, and an empty list yields false.
        providerUriWhitelist?.also {
            var pass = false
            for (config in it) {
                try {
                    val configUri = Uri.parse(config)
                    pass = UriMatcher.matches(configUri, uri)
                    if (pass) {
                        break
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "ignore config uri error")
                }
            }
            Log.d(TAG, "cache providerUriWhitelist: $providerUriWhitelist  pass: $pass")
            return pass
        }
        // Reached only when no whitelist could be obtained, so the uri is denied.
        return false
    }

    /**
     * The rate limit runs before the permission check, so a request that is later denied still
     * updates the timestamp for its key.
     */
    fun canExecute(request: Request?, uri: Uri): Boolean {
        // The key joins the uri and action with "_", so different actions on the same uri are
        // limited separately.
        val key = CallbackResponses.joinKey(uri.toString(), "_", request?.action ?: "")
        val curTime = SystemClock.elapsedRealtime()
        // A missing entry reads as 0 and counts as the first request for the key.
        val lastCheckTime = requestTimeCache[key] ?: 0L
        Log.d(TAG, "lastCheckTime is $lastCheckTime, canExecuteByStepTime key: $key")
        if (lastCheckTime == 0L) {
            requestTimeCache.put(key, curTime)
        } else {
            // A repeat within 1000 ms of the last accepted request is rejected without updating
            // the stored time. Example: accepted at 5000, then 5800 is rejected (800 ≤ 1000), and
            // 6100 passes (1100) and becomes the new stored time.
            if (curTime - lastCheckTime <= 1000) {
                Logger2.debug(TAG, "too many request");
                request?.apply {
                    callback?.callback(Response.TOO_MANY_REQUEST)
                }
                return false
            }
            requestTimeCache.put(key, curTime)
        }
        // A denied permission is reported to the callback as CODE_NO_PERMISSION.
        if (!hasPermission(request, uri)) {
            request?.apply {
                callback?.let { CallbackResponses.respondError(Response.CODE_NO_PERMISSION, "have no permission", it) }
            }
            return false
        }
        return true
    }

    companion object {
        private const val TAG = "NearmeContentResolver"
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getTask(request: Request?): NearmeTask? {
            val task = if (request == null) {
                null
            } else {
                InstanceManager.getInstance().getInstance(request.instanceId)
            }
            if (request != null) {
                Log.d(
                    TAG,
                    "getTask:  task:${task?.hashCode() ?: 0}  instantId:${request.instanceId}"
                )
                // Only a non-positive instanceId is reported to the callback; a positive id with
                // no registered instance returns null without any callback.
                if (request.instanceId <= 0) {
                    request.callback?.callback(
                        Response(
                            Response.CODE_ILLEGAL_ARGUMENT,
                            "task is null, instanceId = ${request.instanceId}"
                        )
                    )
                }
            }
            return task as NearmeTask?
        }

        @JvmStatic
        fun parseUri(request: Request?, isSerialize: Boolean): Uri? {
            var uri: Uri? = null
            if (request != null) {
                if (isSerialize) {
                    val serializeParams = request.serializeParams
                    try {
                        uri = Uri.parse(serializeParams.getString("uri"))
                        // A uri without a scheme, such as a bare path, is rejected in the same way
                        // as one that is missing or fails to parse.
                        if (uri.scheme == null) uri = null
                    } catch (e: Exception) {
                        // a missing or unparsable uri is reported below
                    }
                } else {
                    val jsonParams = request.jsonParams
                    try {
                        uri = Uri.parse(jsonParams.getString("uri"))
                        if (uri.scheme == null) uri = null
                    } catch (e: Exception) {
                        // a missing or unparsable uri is reported below
                    }
                }
                // On any failure the caller gets CODE_GENERIC_ERROR through its callback, if it
                // has one, and null is returned so the action stops.
                if (uri == null) {
                    val cb = request.callback
                    cb?.let { CallbackResponses.respondError(Response.CODE_GENERIC_ERROR, "uri is null", it) }
                    Log.e(
                        "ContentResolverTask",
                        "uri is null"
                    )
                }
            }
            return uri
        }
    }
}
