/*
 * Gives the host the device location by reading it from a system scene service's content provider.
 * getLocation wraps one query in a LocationFuture and runs it on the io executor. Callers that
 * arrive while that query runs are queued on the same future, and done() hands the result to all
 * of them. It then clears the pending slot, so the next call starts a fresh query.
 * LocationObserver is a process-wide cache that queries the provider again only after a content
 * change, when the cached value is invalid, or when it is older than five minutes. Its
 * content-observer registration is reference-counted across startObserving and stopObserving.
 */
package org.brivirel.features.geolocation.provider

import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.location.Location
import android.net.Uri
import android.os.Build
import android.util.Log
import com.nearme.common.util.AppUtil
import com.nearme.instant.xcard.provider.HostLocationAsyncProvider
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.ThreadUtils

class SceneLocationProvider : HostLocationAsyncProvider() {
    companion object {
        const val TAG = "SceneLocationProvider"
        const val SCENE_SERVICE_PACKAGE = "com.coloros.sceneservice"
        const val SCENE_PROVIDER_AUTHORITY = "${SCENE_SERVICE_PACKAGE}.scenesprovider"
        const val PHONE_STATUS_URI = "content://$SCENE_PROVIDER_AUTHORITY/phone_status"
        const val SUPPORT_VERSION_KEY = "support_version_internal"
        const val PERMISSION_SCENE = "oppo.permission.OPPO_COMPONENT_SAFE"

        /**
         * Computed once, on the first isSceneEnabled call, from the app context; the result then
         * stays fixed for the process.
         */
        private val supportScene = lazy {
            val context = AppUtil.getAppContext()
            readSupportMeta(context)
        }

        fun isSceneEnabled(): Boolean {
            return supportScene.value
        }

        // A cached location older than five minutes is queried again.
        private fun isStale(location: Location?): Boolean {
            return System.currentTimeMillis() - (location?.time ?: 0L) > (5 * 60 * 1000)
        }

        /**
         * True only when the app holds the scene permission and the scene service's manifest
         * metadata sets the support key to true. A missing package, missing metadata or any
         * exception yields false.
         */
        private fun readSupportMeta(ctx: Context): Boolean = try {
            if (AppUtil.hasPermission(ctx, PERMISSION_SCENE)) {
                val ai = ctx.packageManager.getApplicationInfo(
                    SCENE_SERVICE_PACKAGE,
                    PackageManager.GET_META_DATA
                )
                ai.metaData?.getBoolean(SUPPORT_VERSION_KEY, false) ?: false
            } else false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        /**
         * Bounds are inclusive: latitude 90.0 passes and 90.1 fails. A null location returns
         * false.
         */
        fun isValid(location: Location?): Boolean {
            location?.let {
                if (it.latitude < -90) return false
                if (it.latitude > 90) return false
                if (it.longitude < -180) return false
                if (it.longitude > 180) return false
                return true
            } ?: return false
        }
    }

    /**
     * Shared query in flight; set on submission and cleared by done().
     */
    private var mPendingTask: LocationFuture? = null
    /**
     * Guards against double counting: repeated startObserving calls raise the observer count only
     * once.
     */
    private var observing = false

    override fun getExtractLocation(callback: HostLocationAsyncProvider.LocationCallback?) {
        TODO("Not yet implemented")
    }

    /**
     * A finished task delivers its stored result at once. A running task queues the callback. With
     * no task, a new future is created and submitted.
     */
    override fun getLocation(locationCallback: HostLocationAsyncProvider.LocationCallback) {
        val task = mPendingTask
        if (task != null) {
            if (task.isDone) {
                locationCallback.onGetLocation(task.get())
            } else {
                task.addCallback(locationCallback)
            }
        } else {
            mPendingTask = LocationFuture(locationCallback, Callable { getCurrentLocation() })
            // The future itself is run, not the bare Callable, so done() fires and dispatches the
            // queued callbacks.
            Executors.io().submit(Callable { mPendingTask?.run() })
        }
    }

    private inner class LocationFuture(
        locationCallback: LocationCallback,
        callable: Callable<Location?>
    ) :
        FutureTask<Location?>(callable) {
        /**
         * LinkedHashSet keeps the order callbacks were added in and drops a callback that is added
         * twice.
         */
        private val callbacks: MutableSet<LocationCallback> = LinkedHashSet()

        init {
            addCallback(locationCallback)
        }

        /**
         * Shares a lock with done(), so a callback is either queued before the dispatch loop or
         * served directly, and never falls between the two.
         */
        fun addCallback(locationCallback: LocationCallback) {
            synchronized(callbacks) {
                if (isDone) {
                    // The task has completed, so get() returns without waiting.
                    locationCallback.onGetLocation(get())
                } else {
                    callbacks.add(locationCallback)
                }
            }
        }

        /**
         * FutureTask calls this on the executor thread once the callable finishes, so callbacks
         * run on that thread, not on the caller's.
         */
        override fun done() {
            super.done()
            synchronized(callbacks) {
                for (callback in callbacks) {
                    callback.onGetLocation(get())
                }
                callbacks.clear()
            }
            // After this, getLocation queries again instead of reusing this result.
            mPendingTask = null
        }
    }

    fun getCurrentLocation(): Location? = LocationObserver.queryLastLocation()

    fun isObserving() = observing

    fun startObserving() {
        if (!observing) {
            LocationObserver.requestRegister()
            observing = true
        }
    }

    /**
     * Changes the flag without registering or unregistering, so it can fall out of step with the
     * observer count.
     */
    fun setObserving(observing: Boolean) {
        this.observing = observing
    }

    fun stopObserving() {
        if (this.observing) {
            LocationObserver.requestUnregister()
            this.observing = false
        }
    }

    /**
     * No handler is given, so onChange is not posted to any looper.
     */
    object LocationObserver : ContentObserver(null) {
        init {
            Log.d(TAG, "init LocationObserver")
        }

        /**
         * Counts outstanding registrations. Only the 0→1 and 1→0 transitions touch the content
         * resolver.
         */
        private val observerCount = AtomicInteger(0)
        /**
         * Starts true, so the first query always reads the provider.
         */
        private val needsRefresh = AtomicBoolean(true)

        private var lastLocation: Location? = null

        /**
         * Synchronized so that checking the cache and refreshing it happen as one step for
         * concurrent callers.
         */
        @Synchronized
        fun queryLastLocation(): Location? {
            if (needsRefresh.get() || !isValid(lastLocation) || isStale(
                    lastLocation
                )
            ) {
                val resolver = AppUtil.getAppContext().contentResolver
                // An unstable client keeps a crash in the provider's process from taking this app
                // down with it.
                val client =
                    resolver.acquireUnstableContentProviderClient(SCENE_PROVIDER_AUTHORITY)
                client?.let {
                    try {
                        it.query(
                            Uri.parse(PHONE_STATUS_URI), arrayOf(
                                "LATITUDE",
                                "LONGITUDE",
                                "LAST_SUCCESSFUL_UPDATE_LOCATION_TIME",
                            ), null, null, null,
                        )?.use { cursor ->
                            if (cursor.moveToNext()) {
                                // A row with either coordinate exactly 0.0 is ignored.
                                // lastLocation and the refresh flag stay as they were, so the next
                                // call queries again.
                                if (cursor.getDouble(0) != 0.0 && cursor.getDouble(1) != 0.0) {
                                    lastLocation =
                                        Location("Scene")
                                            .apply {
                                                latitude = cursor.getDouble(0)
                                                longitude = cursor.getDouble(1)
                                                // The time is the provider's last successful update
                                                // time, which isStale compares against the wall
                                                // clock.
                                                time = cursor.getLong(2)
                                                Log.d(
                                                    TAG,
                                                    "LAST_SUCCESSFUL_UPDATE_LOCATION_TIME: ${Date(this.time)}"
                                                )
                                            }
                                    // Only a successful read clears the flag. A null cursor, an
                                    // empty cursor or an exception leaves it set.
                                    needsRefresh.compareAndSet(true, false)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        @Suppress("DEPRECATION")
                        it.release()
                    } else {
                        @Suppress("DEPRECATION")
                        it.release()
                    }
                }
            }
            // If the query fails and nothing was cached, this is null. A cached value may also be
            // returned after a failed refresh.
            return lastLocation
        }

        /**
         * On the main thread, registration is handed to the background executor; on any other
         * thread it runs inline. Example: the first caller sees 0 and registers, and a second
         * caller sees 1 and only increments.
         */
        fun requestRegister() {
            val runnable = Runnable {
                synchronized(observerCount) {
                    if (observerCount.getAndIncrement() == 0) {
                        val resolver = AppUtil.getAppContext().contentResolver
                        resolver.registerContentObserver(
                            Uri.parse(PHONE_STATUS_URI),
                            true, this
                        )
                        Log.d(TAG, "registerContentObserver")
                    }
                }
            }
            if (ThreadUtils.isInMainThread()) {
                Executors.background()
                    .execute(runnable)
            } else {
                runnable.run()
            }
        }

        fun requestUnregister() {
            val runnable = Runnable {
                synchronized(observerCount) {
                    // Example: going from 2 to 1 keeps the observer registered, and going from 1
                    // to 0 unregisters it. The refresh flag is set in both cases, since updates
                    // stop arriving once unregistered.
                    if (observerCount.decrementAndGet() == 0) {
                        AppUtil.getAppContext().contentResolver.unregisterContentObserver(this)
                        Log.d(TAG, "unregisterContentObserver")
                    }
                    needsRefresh.set(true)
                }
            }
            if (ThreadUtils.isInMainThread()) {
                Executors.background()
                    .execute(runnable)
            } else {
                runnable.run()
            }
        }

        /**
         * Any change under the phone status URI or its descendants only marks the cache. The
         * provider is read lazily, on the next queryLastLocation.
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            Log.d(TAG, "location has update")
            needsRefresh.compareAndSet(false, true)
        }
    }
}
