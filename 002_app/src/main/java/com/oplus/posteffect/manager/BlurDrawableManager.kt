/*
 * Manages the blur drawables of one process. It keeps a registry of drawables keyed by id, a count
 * of how many drawables use each distinct blur parameter array, and a cache holding the latest
 * blurred buffer for each parameter array. Public calls change that state under dataLock and turn
 * each change into a request object that serviceConnector sends to the external blur service.
 * Results come back through BlurConnectionImpl, are moved to the main thread, and are handed to
 * every registered drawable named in the result. On connect, the registry and the window pause and
 * preemptive flags are replayed as requests; on disconnect, cached buffers are closed and
 * listeners are told their resources were released.
 */
package com.oplus.posteffect.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.HardwareBuffer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.util.SparseArray
import android.view.SurfaceControl
import app.core.aidl.v100800.BlurServiceStub
import app.core.aidl.v100800.IBlurConnection
import app.core.aidl.v100800.IBlurService
import app.core.v100800.BlurConnectionStub
import com.oplus.posteffect.BlurParam
import com.oplus.posteffect.contract.getBlurBufferResultCode
import com.oplus.posteffect.contract.getBlurBuffers
import com.oplus.posteffect.contract.putBlurBufferRequests
import com.oplus.posteffect.contract.BlurConnectionContract
import com.oplus.posteffect.image.BlurImage
import com.oplus.posteffect.image.BlurImageManager
import com.oplus.posteffect.util.Log
import com.oplus.posteffect.util.addDebugTrace
import com.oplus.posteffect.util.getMainThreadHandlerByOSDK
import com.oplus.posteffect.util.removeReturnOldByOSDK
import com.oplus.posteffect.util.UIFirstUtil
import com.oplus.wrapper.content.res.Configuration
import java.util.Arrays
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide singleton, built only through getInstance with the application context. Every field
 * in the state block below is read and written under dataLock.
 */
class BlurDrawableManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "BlurDrawableManager"

        private const val BLUR_SERVICE_PKG = "com.oplus.blur"
        private const val BLUR_SERVICE_ACTION = "com.oplus.BlurService"
        /**
         * Id carried by window-level requests such as PauseBlur, ResumeBlur, SetBlurPreemptive and
         * UpdateBlurFrequency, which do not target a single drawable.
         */
        const val NON_DRAWABLE_ID = -1

        // 获取混合色类型
        private const val KEY_SETTING_SYSTEM_BLEND_TYPE = "PostEffect_blend_switch_type"

        /**
         * The instance holds only the application context passed by getInstance, which is why the
         * static-leak lint check is suppressed here.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: BlurDrawableManager? = null
        /**
         * Starts at -1 and stays -1 when the setting is absent. It is re-read on the first
         * creation in getInstance and when the first drawable is added on the NotificationShade
         * layer.
         */
        var sBlendTypeValue = -1

        private const val SYSTEMUI_PKG = "com.android.systemui"
        /**
         * Only the system UI package is listed, so sEnableAsyncBinderUx becomes true only when the
         * calling application is that package.
         */
        private val ENABLE_ASYNC_BINDER_UX_PKG_LIST = arrayListOf<String>(SYSTEMUI_PKG)
        var sEnableAsyncBinderUx = false

        /**
         * Compares the application's package name against the list; any other package gets false.
         */
        private fun enableAsyncBinderUx(context: Context): Boolean {
            return ENABLE_ASYNC_BINDER_UX_PKG_LIST.contains(context.applicationContext.packageName)
        }

        /**
         * Closing may throw, for example on a buffer the service already invalidated; the
         * exception is logged and dropped so release loops keep going.
         */
        private fun closeSafely(buffer: HardwareBuffer) {
            try {
                buffer.close()
            } catch (e: Exception) {
                Log.e(TAG, "[closeSafely] close hardware buffer failed", e)
            }
        }

        /**
         * Settings.System.getInt with a default returns -1 instead of throwing when the key has
         * never been written.
         */
        fun Context.getBlendType(): Int {
            return Settings.System.getInt(
                contentResolver,
                KEY_SETTING_SYSTEM_BLEND_TYPE, -1
            )
        }

        /**
         * Double-checked locking. The async-UX flag is recomputed on every call. The blend type is
         * read only when the first unlocked check saw no instance, so calls made after creation do
         * not refresh it here.
         */
        fun getInstance(context: Context): BlurDrawableManager {
            sEnableAsyncBinderUx = enableAsyncBinderUx(context)

            return sInstance ?: synchronized(this) {
                sBlendTypeValue = context.getBlendType()
                sInstance ?: BlurDrawableManager(context.applicationContext).also {
                    sInstance = it
                }
            }
        }
    }

    /**
     * Gives a float array content-based equals and hashCode so it can key the HashMaps below. For
     * example, two separate arrays [1f, 2f] compare equal and hash alike. Changing an array after
     * it has been used as a key would break lookups.
     */
    class FloatArrayWrapper(val array: FloatArray) {
        override fun equals(other: Any?): Boolean {
            return other is FloatArrayWrapper && Arrays.equals(array, other.array)
        }

        override fun hashCode(): Int {
            return Arrays.hashCode(array)
        }
    }

    /**
     * One cached blur result, recorded together with the rotation and scale it was produced at.
     * These values are replayed to drawables that later join with the same parameters.
     */
    class BlurBufferInfo(
        val buffer: HardwareBuffer,
        val rotation: Int,
        val scale: Float
    ) {
        fun release() {
            closeSafely(buffer)
        }
    }

    /**
     * Registry entry for one drawable. blurParams and isExclusive are mutable because
     * updateDrawableParams rewrites them in place. Each notify method forwards to the listener,
     * tagged with this entry's id.
     */
    class BlurDrawableInfo(
        val drawableId: Int,
        var blurParams: FloatArrayWrapper,
        var isExclusive: Boolean,
        val listener: BlurStateListener,
        val blurSurface: SurfaceControl
    ) {
        fun notifyBlurComplete(image: BlurImage, rotation: Int, scale: Float) {
            listener.onBlurComplete(drawableId, image, rotation, scale)
        }

        fun notifyDrawableRemoved() {
            listener.onBlurRemoved(drawableId)
        }

        fun notifyResourceReleased() {
            listener.onBlurReleased(drawableId)
        }
    }

    /**
     * Base for the non-blocking requests. drawableId is either a real id or NON_DRAWABLE_ID for
     * window-level operations.
     */
    abstract class BlurRequest(val drawableId: Int) : ServiceConnector.Request<IBlurService, IBlurConnection>

    /**
     * Snapshot of everything the service needs to start blurring one surface. It is built from a
     * BlurDrawableInfo by createAddDrawableRequest.
     */
    class AddBlurDrawable(
        drawableId: Int,
        val frequency: Int,
        val screenSize: Rect,
        val blurParams: FloatArrayWrapper,
        val isExclusive: Boolean,
        val blurSurface: SurfaceControl
    ) : BlurRequest(drawableId) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            if (!blurSurface.isValid) {
                Log.e(TAG, "[addBlurDrawable] drawable=$drawableId with invalid layer")
                return
            }
            UIFirstUtil.setAsyncBinderUx(true)
            try {
                blurService.addBlurDrawable(
                    drawableId,
                    frequency,
                    screenSize,
                    blurParams.array,
                    isExclusive,
                    blurSurface,
                    blurConnection
                )
            } finally {
                UIFirstUtil.setAsyncBinderUx(false)
            }
        }
    }

    /**
     * Synchronous one-shot blur of caller-supplied buffers. It is sent through sendBlockingRequest
     * rather than the request queue. The empty list from defaultValue is the value the connector
     * is given for this request.
     */
    class BlurBuffers(
        private val buffers: List<HardwareBuffer>,
        private val radius: FloatArray
    ) : ServiceConnector.BlockingRequest<IBlurService, List<HardwareBuffer>> {
        override fun defaultValue(): List<HardwareBuffer> {
            return emptyList()
        }

        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService): List<HardwareBuffer> {
            val request = Bundle()
            request.putBlurBufferRequests(buffers, radius)
            val result = blurService.blurBuffers(request) ?: return emptyList()
            val code = result.getBlurBufferResultCode()
            return if (code == 1) {
                val blurBuffers = result.getBlurBuffers()
                Log.d(
                    TAG,
                    "[BlurBuffers.process] blur successfully, input ${buffers.size} output ${blurBuffers.size}"
                )
                blurBuffers
            } else {
                Log.e(TAG, "[BlurBuffers.process] code $code")
                emptyList()
            }
        }
    }

    /**
     * Stateless, so a single object is reused. It is also appended when replaying state after a
     * reconnect.
     */
    object PauseBlur : BlurRequest(NON_DRAWABLE_ID) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.pauseBlur(blurConnection)
        }
    }

    /**
     * Pauses one drawable on the service. No local state records this, so the pause is not
     * replayed after a reconnect.
     */
    class PauseBlurDrawable(drawableId: Int) : BlurRequest(drawableId) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.pauseBlurDrawable(blurConnection, drawableId)
        }
    }

    class RemoveBlurDrawable(drawableId: Int) : BlurRequest(drawableId) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.removeBlurDrawable(blurConnection, drawableId)
        }
    }

    /**
     * Window-level counterpart of PauseBlur, sent only when the paused flag actually changes.
     */
    object ResumeBlur : BlurRequest(NON_DRAWABLE_ID) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.resumeBlur(blurConnection)
        }
    }

    /**
     * Carries the surface to resume onto. It uses the same invalid-surface skip and async-UX
     * bracketing as AddBlurDrawable.
     */
    class ResumeBlurDrawable(
        drawableId: Int,
        var surfaceControl: SurfaceControl
    ) : BlurRequest(drawableId) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            if (!surfaceControl.isValid) {
                Log.e(TAG, "[resumeBlurDrawable] drawable=$drawableId with invalid layer")
                return
            }
            UIFirstUtil.setAsyncBinderUx(true)
            try {
                blurService.resumeBlurDrawable(blurConnection, drawableId, surfaceControl)
            } finally {
                UIFirstUtil.setAsyncBinderUx(false)
            }
        }
    }

    /**
     * Sent with the caller's value when the preemptive flag changes. During replay it is always
     * sent with true, because only the true state needs restoring.
     */
    class SetBlurPreemptive(val isPreemptive: Boolean) : BlurRequest(NON_DRAWABLE_ID) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            // Only the true case raises async binder UX, and only around this one call.
            if (isPreemptive) {
                UIFirstUtil.setAsyncBinderUx(true)
            }
            try {
                blurService.setBlurPreemptive(blurConnection, isPreemptive)
            } finally {
                if (isPreemptive) {
                    UIFirstUtil.setAsyncBinderUx(false)
                }
            }
        }
    }

    /**
     * Window-wide frequency change. Drawables added later pick up the new value through
     * createAddDrawableRequest.
     */
    class UpdateBlurFrequency(val blurFrequency: Int) : BlurRequest(NON_DRAWABLE_ID) {
        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.updateBlurFrequency(blurConnection, blurFrequency)
        }
    }

    /**
     * Also used locally, before sending, to compare against and then update the stored
     * BlurDrawableInfo.
     */
    class UpdateDrawableParams(
        drawableId: Int,
        val blurParams: FloatArrayWrapper,
        val isExclusive: Boolean
    ) : BlurRequest(drawableId) {
        /**
         * Does nothing when the ids differ, so it cannot overwrite another drawable's entry.
         */
        fun applyUpdateParams(drawableInfo: BlurDrawableInfo) {
            if (drawableId == drawableInfo.drawableId) {
                drawableInfo.blurParams = blurParams
                drawableInfo.isExclusive = isExclusive
            }
        }

        /**
         * Params are compared by content through FloatArrayWrapper. For example, an equal array
         * with a changed isExclusive still counts as an update.
         */
        fun hasUpdate(drawableInfo: BlurDrawableInfo): Boolean {
            return blurParams != drawableInfo.blurParams || isExclusive != drawableInfo.isExclusive
        }

        @Throws(RemoteException::class)
        override fun process(blurService: IBlurService, blurConnection: IBlurConnection) {
            blurService.updateDrawableParams(blurConnection, drawableId, blurParams.array, isExclusive)
        }
    }

    // state related all should be guarded by dataLock
    internal val dataLock = Any()

    // data
    private val drawableParamsCountMap = HashMap<FloatArrayWrapper, Int>()
    /**
     * Registry of live drawables keyed by id; drawableParamsCountMap counts how many of them share
     * each parameter array. Both are internal so the main-thread callbacks can reach them, and
     * both must be accessed under dataLock.
     */
    internal val blurDrawableInfoMap = SparseArray<BlurDrawableInfo>()
    /**
     * At most one cached buffer per parameter array. An entry is closed and dropped when the last
     * drawable using those params goes away, or when the connection is lost.
     */
    private val bufferInfoMap = HashMap<FloatArrayWrapper, BlurBufferInfo>()
    /**
     * Volatile, but it is written only inside updateConnectionState under dataLock.
     */
    @Volatile
    private var connected: Boolean = false
    /**
     * Window-level pause flag. It is replayed as PauseBlur after reconnect when any drawable
     * exists.
     */
    private var windowBlurPaused = false // 窗口层级的暂停状态
    private var windowBlurPreemptive = false
    /**
     * Defaults to 2. It is volatile so the blurFrequency getter can read it without taking
     * dataLock.
     */
    @Volatile
    private var windowBlurFrequency = 2

    /**
     * Every service callback is moved onto this handler's looper by runInMainThread.
     */
    private val mainThreadHandler: Handler = getMainThreadHandlerByOSDK(context)

    val blurFrequency: Int
        get() = windowBlurFrequency

    val isPreemptive: Boolean
        get() = windowBlurPreemptive

    /**
     * Lazy binder callback object handed to the ServiceConnector and passed along with each
     * request.
     */
    private val blurConnection by lazy { BlurConnectionImpl() }

    private val blurImageManager: BlurImageManager by lazy(BlurDrawableManagerBlurImageManagerClosure2)

    /**
     * Runnables run once, and then cleared, the next time the state moves from disconnected to
     * connected.
     */
    private val connectedListener: MutableList<Runnable> by lazy(BlurDrawableManagerConnectedListenerClosure2)

    /**
     * Binds to the blur service by action and package. The service binder is converted with
     * BlurServiceStub.asInterface, and the connector is handed this manager's callbacks and
     * main-thread handler.
     */
    private val serviceConnector: ServiceConnector<IBlurService, IBlurConnection> by lazy {
        ServiceConnector(
            context,
            Intent(BLUR_SERVICE_ACTION).setPackage(BLUR_SERVICE_PKG),
            blurConnection,
            mainThreadHandler,
            BlurServiceStub::asInterface,
            BlurDrawableManagerServiceConnectorClosure2x3(this),
            BlurDrawableManagerServiceConnectorClosure2x4(this)
        )
    }

    /**
     * Receives results from the service. Each callback validates its input on the calling thread,
     * then passes the work to runInMainThread.
     */
    inner class BlurConnectionImpl : BlurConnectionStub() {
        /**
         * Counts onBlurReady bundles. Only the bundle that moves it from 0 to 1 is posted at the
         * front of the main queue; later ones are posted normally while it stays above 1.
         */
        internal val pendingBundleCounter = AtomicInteger()
        /**
         * Path used by services that deliver one buffer for a list of ids. Non-Int ids are
         * filtered out. An empty id list or a null buffer drops the call, and rotation is guessed
         * from the buffer shape because none is supplied.
         */
        override fun onBlurComplete(ids: List<Any?>?, buffer: HardwareBuffer?) {
            Log.w(TAG, "[onBlurComplete] calling from old version service")

            val oldIds: ArrayList<Int>? = ids?.filterIsInstance<Int>() as ArrayList<Int>?
            if (oldIds.isNullOrEmpty() || buffer == null) {
                return
            }

            val rotation: Int = getRotationByBuffer(buffer)
            runInMainThread(
                true,
                BlurDrawableManagerBlurConnectionImplOnBlurCompleteClosure(
                    this@BlurDrawableManager,
                    oldIds,
                    buffer,
                    rotation
                )
            )
        }

        /**
         * A null list is ignored. Ids are cast without checking and used on the main thread.
         */
        override fun onDrawableResourcesReleased(ids: List<Any?>?) {
            ids ?: return

            runInMainThread(
                action = BlurDrawableManagerBlurConnectionImplOnDrawableResourcesReleasedClosure(
                    this@BlurDrawableManager,
                    ids as List<Int?>
                )
            )
        }

        override fun onDrawableRemoved(ids: List<Any?>?) {
            ids ?: return

            runInMainThread(
                action = BlurDrawableManagerBlurConnectionImplOnDrawableRemovedClosure(this@BlurDrawableManager, ids as List<Int?>)
            )
        }

        /**
         * Splits the bundle into parallel id lists and buffers, dropping invalid pairs. A rotation
         * outside 0..3 is replaced by one derived from the first buffer. For example, rotation 5
         * with a 1080x2400 buffer becomes 0.
         */
        override fun onBlurReady(result: Bundle?) {
            result ?: return

            val drawableIds = ArrayList<ArrayList<Int>>()
            val buffers = ArrayList<HardwareBuffer>()
            getBlurReadyBuffers(result, drawableIds, buffers)
            if (buffers.isEmpty()) return

            var rotation = BlurConnectionContract.getBlurReadyBufferRotation(result)
            if (!isBufferRotationValid(rotation)) {
                Log.e(TAG, "[onBlurReady] illegal rotation $rotation, get rotation by buffer")
                rotation = getRotationByBuffer(buffers[0])
            }
            val scale = BlurConnectionContract.getBlurReadyBufferScale(result)

            val inMainThread = pendingBundleCounter.incrementAndGet() == 1
            runInMainThread(
                inMainThread,
                BlurDrawableManagerBlurConnectionImplOnBlurReadyClosure(
                    this,
                    this@BlurDrawableManager,
                    drawableIds,
                    buffers,
                    rotation,
                    scale
                )
            )
        }
    }

    /**
     * Fills the two lists index-aligned, so drawableIds[i] belongs to buffers[i]. A pair with no
     * ids or a missing or closed buffer is skipped, and its buffer is closed if still open so it
     * is not leaked. A size of 0 or less leaves both lists empty.
     */
    private fun getBlurReadyBuffers(
        result: Bundle,
        drawableIds: MutableList<ArrayList<Int>>,
        buffers: MutableList<HardwareBuffer>
    ) {
        val size: Int = BlurConnectionContract.getBlurReadyBufferSize(result)
        if (size <= 0) {
            Log.e(TAG, "[onBlurReady] illegal buffer size $size")
            return
        }
        for (i in 0 until size) {
            val ids: ArrayList<Int> = BlurConnectionContract.getBlurReadyDrawables(result, i)
            val buffer: HardwareBuffer? = BlurConnectionContract.getBlurReadyBuffer(result, i)

            if (ids.isNotEmpty() && buffer != null && !buffer.isClosed) {
                drawableIds.add(ids)
                buffers.add(buffer)
            } else {
                Log.e(TAG, "[onBlurReady] illegal param drawables=$ids buffer=$buffer")
                if (buffer != null && !buffer.isClosed) {
                    buffer.close()
                }
            }
        }
    }

    /**
     * Looks up the registered drawables for one buffer; ids that are no longer registered are
     * skipped. With none left, the buffer is closed. Otherwise it is cached under the first
     * drawable's params and one image is obtained per drawable. The holders carry these lock-time
     * results out to the trace call.
     */
    internal fun onBlurReady(
        id: List<Int>,
        buffer: HardwareBuffer,
        rotation: Int,
        scale: Float
    ) {
        val drawables = AtomicReference<List<BlurDrawableInfo>?>()
        val images = AtomicReference<List<BlurImage>?>()

        synchronized(dataLock) {
            drawables.set(getBlurDrawablesLocked(id))
            if (drawables.get()!!.isEmpty()) {
                images.set(emptyList())
            } else {
                updateBlurBuffer(drawables.get()!!.first().blurParams, BlurBufferInfo(buffer, rotation, scale))
                images.set(drawables.get()!!.map { blurImageManager.requireImage(buffer) })
            }
        }

        if (drawables.get()!!.isEmpty()) {
            closeSafely(buffer)
        } else {
            addDebugTrace(
                8L,
                "onBlurReady: drawableIds=${drawables.get()!!.map { it.drawableId }.joinToString(",")}",
                BlurDrawableManagerOnBlurReadyClosure3(drawables, images, rotation, scale)
            )
        }
    }

    /**
     * Processes each buffer with the id list at the same index; each buffer is handled
     * independently.
     */
    internal fun onBlurReady(
        drawableIds: List<List<Int>>,
        buffers: List<HardwareBuffer>,
        rotation: Int,
        scale: Float
    ) {
        buffers.forEachIndexed { index, buffer ->
            onBlurReady(drawableIds[index], buffer, rotation, scale)
        }
    }

    /**
     * Runs the action inline when already on the main looper, which avoids an extra hop and keeps
     * ordering. Otherwise it posts, at the front of the queue when atFront is set.
     */
    private fun runInMainThread(
        atFront: Boolean = false,
        action: () -> Unit
    ) {
        val looper = mainThreadHandler.looper
        if (looper == Looper.myLooper()) {
            action()
        } else {
            if (atFront) {
                mainThreadHandler.postAtFrontOfQueue(action)
            } else {
                mainThreadHandler.post(action)
            }
        }
    }

    /**
     * Returns true only when the value changed, so callers send a pause or resume request once per
     * real transition.
     */
    private fun setWindowBlurPaused(pause: Boolean): Boolean {
        return if (pause != windowBlurPaused) {
            windowBlurPaused = pause
            true
        } else {
            false
        }
    }

    private fun hasBlurDrawableLocked(): Boolean {
        return blurDrawableInfoMap.size() > 0
    }

    /**
     * True when at least one drawable is registered, which tells the caller there is state worth
     * restoring.
     */
    internal fun onReconnect(): Boolean {
        synchronized(dataLock) {
            return hasBlurDrawableLocked()
        }
    }

    /**
     * On connect, the pending requests are queued before the connected flag and the connected
     * listeners update. On disconnect, cached buffers are released but the registry is kept, so
     * the next connect can replay it.
     */
    internal fun onConnectionStateChanged(connected: Boolean) {
        Log.d(TAG, "[onConnectionStateChanged] isConnected=$connected")

        if (connected) {
             sendPendingRequest()
        } else {
            releaseBlurResources()
        }
        updateConnectionState(connected)
    }

    /**
     * Listeners fire only on a real false-to-true transition, under dataLock, and are cleared so
     * each runs once.
     */
    private fun updateConnectionState(connected: Boolean) {
        synchronized(dataLock) {
            if (this.connected != connected) {
                this.connected = connected

                if (this.connected) {
                    connectedListener.forEach {
                        it.run()
                    }
                    connectedListener.clear()
                }
            }
        }
    }

    /**
     * Uses the current window frequency. The default screen size is computed per call;
     * getPendingRequestsLocked passes one shared Rect for all drawables instead.
     */
    private fun createAddDrawableRequest(
        info: BlurDrawableInfo,
        screenSize: Rect = getScreenSize()
    ): AddBlurDrawable {
        return AddBlurDrawable(
            drawableId = info.drawableId,
            frequency = windowBlurFrequency,
            screenSize = screenSize,
            blurParams = info.blurParams,
            isExclusive = info.isExclusive,
            blurSurface = info.blurSurface
        )
    }

    /**
     * Replay order is every add first, then PauseBlur, then SetBlurPreemptive(true). For example,
     * two drawables while paused give [Add, Add, PauseBlur]. With an empty registry nothing is
     * replayed, not even the window flags.
     */
    private fun getPendingRequestsLocked(): List<BlurRequest> {
        if (blurDrawableInfoMap.size() == 0) return emptyList()

        // 把已添加的blur drawable恢复
        val requests = mutableListOf<BlurRequest>()
        val screenSize = getScreenSize()
        for (i in 0 until blurDrawableInfoMap.size()) {
            val info = blurDrawableInfoMap.valueAt(i)
            createAddDrawableRequest(info, screenSize).let { requests.add(it) }
        }
        if (windowBlurPaused) {
            requests.add(PauseBlur)
        }
        if (windowBlurPreemptive) {
            requests.add(SetBlurPreemptive(true))
        }
        return requests
    }

    private fun sentBlockingRequest() {
    }

    /**
     * Builds and queues the replay batch under dataLock, so no drawable can be added or removed
     * mid-batch.
     */
    private fun sendPendingRequest() {
        synchronized(dataLock) {
            getPendingRequestsLocked().let {
                if (it.isNotEmpty()) {
                    serviceConnector.sendRequests(it)
                }
            }
        }
    }

    /**
     * Snapshots the drawables and buffers and clears the cache under the lock, then notifies
     * listeners and closes buffers outside it, so listener code never runs while dataLock is held.
     */
    private fun releaseBlurResources() {
        val drawables: List<BlurDrawableInfo>
        val buffers: List<BlurBufferInfo>
        synchronized(dataLock) {
            drawables = getBlurDrawablesLocked()
            buffers = bufferInfoMap.values.toList()
            bufferInfoMap.clear()
        }

        drawables.forEach(BlurDrawableInfo::notifyResourceReleased)
        buffers.forEach(BlurBufferInfo::release)
    }

    /**
     * A closed buffer reads as 0. Otherwise wider than tall gives 1 and anything else gives 0. For
     * example, 2400x1080 gives 1 and 1080x1080 gives 0.
     */
    private fun getRotationByBuffer(buffer: HardwareBuffer): Int {
        if (buffer.isClosed) return 0
        return if (buffer.width > buffer.height) {
            1
        } else {
            0
        }
    }

    private fun isBufferRotationValid(rotation: Int): Boolean {
        return rotation in 0..3
    }

    /**
     * Must run under dataLock. A new buffer for known params closes and replaces the old one. The
     * same instance arriving again is left alone. The log fires only when the number of cached
     * entries changes.
     */
    private fun updateBlurBuffer(wrapper: FloatArrayWrapper, info: BlurBufferInfo) {
        val size = bufferInfoMap.size
        bufferInfoMap[wrapper]?.let {
            if (it.buffer !== info.buffer) {
                bufferInfoMap[wrapper]?.release()
                bufferInfoMap[wrapper] = info
            }
        } ?: bufferInfoMap.put(wrapper, info)
        if (size != bufferInfoMap.size) {
            Log.d(TAG, "[updateBlurBuffer] update buffer count: ${bufferInfoMap.size}")
        }
    }


    /**
     * Result order follows ids. Unknown ids are skipped silently, so the result may be shorter
     * than ids.
     */
    private fun getBlurDrawablesLocked(ids: List<Int>): List<BlurDrawableInfo> {
        if (blurDrawableInfoMap.size() == 0) return emptyList()

        val drawables = mutableListOf<BlurDrawableInfo>()
        for (id in ids) {
            blurDrawableInfoMap.get(id)?.let { drawables.add(it) }
        }

        return drawables
    }

    /**
     * Returns a copy in SparseArray index order, which is ascending id order, so callers can use
     * it after releasing the lock.
     */
    private fun getBlurDrawablesLocked(): List<BlurDrawableInfo> {
        if (blurDrawableInfoMap.size() == 0) return emptyList()
        val size = blurDrawableInfoMap.size()
        val drawables = ArrayList<BlurDrawableInfo>(size)
        for (index in 0 until size) {
            drawables.add(blurDrawableInfoMap.valueAt(index))
        }
        return drawables
    }

    /**
     * Also adjusts the param count and may close a cached buffer. It therefore relies on the
     * caller holding dataLock, as removeBlurDrawable does.
     */
    internal fun removeBlurDrawableInfo(id: Int): BlurDrawableInfo? {
        val info = blurDrawableInfoMap.removeReturnOldByOSDK(id)

        Log.d(
            TAG, "[removeBlurDrawableInfo] $id exist=${info != null} remain=${blurDrawableInfoMap.size()}"
        )

        if (info != null) {
            decrementParamCountInMapLocked(info)
        }

        return info
    }

    /**
     * A null wrapper is ignored. A new key gets 1; for an existing key the supplied merge function
     * computes the new value.
     */
    private fun accumulateParameterCountLocked(wrapper: FloatArrayWrapper?) {
        wrapper ?: return
        drawableParamsCountMap.merge(wrapper, 1, BlurDrawableManagerAccumulateParameterCountLockedClosure1x1)
    }

    /**
     * Reads info.blurParams, so it must run before those params are overwritten. For example,
     * params shared by two drawables go from a count of 2 to 1 and the buffer is kept. The last
     * user removes the count and closes the cached buffer. An absent key is a no-op.
     */
    internal fun decrementParamCountInMapLocked(
        info: BlurDrawableInfo
    ) {
        val blurParam = info.blurParams
        val count = drawableParamsCountMap.getOrDefault(blurParam, 0)

        if (count > 1) {
            drawableParamsCountMap[blurParam] = count - 1
        } else if (count == 1) {
            drawableParamsCountMap.remove(blurParam)
            bufferInfoMap[blurParam]?.release()
            bufferInfoMap.remove(blurParam)
        }
    }

    /**
     * Drops the count for the drawable's current params, then counts the new ones.
     */
    private fun updateParamsCountMapLocked(info: BlurDrawableInfo, newParams: FloatArrayWrapper) {
        decrementParamCountInMapLocked(info)
        accumulateParameterCountLocked(newParams)
    }

    /**
     * Records the flag even before a connection exists, so replay after connect can restore it.
     */
    fun pauseWindowBlur() {
        synchronized(dataLock) {
            if (setWindowBlurPaused(true)) {
                Log.d(TAG, "[pauseWindowBlur]")
                serviceConnector.sendRequest(PauseBlur)
            } else {
                Log.w(TAG, "[pauseBlur] blur already paused")
            }
        }
    }

    /**
     * Only registered ids are sent.
     */
    fun pauseBlurDrawable(id: Int) {
        synchronized(dataLock) {
            if (blurDrawableInfoMap.get(id) == null) {
                Log.w(TAG, "[pauseBlurDrawable] try to update a non-existent drawable=$id")
            } else {
                Log.w(TAG, "[pauseBlurDrawable] drawable=$id")
                serviceConnector.sendRequest(PauseBlurDrawable(id))
            }
        }
    }

    fun resumeWindowBlur() {
        synchronized(dataLock) {
            if (setWindowBlurPaused(false)) {
                Log.d(TAG, "[resumeWindowBlur]")
                serviceConnector.sendRequest(ResumeBlur)
            } else {
                Log.w(TAG, "[resumeBlur] resume without pausing")
            }
        }
    }

    /**
     * Only registered ids are sent; the surface travels with the request rather than replacing the
     * stored blurSurface.
     */
    fun resumeBlurDrawable(id: Int, surfaceControl: SurfaceControl) {
        synchronized(dataLock) {
            if (blurDrawableInfoMap.get(id) == null) {
                Log.w(
                    TAG,  "[resumeBlurDrawable] try to update a non-existent drawable=$id"
                )
            } else {
                Log.w(TAG,  "[resumeBlurDrawable] drawable=$id")
                serviceConnector.sendRequest(ResumeBlurDrawable(id, surfaceControl))
            }
        }
    }

    /**
     * Starts the service connector; the manager does not reach the service until this is called.
     */
    fun init() {
        Log.d(TAG, "[init]")
        serviceConnector.init()
    }

    /**
     * Only a changed value is stored and sent. Drawables added later carry the new frequency in
     * their add request.
     */
    fun setBlurFrequency(frequency: Int) {
        synchronized(dataLock) {
            if (windowBlurFrequency != frequency) {
                Log.d(
                    TAG, "[setBlurFrequency] $windowBlurFrequency -> ${frequency}"
                )
                windowBlurFrequency = frequency
                serviceConnector.sendRequest(UpdateBlurFrequency(frequency))
            }
        }
    }

    /**
     * Only a changed value is stored and sent; a true value is replayed after reconnect.
     */
    fun setPreemptive(preemptive: Boolean) {
        synchronized(dataLock) {
            if (windowBlurPreemptive != preemptive) {
                Log.d(TAG, "[setPreemptive] $preemptive")
                windowBlurPreemptive = preemptive
                serviceConnector.sendRequest(SetBlurPreemptive(preemptive))
            }
        }
    }

    /**
     * Needs exactly one radius per buffer. For example, two buffers with radius [10f] return an
     * empty list without contacting the service. Otherwise the caller's thread waits on the
     * blocking request.
     */
    fun blurBuffers(
        inputBuffers: List<HardwareBuffer>, radius: FloatArray
    ): List<HardwareBuffer> {
        if (inputBuffers.isEmpty()) {
            Log.e(TAG, "[blurBuffers] empty input buffers")
            return emptyList()
        }
        if (inputBuffers.size != radius.size) {
            Log.e(TAG, "[blurBuffers] missing blur radius param")
            return emptyList()
        }
        return serviceConnector.sendBlockingRequest(
            BlurBuffers(inputBuffers, radius)
        )
    }

    /**
     * Registers one drawable and asks the service to blur it. If a buffer is already cached for
     * content-equal params, the new drawable gets that result at once instead of waiting for the
     * next frame. A duplicate id becomes a parameter update and keeps the original listener and
     * surface.
     */
    fun addBlurDrawable(
        blurSurfaceControl: SurfaceControl,
        id: Int,
        blurParam: BlurParam,
        isExclusive: Boolean,
        listener: BlurStateListener,
        customLuminous: Boolean = false
    ) {
        var blurBuffer: BlurBufferInfo? = null
        var image: BlurImage? = null
        lateinit var info: BlurDrawableInfo

        synchronized(dataLock) {
            // Adding the first drawable on the NotificationShade layer refreshes the debug setting
            // and re-reads the blend type.
            if ((blurDrawableInfoMap.size()) == 0 && getLayerName(blurSurfaceControl) == "NotificationShade") {
                Log.updateDebug()
                sBlendTypeValue = context.getBlendType()
            }

            // customLuminous changes the array that identifies this drawable's params in the count
            // and cache maps.
            val paramWrapper = FloatArrayWrapper(blurParam.toFloatArray(customLuminous))

            if (blurDrawableInfoMap.get(id) != null) {
                Log.w(TAG, "[addBlurDrawable] try to add a duplicate drawable=$id")
                updateDrawableParams(id, paramWrapper, isExclusive)
                return
            }

            // Both flags must be computed before the put below: they are true only when this is
            // the first drawable, so the window state held while the registry was empty is sent
            // along with its add.
            val needResumeWindow = !hasBlurDrawableLocked() && windowBlurPaused
            val needPreemptive = !hasBlurDrawableLocked() && windowBlurPreemptive
            info = BlurDrawableInfo(
                drawableId = id,
                blurParams = paramWrapper,
                isExclusive = isExclusive,
                listener = listener,
                blurSurface = blurSurfaceControl
            )
            blurDrawableInfoMap.put(id, info)
            accumulateParameterCountLocked(info.blurParams)

            if (!needResumeWindow && !needPreemptive) {
                serviceConnector.sendRequest(createAddDrawableRequest(info))
            } else {
                // The add request goes first so the window-level requests that follow apply with
                // this drawable present.
                serviceConnector.sendRequests(arrayListOf<BlurRequest>().apply {
                    this.add(createAddDrawableRequest(info))
                    if (needResumeWindow) {
                        this.add(PauseBlur)
                    }
                    if (needPreemptive) {
                        this.add(SetBlurPreemptive(true))
                    }
                })
            }

            // Cache lookup by content-equal params. An image is delivered only when both a cached
            // buffer and an image for it exist.
            blurBuffer = bufferInfoMap[paramWrapper]
            blurBuffer?.let { blurImageManager.getImage(it.buffer) }?.let { image = it }
            Log.d(
                TAG, "[addBlurDrawable] $id needPause=$needResumeWindow needPreemptive=$needPreemptive hasCache=${image != null}"
            )
        }

        // 如果之前有buffer情况下，加了一个新的模糊窗
        blurBuffer?.let { cached ->
            image?.let { info.notifyBlurComplete(image = it, rotation = cached.rotation, scale = cached.scale) }
        }
    }

    /**
     * Unknown ids and identical params are logged and ignored. The count map is adjusted before
     * the entry is mutated, because the decrement reads the old params from the entry.
     */
    fun updateDrawableParams(id: Int, blurParams: FloatArrayWrapper, isExclusive: Boolean) {
        synchronized(dataLock) {
            val drawable = blurDrawableInfoMap.get(id)
            if (drawable != null) {
                val updateParams = UpdateDrawableParams(id, blurParams, isExclusive)
                if (updateParams.hasUpdate(drawable)) {
                    updateParamsCountMapLocked(drawable, blurParams)
                    updateParams.applyUpdateParams(drawable)

                    serviceConnector.sendRequest(updateParams)
                } else {
                    Log.w(TAG, "[updateDrawableParams] ignore same params for drawable=${drawable.drawableId}")
                }

            } else {
                Log.w(TAG, "[updateBlurParams] try to update a non-existent drawable=$id")
            }
        }
    }

    /**
     * The local entry and param count are removed first; the service request is sent only for ids
     * that were registered.
     */
    fun removeBlurDrawable(id: Int) {
        synchronized(dataLock) {
            val info = removeBlurDrawableInfo(id)
            if (info == null) {
                Log.w(TAG, "[removeBlurDrawable] try to remove a non-existent drawable=$id")
            } else {
                serviceConnector.sendRequest(RemoveBlurDrawable(id))
            }
        }
    }

    /**
     * Depends on SurfaceControl.toString starting with "Surface(name=" and returns the text up to
     * the first ')'. For example, "Surface(name=Foo)" gives "Foo".
     */
    private fun getLayerName(sc: SurfaceControl): String {
        val layerStr = sc.toString()
        val afterWrap = layerStr.indexOf(")")
        return layerStr.subSequence("Surface(name=".length, afterWrap).toString()
    }

    /**
     * Returns an empty Rect (all zeros) when the window configuration or its bounds are
     * unavailable.
     */
    private fun getScreenSize(): Rect {
        val screenSize = Rect()
        Configuration(context.resources.configuration).windowConfiguration?.bounds?.let {
            screenSize.set(it)
        }
        return screenSize
    }
}
