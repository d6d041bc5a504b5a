/*
 * Runs one of many small, unrelated jobs as a Runnable. The integer taskType picks the job, and
 * the job reads its two inputs from first and second, which each branch casts to the types it
 * expects. The jobs include a recovery notice after the MSP version rises, starting a proxied
 * activity, package check-update and fetch calls over a bound service, icon drawable loading with
 * a weak cache, channel shutdown on timeout, root view errors, and card frontend events and data.
 * Instances share state only through static holders such as AppCrashManager.listenersByProcess and
 * IconDrawableCache.cache. The caller must pair taskType with inputs of the right types, or the
 * casts throw ClassCastException when run executes.
 */
package com.heytap.mspsdk.core.crash

import app.core.v100800.CardView
import app.runtime.shared.v100800.PageEvent
import app.runtime.shared.v100800.ProviderAction
import app.core.v100800.CardErrorView
import app.core.v100800.Logger2
import app.core.v100800.DispatchAdapter
import app.core.v100800.EngineManager
import app.core.v100800.BatchAnimator as BatchAnimator2
import app.core.v100800.ContextInitializer
import app.core.v100800.RouterAction
import app.core.v100800.TimeoutTask2
import app.core.ChannelTask
import app.core.v100800.AppContext
import app.core.v100800.RouterUtils
import app.core.v100800.MainHandlerDispatcher
import app.core.v100800.InstallListener
import app.core.v100800.CardPackageService
import app.core.v100800.CheckUpdateTask
import app.core.v100800.DefaultInitCallback
import app.core.v100800.ImageLoadCallback
import app.core.v100800.FetchTask
import app.core.v100800.InitCallback
import app.core.v100800.IconDrawableCache
import app.core.v100800.SdkInitializer
import app.core.v100800.ReportHandler
import app.instant.engine.v100800.RenderAction
import app.instant.engine.v100800.ComponentAction
import app.instant.engine.v100800.DocumentActionApplier
import app.core.v100800.CardImpl
import app.core.v100800.CheckUpdateCallback
import app.core.v100800.FileFetchCallback
import app.core.v100800.UriLoader
import app.core.v100800.PackageFetchClient
import app.core.v100800.TaskRunner
import app.core.v100800.PackageEventListener
import app.core.v100800.RenderNode2
import android.animation.Animator
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.heytap.mspsdk.core.MspPackageInfo
import com.heytap.mspsdk.log.MspLog
import com.heytap.mspsdk.proxy.ProxyRequest
import com.heytap.mspsdk.proxy.PreConnectCoreInterceptor
import com.heytap.nearx.tangramconfig.api.CheckUpdateStatus
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener
import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.balance.BalanceTask
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import org.brivirel.bridge.CallbackContextHolder
import org.brivirel.bridge.HostCallbackManager
import org.brivirel.bridge.HybridRequest
import org.brivirel.bridge.InstanceManager
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.card.api.CardLifecycleCallback
import org.brivirel.features.batchanimator.BatchAnimator
import org.brivirel.features.channel.Channel
import org.brivirel.render.PageException
import org.brivirel.render.RootView
import org.json.JSONObject

/**
 * taskType selects the branch in run, and the meaning of first and second depends wholly on it;
 * for example, for 8 first is a PackageFetchClient and second a CheckUpdateTask. Any taskType
 * without its own branch, including 25 and anything above 28, falls into the else branch. That
 * branch treats first as a JsonCardFrontend and second as a JSON string.
 */
class CrashListenerTask constructor(
    val taskType: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Builds the SDK init job as taskType 14, with the callback stored as first and the context as
     * second, the order in which branch 14 reads them.
     */
    constructor(context: Context, callback: DefaultInitCallback) : this(14, callback, context)

    /**
     * Runs on whatever thread the Runnable is posted to; only branch 13 explicitly hands its
     * result to another thread. Several branches return from run itself rather than just leaving
     * the when.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val manager = first as AppCrashManager
                val context = second as Context
                // The stored version lives under key_version_code in the private sp_common_file
                // preferences. A missing key reads as 0, so when nothing has been stored yet no
                // listener is notified.
                val sharedPreferences = context.applicationContext.getSharedPreferences("sp_common_file", Context.MODE_PRIVATE)
                val previousVersion = sharedPreferences.getInt("key_version_code", 0)
                if (previousVersion > 0) {
                    val packageInfo = MspPackageInfo.of(context)
                    val versionCode = packageInfo.versionCode
                    val name = packageInfo.name
                    // notify the listeners only when the MSP version grew since the stored one
                    if (versionCode > previousVersion) {
                        // Locking on the manager keeps prepareRecover and the listener walk from
                        // interleaving with any other code that synchronizes on the same manager
                        // object.
                        synchronized(manager) {
                            manager.prepareRecover(context)
                            // Each process name in listenersByProcess is visited, and a name whose
                            // list is null or empty is skipped. Example: stored 100 and installed
                            // 105 means every registered listener hears (name, 105, package name);
                            // installed 100 or lower means nothing is sent.
                            for (instanceName in AppCrashManager.listenersByProcess.keys as Set<String>) {
                                val listeners = AppCrashManager.listenersByProcess[instanceName] as List<MspProcessCrashListener>?
                                if (listeners != null && listeners.size > 0) {
                                    for (listener in listeners) {
                                        listener.onMspProcessRecover(instanceName, versionCode, name)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Here second, not first, holds the Runnable; first is not read.
            1 -> (second as Runnable).run()
            2 -> {
                val interceptor = first as PreConnectCoreInterceptor
                val request = second as ProxyRequest

                try {
                    // markStep records the stage reached, so the request's trace shows
                    // startActReal before the attempt and startActivityEpt if it threw.
                    request.markStep("startActReal")
                    interceptor.startActivity(request)
                } catch (ex: java.lang.Exception) {
                    request.markStep("startActivityEpt")
                    ex.printStackTrace()
                    MspLog.e("PreConnectCoreInterceptor", ex)
                    // After a failed start, every latch in the connect state that is still above
                    // zero is counted down once, so threads waiting on it are released; latches
                    // already at zero are skipped.
                    val countDownLatches = interceptor.connectState.latches.values as Collection<CountDownLatch>
                    if (countDownLatches.isNotEmpty()) {
                        for (countDownLatch in countDownLatches) {
                            if (countDownLatch.count > 0L) {
                                countDownLatch.countDown()
                            }
                        }
                    }
                    MspLog.iIgnore("PreConnectCoreInterceptor", "start Activity error latch countDown()")
                }
            }

            // The built InnerConfigUpdateListener tells its listeners in onCheckUpdateStatus.
            3 -> (first as InnerConfigUpdateListener).onCheckUpdateStatus(second as CheckUpdateStatus)
            // Both casts are nullable, so null inputs reach TrackBalanceManager.execute unchanged.
            4 -> TrackBalanceManager.execute(first as BalanceTask?, second as TrackBalanceManager?)
            5 -> HostCallbackManager.b(first as CallbackContextHolder?, second as String?)
            // A bundle without a url entry passes the empty string as the default.
            6 -> (first as CardView).handleCardVersionChange((second as Bundle).getString("url", ""))
            7 -> {
                val errorView = first as CardErrorView
                val rootView = second as RootView
                // Both fields change even when the root view has no request, in which case load is
                // skipped.
                errorView.r = false
                errorView.s++
                // The error view's retry (s counts them): the root view loads its request again.
                rootView.request?.let { rootView.load(it) }
            }
            8 -> {
                val client = first as PackageFetchClient
                val task = second as CheckUpdateTask
                // The task's fields are read out first so the same values go to the service call
                // and, on failure, to takeInstallListeners to find the matching listeners.
                val pkg = task.pkg
                val path = task.path
                val force = task.force
                val versionCode = task.versionCode
                val type = task.type
                val silent = task.silent
                val service = client.service
                val builtInRpkParam = task.builtInRpkParam
                // The service is used only while its binder is alive; otherwise the else branch
                // fails the waiting listeners at once.
                if (service != null && service.asBinder().isBinderAlive) {
                    try {
                        val context = AppContext.getAppContext()
                        // A card platform version below 25 returns without calling the service and
                        // without notifying any listener.
                        if (PackageFetchClient.getCardPlatformVersion(context) < 25) {
                            Logger2.i("PackageFetchClient", "checkUpdateAndFetch: platform not support")
                            return
                        }
                        // The extras bundle always carries type. It carries the three builtInRpk
                        // keys only when a built-in rpk param is present.
                        val bundle = Bundle()
                        bundle.putString("type", type)
                        if (builtInRpkParam != null) {
                            bundle.putString("builtInRpkPath", builtInRpkParam.rpkPath)
                            bundle.putInt("builtInRpkLoadStrategy", builtInRpkParam.loadStrategy)
                            bundle.putInt("builtInRpkVersionCode", builtInRpkParam.locVer)
                        }
                        val fetchService = client.service!!
                        val packageName = AppContext.getAppContext().packageName
                        // The callback keeps the client, version code, rpk param and silent flag
                        // for when the service reports its result.
                        val callback = CheckUpdateCallback(client, versionCode, builtInRpkParam, silent)
                        (fetchService as CardPackageService).checkUpdateAndFetch(
                            packageName, pkg, path, force, versionCode, bundle, callback
                        )
                        return
                    } catch (ex: java.lang.Exception) {
                        Logger2.e("PackageFetchClient", "Fetch failed: Exception thrown", ex)
                        // takeInstallListeners gets the same pkg, path, versionCode and rpk param
                        // as the request, and each listener it returns gets onResult with -1 and
                        // 110.
                        val listeners = client.takeInstallListeners(pkg, path, versionCode, builtInRpkParam)
                                as List<InstallListener>?
                        if (listeners != null) {
                            for (listener in listeners) {
                                listener.onResult(-1, pkg, 110, path)
                            }
                        }
                    }
                } else {
                    Logger2.i("PackageFetchClient", "binder died")
                    val listeners = client.takeInstallListeners(pkg, path, versionCode, builtInRpkParam)
                            as List<InstallListener>?
                    if (listeners != null) {
                        for (listener in listeners) {
                            // With a dead binder the listeners are also told onComplete(false), which
                            // the exception path does not do.
                            listener.onComplete(false)
                            listener.onResult(-1, pkg, 110, path)
                        }
                    }
                    // bindState goes back to 0 only on the dead-binder path; the exception path
                    // leaves it as it was.
                    client.bindState = 0
                }
            }
            9 -> {
                val client = first as PackageFetchClient
                val task = second as FetchTask
                val pkg = task.pkg
                val path = task.path
                val force = task.force
                val service = client.service
                val builtInRpkParam = task.builtInRpkParam
                if (service != null && service.asBinder().isBinderAlive) {
                    try {
                        val context = AppContext.getAppContext()
                        val platformVersion = PackageFetchClient.getCardPlatformVersion(context)
                        val callback = FileFetchCallback(client, builtInRpkParam)
                        // Platform 24 and up uses fetchWithExtras, with extras left null when
                        // there is no built-in rpk param; older platforms call plain fetch, which
                        // takes no extras. Example: version 23 with an rpk param calls fetch
                        // without the rpk fields, while the FileFetchCallback still holds the
                        // param.
                        if (platformVersion >= 24) {
                            var extras: Bundle? = null
                            if (builtInRpkParam != null) {
                                val bundle = Bundle()
                                bundle.putString("builtInRpkPath", builtInRpkParam.rpkPath)
                                bundle.putInt("builtInRpkLoadStrategy", builtInRpkParam.loadStrategy)
                                bundle.putInt("builtInRpkVersionCode", builtInRpkParam.locVer)
                                extras = bundle
                            }
                            val fetchService = client.service!!
                            val packageName = AppContext.getAppContext().packageName
                            (fetchService as CardPackageService).fetchWithExtras(
                                packageName, pkg, path, extras, force, callback
                            )
                        } else {
                            val fetchService = client.service!!
                            val packageName = AppContext.getAppContext().packageName
                            (fetchService as CardPackageService).fetch(packageName, pkg, path, force, callback)
                        }
                    } catch (ex: java.lang.Exception) {
                        Logger2.e("PackageFetchClient", "Fetch failed: Exception thrown", ex)
                        // Failures here use takeFetchListeners, and each listener gets
                        // onFetchFailed with -1 and 110; neither path of this branch calls
                        // onComplete.
                        val listeners = client.takeFetchListeners(pkg, path, builtInRpkParam) as List<PackageEventListener>?
                        if (listeners != null) {
                            for (listener in listeners) {
                                listener.onFetchFailed(-1, pkg, 110, path)
                            }
                        }
                    }
                } else {
                    Logger2.i("PackageFetchClient", "binder died")
                    val listeners = client.takeFetchListeners(pkg, path, builtInRpkParam) as List<PackageEventListener>?
                    if (listeners != null) {
                        for (listener in listeners) {
                            listener.onFetchFailed(-1, pkg, 110, path)
                        }
                    }
                    // As in branch 8, only the dead-binder path resets bindState to 0.
                    client.bindState = 0
                }
            }
            // A null callback is passed through as is.
            10 -> (first as CardImpl).setLifecycleCallback(second as CardLifecycleCallback?)
            11 -> {
                val dispatcher = first as CardImpl
                (second as CardView).onCardDestroy2()
                // The hybrid manager of the CardImpl's root view is removed from the
                // HostCallbackManager singleton after the card view's destroy call.
                HostCallbackManager.getInstance().removeHostCallback(dispatcher.rootView.getHybridManager())
            }
            // second is handed to dispatch without any cast.
            12 -> (first as MainHandlerDispatcher).dispatch(second)
            13 -> {
                val uri = first as Uri?
                val callback = second as ImageLoadCallback?
                var drawable: Drawable? = null
                // The cache maps keys from getCacheKey to weak references of
                // Drawable.ConstantState. Entries can therefore be cleared by the garbage
                // collector, and each hit builds a fresh Drawable through newDrawable with the app
                // resources.
                val cacheKey = IconDrawableCache.getCacheKey(uri)
                val smallIconDrawableMap = IconDrawableCache.cache
                if (cacheKey != null) {
                    val reference = smallIconDrawableMap.get(cacheKey) as WeakReference<*>?
                    if (reference != null) {
                        val constantState = reference.get() as Drawable.ConstantState?
                        if (constantState == null) {
                            // A reference whose state was collected is removed, which leaves
                            // drawable null so the load path below runs.
                            smallIconDrawableMap.remove(cacheKey)
                        } else {
                            drawable = constantState.newDrawable(AppContext.getContext().resources)
                        }
                    }
                }
                if (null == drawable) {
                    val keys = smallIconDrawableMap.keys
                    if (null != keys && keys.size > 0) {
                        // Keys are copied into a HashSet first, so removals happen while iterating
                        // the copy rather than the map's live key view.
                        val keyCopy: MutableSet<String> = HashSet()
                        keyCopy.addAll(keys as Set<String>)
                        // drop stale entries that belong to the same uri
                        for (key in keyCopy) {
                            // Every non-empty key whose text contains the uri string is removed,
                            // not only the exact key, so all older entries tied to this uri go
                            // before the fresh load.
                            if (!TextUtils.isEmpty(key) && key.contains(uri!!.toString())) {
                                smallIconDrawableMap.remove(key)
                            }
                        }
                    }
                    var loaded: Drawable? = null
                    if (uri != null) {
                        var stream: InputStream? = null
                        try {
                            val context = AppContext.getContext()
                            stream = context.contentResolver.openInputStream(uri)
                            // The uri string serves as the source name. A null result, a
                            // FileNotFoundException or an IllegalStateException leaves loaded
                            // null; any other exception propagates out of run.
                            loaded = Drawable.createFromResourceStream(context.resources, null, stream, uri.toString())
                        } catch (ex: FileNotFoundException) {
                            Logger2.e("BitmapUtils", "createDrawable: ", ex)
                        } catch (ex: IllegalStateException) {
                            Logger2.e("BitmapUtils", "createDrawable: ", ex)
                        } finally {
                            try {
                                // The stream is closed whether or not decoding succeeded, and an
                                // IOException on close is ignored.
                                stream?.close()
                            } catch (ex: IOException) {
                            }
                        }
                    }
                    if (null != loaded) {
                        // Only the constant state is cached, under a key recomputed from the uri,
                        // so later hits build their own drawables from it.
                        val constantState = loaded.constantState
                        val newKey = IconDrawableCache.getCacheKey(uri)
                        if (null != newKey) {
                            smallIconDrawableMap[newKey] = WeakReference(constantState)
                        }
                    }
                    drawable = loaded
                }
                // The callback is always invoked, even with a null drawable, through the executor
                // rather than on this thread: the main thread, as it sets the image on a view (chosen here).
                org.brivirel.common.executors.Executors.ui().execute(TaskRunner(callback, drawable, uri, 6))
            }
            // The constructor stored the callback in first and the context in second; this call
            // passes them back in initialize's order of context, then callback.
            14 -> SdkInitializer.initialize(second as Context?, first as InitCallback?)
            15 -> {
                val handler = first as ReportHandler
                val params = second as Map<String, Any>?
                try {
                    // Any exception from report is printed and swallowed, so a failed report never
                    // escapes run.
                    handler.report(params)
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
            16 -> {
                val loader = first as UriLoader
                // The uri is loaded with the source of the loader's own current request.
                loader.load(second as Uri?, loader.request.source)
            }
            17 -> (first as ContextInitializer).init(second as Context?)
            18 -> {
                val batchAnimator: BatchAnimator = first as BatchAnimator
                val request = second as Request
                // The animator field is created on first use, so the null check below only guards
                // the read that follows.
                if (batchAnimator.animator == null) {
                    batchAnimator.animator = BatchAnimator2()
                }
                val animator: Animator? = batchAnimator.animator
                if (animator != null) {
                    val listener = org.brivirel.features.batchanimator.AnimatorResultListener(
                        request.callback,
                        batchAnimator.animator!!
                    )
                    // The listener count before clearing is logged. All earlier listeners are then
                    // dropped, so only this request's AnimatorResultListener hears the animator,
                    // and a later request replaces it in turn.
                    val previousListenerCount = animator.listeners?.size
                    Log.d(
                        "ViewTransitionAnimator",
                        "registerListener: $listener, size: $previousListenerCount"
                    )
                    animator.listeners?.clear()
                    animator.addListener(listener)
                }
            }
            19 -> {
                // Channel's hide posts this kind with its TimeoutTask2(4, channel) as first.
                val autoClose = first as TimeoutTask2
                val pkg = second as String?
                val channel = autoClose.target as Channel
                // The channel's one worker holder and its one method: drop the work still queued.
                channel.manager.release()
                Log.w("Channel", "doCloseDelay, hap: " + channel.packageName)
                // One Response, with code 1005 and its message, is reused to close every open
                // connection below.
                val response = Response(1005, "channel suicide itself because of out of time")
                val instanceIds = channel.instanceIds
                // Each id is removed from InstanceManager before its task is examined, so ids with
                // no task are simply dropped.
                for (id in instanceIds as CopyOnWriteArraySet<Int>) {
                    val instanceManager = InstanceManager.getInstance()
                    val instance = instanceManager.getInstance(id) as ChannelTask?
                    instanceManager.removeInstance(id)
                    if (instance == null) {
                        continue
                    }
                    val connection = instance.client
                    val state = connection.status
                    // an open connection is closed with the response before the instance goes away
                    if (1 == state || 2 == state) {
                        connection.close(response.code, response.content as String, true, DispatchAdapter(channel, instance, 13))
                        continue
                    }
                    instance.release()
                }
                // The id set is cleared only after the loop. CopyOnWriteArraySet lets the loop
                // walk a snapshot even if ids are added or removed meanwhile.
                instanceIds.clear()
                if (!TextUtils.isEmpty(pkg)) {
                    // The 3405 event is recorded only when the package name is non-empty.
                    EngineManager.getInstance().recordEvent(pkg, "3405", null)
                }
            }
            20 -> {
                val rootView = first as RootView
                // The load state is reported as true only when the node's type is 10, and false
                // for any other type.
                rootView.onLoadStateChanged((second as RenderNode2).type == 10)
            }
            21 -> {
                val rootView = first as RootView
                val action = second as RenderAction?
                try {
                    // A failed component action sets hasError and hands the exception to the frontend
                    // instead of throwing.
                    DocumentActionApplier.apply(action as ComponentAction?, rootView.document)
                } catch (ex: java.lang.Exception) {
                    Logger2.e("RootView", "applyComponentAction", ex)
                    rootView.hasError = true
                    rootView.frontend.notifyError(ex)
                }
            }
            // Branches 22 to 24 pass the fixed codes 1012, 1005 and 1000, each with a message
            // taken from the string, PageException or Exception given.
            22 -> (first as RootView).notifyError(1012, second as String?)
            23 -> (first as RootView).notifyError(1005, (second as PageException).message)
            24 -> (first as RootView).notifyError(1000, (second as Exception).message)
            26 -> {
                val event: PageEvent? = first as PageEvent?
                val frontend = second as org.brivirel.render.lite.JsonCardFrontend
                if (event != null) {
                    val eventName = event.eventName
                    // Only change and complete events are dispatched; any other event, or a null
                    // event, does nothing.
                    if ("change" == eventName || "complete" == eventName) {
                        var action: Any? = null
                        try {
                            // A throwing dispatch is printed and then treated as no action.
                            action = frontend.dispatchEvent(event)
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                        if (action != null) {
                            Log.d("JsonCardFrontend", "1 event: $action")
                            // Only a ProviderAction result is forwarded; any other non-null result
                            // is logged as unsupported.
                            if (action is ProviderAction) {
                                frontend.sendActionToProvider(action)
                            } else {
                                Log.w("JsonCardFrontend", "unsupported event $action")
                            }
                        }
                    }
                }
            }
            27 -> {
                val events = first as List<PageEvent>?
                val frontend = second as org.brivirel.render.lite.JsonCardFrontend
                if (events != null) {
                    var action: Any? = null
                    for (event in events) {
                        // The loop walks the events in order and stops at the first click whose
                        // bubble dispatch returns a non-null action. Non-click events, null
                        // results and throwing dispatches move on to the next event, and action
                        // keeps the last value it was assigned.
                        val isClick: Boolean? = event.eventName?.equals("click")
                        if (!isClick!!) {
                            continue
                        }
                        try {
                            action = frontend.dispatchBubbleEvent(event.pageId, event.nodeId, event.eventName)
                            if (action == null) {
                                continue
                            }
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                            continue
                        }
                        break
                    }
                    if (action != null) {
                        Log.d("JsonCardFrontend", "event: $action")
                        if (action is RouterAction) {
                            // Each uri becomes a HybridRequest carrying the frontend's package and
                            // the action's params. If no uri routes, run still returns without
                            // logging the action as unsupported.
                            for (urlStr in action.uris) {
                                val builder = HybridRequest.Builder()
                                builder.pkg(frontend.appInfo.`package`)
                                builder.uri(urlStr)
                                builder.params(action.params)
                                val request = builder.build()
                                // stop at the first uri that could be routed
                                if (RouterUtils.route(frontend.context, frontend.rootView, request)) {
                                    return
                                }
                            }
                            return
                        }
                        // A ProviderAction is sent to the provider as in branch 26; any other
                        // action type falls through to the warning.
                        if (action is ProviderAction) {
                            frontend.sendActionToProvider(action)
                            return
                        }
                        Log.w("JsonCardFrontend", "unsupported event $action")
                    }
                }
            }
            28 -> {
                val locale = first as Locale?
                val frontend = second as org.brivirel.render.lite.JsonCardFrontend
                val configuration = JSONObject()
                // With a null locale isRtl is false and __language__ is left out, since
                // JSONObject.put with a null value removes the key.
                val isRtl = if (locale != null) TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL else false
                configuration.put("isRtl", isRtl)
                configuration.put("__language__", locale?.language)
                val h = frontend.router
                if (h != null) {
                    // updateData gets true here and false in the else branch. Without a router the
                    // configuration is dropped.
                    h.updateData(configuration, true)
                }
                locale?.language
            }
            else -> {
                // Every unlisted taskType lands here, so second must be a JSON object string. When
                // a router is present, an invalid string makes the JSONObject constructor throw a
                // JSONException out of run.
                val frontend = first as org.brivirel.render.lite.JsonCardFrontend
                val h = frontend.router
                if (h != null) {
                    // The page's ui data goes into the view model; only changed values notify (chosen here).
                    h.updateData(JSONObject(second as String), false)
                }
            }
        }
    }
}
