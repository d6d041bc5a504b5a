/*
 * Keeps a host's connection to an AIDL service in the activity's own package. start binds the
 * service, and onServiceConnected stores the bridge, watches the binder for death so it can
 * rebind, registers the IPC listener and replays queued calls. invokeAidlServerApi runs a call at
 * once when connected and alive, otherwise queues it and may bind again. onDestroy unregisters the
 * listener and unbinds. The lifecycle registry comes from a fragment found or added by tag on the
 * activity, so hosts sharing an activity share one registry.
 */
package com.syvonix.lib.applet.main.host

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder
import android.os.RemoteException
import android.webkit.ValueCallback

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.FinAppAIDLService
import com.syvonix.lib.applet.ipc.FinAppIpcStub
import com.syvonix.lib.applet.ipc.LaunchInfo
import com.syvonix.lib.applet.ipc.PendingApiCall
import com.syvonix.lib.applet.lifecycle.LifecycleFragment
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.lifecycle.LifecycleRegistry
import com.syvonix.lib.applet.lifecycle.LifecycleRegistryOwner
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.log.FLog

import java.util.concurrent.CopyOnWriteArrayList

abstract class HostBase constructor(
        @get:Keep
        open val activity: FragmentActivity,
        finAppInfo: FinAppInfo,
        persistent: Boolean,
        preload: Boolean,
        val pageList: List<String>?,
        val error: Error?
) : LifecycleRegistryOwner, LifecycleObserver {

    /**
     * Lazy, so the first access attaches this host as an observer; start reads it only to force
     * that.
     */
    @get:Keep
    override val lifecycleRegistry: LifecycleRegistry by lazy {
        attachLifecycle(this)
    }

    /**
     * True only when this instance is a ComponentHost2; computed once.
     */
    @get:Keep
    val isComponent: Boolean by lazy {
        this is ComponentHost2
    }

    /**
     * Calls made while not connected; onServiceConnected replays and clears them.
     */
    private var pendingApiCalls = CopyOnWriteArrayList<PendingApiCall>()
    /**
     * Set by the connection callbacks and read by invokeAidlServerApi to choose between running
     * and queueing a call.
     */
    @Volatile
    private var serviceConnected: Boolean = false
    /**
     * Guards unbindService in onDestroy so it only runs after a bindService call.
     */
    @Volatile
    private var serviceBound: Boolean = false
    /**
     * Only assigned in onServiceConnected; other readers check serviceConnected or isInitialized
     * first.
     */
    private lateinit var aidlServer: AppLoadBridge
    private val serviceConnection: ServiceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                aidlServer = AppLoadBridge.Stub.asInterface(binder)
                try {
                    binder?.also {
                        // On death, the recipient unlinks itself, notifies the subclass, then
                        // binds again so a new connection reruns this setup.
                        it.linkToDeath(object : IBinder.DeathRecipient {
                            override fun binderDied() {
                                it.unlinkToDeath(this, 0)
                                FLog.d("HostBase", "binderDied, Binder remote service once again")
                                this@HostBase.onBinderDied()
                                bindAidlService()
                            }
                        }, 0)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                // Set before onServiceReady and the replay, so calls made from there run directly
                // instead of being queued.
                serviceConnected = true
                onServiceReady()
                try {
                    // Registered on every connect, including reconnects after the binder dies.
                    aidlServer.registerListener(finAppCallback)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }

                FLog.d("HostBase", "onServiceConnected toBeInvokedAidlServerApi : $pendingApiCalls")
                // Replay the calls queued while disconnected, except listener (un)registration
                val copyPendingApiCalls = pendingApiCalls.toList()
                pendingApiCalls.clear()
                for (p in copyPendingApiCalls) {
                    if (p.apiName != "unregisterListener" && p.apiName != "registerListener") {
                        this@HostBase.invokeAidlServerApi(p.apiName, p.api)
                    }
                }
            }

            /**
             * Only clears the flag; aidlServer keeps its old value, and later calls are queued
             * until the next connect.
             */
            override fun onServiceDisconnected(name: ComponentName?) {
                serviceConnected = false
                FLog.d("HostBase", "onServiceDisconnected")
            }
        }
    }
    /**
     * One lazily built stub, so the same object is registered on connect and unregistered in
     * onDestroy.
     */
    private val finAppCallback: FinAppIpcStub by lazy(HostBaseServiceFactory(this, finAppInfo))

    @Volatile
    @get:Keep
    var finAppInfo: FinAppInfo = finAppInfo
    var isPersistent = persistent
    /**
     * When true, invokeAidlServerApi drops every call without queueing it.
     */
    var closed = false
    @get:JvmName("isPreload")
    val preload = preload
    /**
     * Set by start; invokeAidlServerApi measures its one-second rebind threshold from here.
     */
    private var startTime: Long = 0

    val appId: String @Keep get() = finAppInfo.appId

    @get:Keep
    abstract val appConfig: AppConfig
    @Keep
    abstract fun getAppConfigOrNull(): AppConfig?
    @Keep
    abstract fun getFinAppConfig(): FinAppConfig

    /**
     * Order matters: the registry is attached before binding, and the start time is recorded
     * after.
     */
    open fun start() {
        lifecycleRegistry
        bindAidlService()
        startTime = System.currentTimeMillis()
    }

    final override fun onCreate() {

    }

    /**
     * The listener is unregistered only if a connection ever happened and its binder is still
     * alive; a dead remote can't take the call.
     */
    override fun onDestroy() {
        if (::aidlServer.isInitialized) {
            if (aidlServer.asBinder().isBinderAlive) {
                try {
                    aidlServer.unregisterListener(finAppCallback)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
        // Unbinding is skipped when the service was never bound.
        if (serviceBound) {
            serviceBound = false
            activity.unbindService(serviceConnection)
        }
    }

    @Keep
    abstract fun moveTaskToFront()

    @Keep
    abstract fun sendToServiceJSBridge(event: String?, params: String?, viewId: Int? = null, valueCallback: ValueCallback<String>? = null)

    abstract fun handleMessage(launchInfo: LaunchInfo)

    abstract fun handleMessageWithCallback(launchInfo: LaunchInfo, callback: () -> Unit)

    abstract fun requestFromService(action: String, callback: FinSimpleCallback<String>)

    abstract fun onBinderDied()

    abstract fun getPageContent(callback: ValueCallback<String>?)

    abstract fun dispatchPendingEvent(event: String, params: String?)

    abstract fun callServiceJs(event: String?, params: String?, viewId: Int, callback: ValueCallback<String>?)

    abstract fun notifyServiceEvent(event: String, params: String)

    abstract fun onServiceReady()

    @Keep
    abstract fun capturePicture(scaledFromVideo: Boolean, callback: (bitmap: Bitmap?) -> Unit)

    /**
     * Explicit intent with the package and action set; BIND_AUTO_CREATE creates the service if it
     * isn't running.
     */
    private fun bindAidlService() {
        FLog.d("HostBase", "bindService")
        val packageName = activity.packageName
        val intent = Intent(activity, FinAppAIDLService::class.java)
                .setPackage(packageName)
                .setAction("$packageName.action.APP_AIDL_SERVER")
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        serviceBound = true
    }

    /**
     * Reuses the registry of an existing tagged LifecycleFragment, otherwise adds a new one with
     * commitNowAllowingStateLoss so it is attached before this returns.
     */
    private fun attachLifecycle(observer: LifecycleObserver): LifecycleRegistry {
        val fm = activity.supportFragmentManager
        val f = fm.findFragmentByTag(LIFECYCLE_HOST_FRAGMENT_TAG)
        if (f is LifecycleFragment) {
            return f.lifecycleRegistry.also {
                it.addObserver(observer)
            }
        }
        return LifecycleFragment().apply {
            lifecycleRegistry.addObserver(observer)
            fm.beginTransaction().add(this, LIFECYCLE_HOST_FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
        }.lifecycleRegistry
    }

    /**
     * Each call is run, queued or dropped. Example: startTime 10,000 ms, disconnected; a call at
     * 10,500 is queued without rebinding, a call at 11,200 is queued and bindService is called
     * again.
     */
    fun invokeAidlServerApi(apiName: String, api: (AppLoadBridge) -> Any?) {
        if (closed) return

        if (!serviceConnected)
            FLog.d("HostBase", "invokeAidlServerApi $apiName isServiceConnected:false")

        if (serviceConnected) {
            FLog.d("HostBase", "invokeAidlServerApi $apiName invoked")
            try {
                val binder = aidlServer.asBinder()
                // A dead binder drops the call; it is not queued for the next connect.
                if (binder.isBinderAlive) {
                    api(aidlServer)
                } else {
                    FLog.w("HostBase", "invokeAidlServerApi:$apiName, Binder is dead")
                }
            } catch (e: Exception) {
                // Failures from the call itself are logged and not rethrown to the caller.
                FLog.e("HostBase", "invokeAidlServerApi:$apiName", e)
            }
        } else {
            // Queued entries keep their name so the replay can filter listener registration out.
            pendingApiCalls.add(PendingApiCall(apiName, api))
            val currentTime = System.currentTimeMillis()
            // Bind again once more than a second has passed since start
            if (currentTime - startTime > 1000) {
                bindAidlService()
            }
        }
    }

    abstract fun closeApplet(batchClose: Boolean = false)

    companion object {
        private const val LIFECYCLE_HOST_FRAGMENT_TAG = "lifecycle_host_fragment_tag"
    }
}
