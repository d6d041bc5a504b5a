/*
 * Bundles many unrelated small jobs into one Runnable. run switches on kind and casts target and
 * payload to the types that branch expects, so each caller must pass a matching triple or the
 * casts throw ClassCastException. The branches cover video decoder setup and frame rendering,
 * screencast frame encoding, inspector DOM edits and page cleanup, widget snapshots written to the
 * cache directory, a batched task loop, and a countdown timer. Some branches post work again: the
 * screencast branch reposts payload, and the timer and task-loop branches hand back this same
 * object. In the task loop, payload is reassigned between runs.
 */
package app.core.v100800

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Base64OutputStream
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import com.facebook.stetho.inspector.protocol.module.DOM
import com.google.android.exoplayer2.ExoPlaybackException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import org.brivirel.bridge.AbstractExtension
import org.brivirel.bridge.Request
import org.brivirel.features.Clipboard
import org.brivirel.inspector.InspectorImpl
import org.brivirel.widgets.view.image.FlexImageView.UPDATE_SCENE

/**
 * Runnable whose [kind] selects one of several small tasks working on [target] and [payload].
 */
class TickRunnable(
    var kind: Int,
    val target: Any?,
    var payload: Any?,
) : Runnable {
    /**
     * Dispatches on kind. Values 0 to 28 have their own branch, and any other value runs the
     * countdown-timer step, whose payload must be a Ref.LongRef.
     */
    override fun run() {
        when (kind) {
            0 -> {
                if (!MediaBrowserWrapper.DEBUG) {
                    CallbackResponses.reject(target);
                    throw NullPointerException();
                }
                ((payload as ComponentName?).toString())
                CallbackResponses.reject(target);
                throw NullPointerException();
            }
            1 -> {
                (payload as DataSourceSubscriber2).onProgress(target as com.facebook.datasource.a_2)
            }
            2 -> {
                try {
                    // Sets the priority carried by target on the current thread before payload
                    // runs, so the whole task runs at it. The priority is not restored afterwards,
                    // so it stays on the thread once the task returns.
                    Process.setThreadPriority((target as ThreadPriorityFactory).priority)
                } catch (e: Throwable) {
                    // the task still runs when the priority cannot be changed
                }
                (payload as Runnable).run()
            }
            3 -> {
                // target's queue must be a ThrottlingStage, and payload must be a Pair of consumer
                // context and marker. The marker is also used as a ProducerContextBase, whose
                // listener is told the throttling producer started before any work is forwarded.
                val stage: ThrottlingStage = (target as ChainedSubscriber).queue as ThrottlingStage
                val pair: Pair<*, *> = payload as Pair<*, *>
                val first: EventListenerContext = pair.first as EventListenerContext
                val second: ParserMarker = pair.second as ParserMarker
                (second as ProducerContextBase).listener.onStart(second, "ThrottlingProducer", null)
                // Wraps the consumer in a new ChainedSubscriber bound to the stage, then has the
                // stage's input stage produce into it, so results flow back through the stage.
                val lm: ChainedSubscriber =
                    ChainedSubscriber(stage, first)
                stage.inputStage.produce(lm, second)
            }
            4 -> {
                // Looks up the element by the request's node id; an unknown id ends the branch
                // with no effect.
                val element = (target as DOM).b.i((payload as SetAttributesRequest).nodeId)
                if (element != null) {
                    val document = (target as DOM).b
                    val name = (payload as SetAttributesRequest).name
                    val text = (payload as SetAttributesRequest).text
                    document.c()
                    val provider = document.e
                    val elementClass = element::class.java
                    val registry = provider.registry
                    val descriptor: ElementDescriptor?
                    if (registry.sealed) {
                        throw IllegalStateException()
                    } else {
                        // walk up the class hierarchy until a descriptor is registered
                        var found: ElementDescriptor? = null
                        var type: Class<*>? = elementClass
                        // Lookup matches exact classes only, so a descriptor registered for a base
                        // class serves every subclass. For example, if class B extends A and only
                        // A is registered, the lookup misses on B, moves to A and stops. Running
                        // past Object's null superclass ends with no descriptor.
                        do {
                            if (type == null) {
                                found = null
                                break
                            }

                            found = registry.descriptors[type] as ElementDescriptor?
                            if (found != null) {
                                break
                            }

                            type = type.superclass
                        } while (true)

                        descriptor = found
                    }

                    // Elements with no descriptor anywhere in their class hierarchy are left
                    // unchanged.
                    if (descriptor != null) {
                        descriptor.applyAttributes(element, name, text)
                    }
                }
            }
            5 -> {
                val document = (target as DOM).b
                val enabled = (payload as InspectModeRequest).enabled
                document.c()
            }
            6 -> {
                // Encodes only while rendering is set and a bitmap exists; otherwise the branch
                // returns without posting payload again, which ends the repeating capture.
                if ((target as ImageEncoder).rendering) {
                    val bitmap = (target as ImageEncoder).bitmap
                    if (bitmap != null) {
                        val width = bitmap.width
                        val height = bitmap.height
                        (target as ImageEncoder).outputBuffer.reset()
                        val buffer = (target as ImageEncoder).outputBuffer
                        val stream = Base64OutputStream(buffer, 0)
                        // The pipeline's format string is upper-cased to match CompressFormat
                        // constant names, so "jpeg" becomes JPEG. A name with no matching constant
                        // makes valueOf throw IllegalArgumentException.
                        val format = Bitmap.CompressFormat.valueOf((target as ImageEncoder).pipeline.format.uppercase(Locale.getDefault()))
                        bitmap.compress(format, (target as ImageEncoder).pipeline.quality, stream)
                        // Closing the Base64 stream flushes its final bytes and padding into the
                        // buffer, so this must happen before the buffer is read as a string.
                        stream.close()
                        (target as ImageEncoder).pointPool.data = (target as ImageEncoder).outputBuffer.toString()
                        val metadata = (target as ImageEncoder).matrixPool
                        // The metadata reports the bitmap's own pixel size with a scale factor of
                        // 1.
                        metadata.pageScaleFactor = 1
                        metadata.deviceWidth = width
                        metadata.deviceHeight = height
                        // The same pooled frame and metadata objects are refilled on every pass
                        // and sent. Payload is then posted again 200 ms later, so the branch
                        // repeats for as long as rendering stays set and a bitmap is present.
                        val frame = (target as ImageEncoder).pointPool
                        frame.metadata = metadata
                        (target as ImageEncoder).encoderState.send("Page.screencastFrame", frame)
                        (target as ImageEncoder).mainHandler.postDelayed(payload as Runnable, 200L)
                    }
                }
            }
            7 -> {
                try {
                    target as PlayerInternal
                    val message: PendingMessage = payload as PendingMessage
                    synchronized(message) {}
                    try {
                        // markProcessed(true) sits in finally, so the message is marked processed
                        // even when handleMessage throws.
                        message.recipient.handleMessage(message.messageType, message.messagePayload)
                    } finally {
                        message.markProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    // An ExoPlaybackException from the recipient is logged and rethrown unchecked,
                    // since Runnable.run cannot declare it.
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            // Forwards payload's decoder statistics to the audio listener held by target; the next
            // two branches do the same for video counters and the rendered surface.
            8 -> {
                (((target as AudioDispatcher).listener as AudioListener).onDecoderCounters(payload as DecoderStats))
            }
            9 -> {
                (((target as DispatchAdapter).second as TaskRunner2).onVideoCounters(payload as DecoderStats))
            }
            // The cast is to Surface?, so a null payload is passed on as is.
            10 -> {
                (((target as DispatchAdapter).second as TaskRunner2).onSurfaceRendered(payload as Surface?))
            }
            11 -> {
                // Reads the popup state once and applies it to both the icon and the popupShown
                // field, so the two agree.
                val popupShowing = (payload as AutoCompleteTextView).isPopupShowing
                ((target as FieldTextWatcher).target as DropdownIconDelegate).setIconChecked(popupShowing)
                ((target as FieldTextWatcher).target as DropdownIconDelegate).popupShown = popupShowing
            }
            12 -> {
                val dao = (payload as com.heytap.httpdns.allnetHttpDns.a_2).n
                val ipList = target as List<*>

                // Any Exception thrown while storing the list is swallowed. If the dao's logger is
                // set it receives a fixed message without the exception; otherwise the failure
                // passes silently.
                try {
                    dao.a().c(CodecAndPathHolder(0, ipList))
                } catch (e: Exception) {
                    val logger = dao.d
                    if (logger != null) {
                        logger.log("HttpDnsDao", "insertOrReplaceIpInfo sqlite error", null)
                    }
                }
            }
            // payload is always invoked before target, so callers that depend on that order must
            // place the two accordingly.
            13 -> {
                (payload as Invokable).invoke()
                (target as Invokable).invoke()
            }
            14 -> {
                // Replaces any children the view holds with a fresh texture view built from the
                // target Context, which must therefore be a Context.
                val animView = payload as com.tencent.qgame.animplayer.b
                animView.removeAllViews()
                val textureView = PlayerTextureView(target as Context, null, 0)
                textureView.setPlayer(animView.a_3!!)
                textureView.setOpaque(false)
                textureView.setSurfaceTextureListener(animView)
                val m = animView.m
                var params: FrameLayout.LayoutParams? = textureView.layoutParams as? FrameLayout.LayoutParams
                if (params == null) {
                    // Without existing FrameLayout params, the view fills its parent in both
                    // directions.
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Scaled params are computed only when all four values, which the error log labels
                // as layout and video width and height, are positive. For example, a 1080 by 1920
                // layout with a video width of 0 logs the values and keeps the fill-parent params.
                if (m.d > 0 && m.e > 0 && m.f > 0 && m.g > 0) {
                    params = m.a().a(m.d, m.e, m.f, m.g, params)
                } else {
                    Logger5.log("AnimPlayer.ScaleTypeUtil", "params error: layoutWidth=" + m.d + ", layoutHeight=" + m.e + ", videoWidth=" + m.f + ", videoHeight=" + m.g)
                }

                textureView.setLayoutParams(params)
                // The field is set before addView, so code reading it afterwards finds the view
                // now in the hierarchy.
                animView.g = textureView
                animView.addView(animView.g)
            }
            15 -> {
                try {
                    // Any Throwable from playback, errors included, is logged and the player is
                    // released rather than left holding resources.
                    SoundTrackPlayer.play(payload as SoundTrackPlayer, target as Marker8)
                } catch (e: Throwable) {
                    Logger5.logError("AnimPlayer.AudioPlayer", "Audio exception=" + e, e)
                    (payload as SoundTrackPlayer).release()
                }
            }
            16 -> {
                try {
                    val decoder = payload as com.tencent.qgame.animplayer.d
                    val texture = decoder.t
                    // A decoder with no texture yet skips the frame. Otherwise the texture is
                    // updated first, then plugins get onRenderFrame between renderFrame and
                    // finishFrame, in that order.
                    if (texture != null) {
                        texture.updateTexImage()
                        decoder.a_3?.renderFrame()
                        (target as AnimPlayerController).pluginManager.onRenderFrame()
                        decoder.a_3?.finishFrame()
                    }
                } catch (e: Throwable) {
                    Logger5.logError("AnimPlayer.HardDecoder", "render exception=" + e, e)
                }
            }
            17 -> {
                val decoder = payload as com.tencent.qgame.animplayer.d
                val container = target as Marker8
                // The refs let DecodeStartTask and the cleanup calls see the extractor, codec and
                // format created inside the try blocks. Each starts as null, so cleanup after an
                // early failure receives null for anything never made.
                val extractorRef = Ref.ObjectRef<MediaExtractor?>()
                extractorRef.element = null
                val codecRef = Ref.ObjectRef<MediaCodec?>()
                codecRef.element = null
                val formatRef = Ref.ObjectRef<MediaFormat?>()
                formatRef.element = null
                var mime = ""
                try {
                    val mediaExtractor = MediaTools.openExtractor(container)
                    extractorRef.element = mediaExtractor
                    val videoTrackIndex = MediaTools.findVideoTrack(mediaExtractor)
                    // A negative index means the container has no video track.
                    if (videoTrackIndex < 0) {
                        throw RuntimeException("No video track found")
                    }
                    mediaExtractor.selectTrack(videoTrackIndex)
                    val mediaFormat = mediaExtractor.getTrackFormat(videoTrackIndex)
                    formatRef.element = mediaFormat
                    if (mediaFormat == null) {
                        throw RuntimeException("format is null")
                    }

                    val type = mediaFormat.getString("mime")
                    if (kotlin.text.d.q(type ?: "", "hevc")) {
                        val sdk = Build.VERSION.SDK_INT
                        // When no video/hevc decoder is reported, the failure code with the SDK
                        // level goes to b, and only the extractor goes to k, since no codec exists
                        // yet.
                        if (!MediaTools.isCodecSupported("video/hevc")) {
                            decoder.b(10008, "0x8 hevc not support sdk:" + sdk + ",support hevc:" + MediaTools.isCodecSupported("video/hevc"))
                            decoder.k(null, extractorRef.element)
                            return
                        }
                    }

                    // The track's width and height size both the renderer set up by h and the
                    // SurfaceTexture buffer below.
                    decoder.w = mediaFormat.getInteger("width")
                    decoder.x = mediaFormat.getInteger("height")

                    // A false result or a throw from i() is handled here with its own code, so it
                    // does not reach the outer extractor catch.
                    try {
                        if (!decoder.i()) {
                            throw RuntimeException("render create fail")
                        }
                    } catch (e: Throwable) {
                        decoder.b(10004, "0x4 render create fail e=$e")
                        decoder.k(null, extractorRef.element)
                        return
                    }

                    decoder.h(decoder.w, decoder.x)

                    val renderer = decoder.a_3
                    if (renderer != null) {
                        val textureId: Int = renderer.createTextureId()
                        val texture = SurfaceTexture(textureId)
                        // The decoder is the frame-available listener, so each frame arriving on
                        // the texture calls back into it.
                        texture.setOnFrameAvailableListener(decoder)
                        texture.setDefaultBufferSize(decoder.w, decoder.x)
                        decoder.t = texture
                        renderer.onTextureCreated()
                    }
                } catch (e: Throwable) {
                    // Any other failure in setup lands here. codecRef is still null at this point,
                    // since the codec is created only in the second stage.
                    Logger5.logError("AnimPlayer.HardDecoder", "MediaExtractor exception e=$e", e)
                    decoder.b(10001, "0x1 MediaExtractor exception e=$e")
                    decoder.k(codecRef.element, extractorRef.element)
                    return
                }

                try {
                    // formatRef is non-null here, because reaching this point needs a non-null
                    // format from the first stage.
                    val type = formatRef.element!!.getString("mime")
                    if (type != null) {
                        mime = type
                    }
                    val codec: MediaCodec = MediaCodec.createDecoderByType(mime)
                    codecRef.element = codec
                    val surface = Surface(decoder.t)
                    decoder.s = surface
                    // Configuring with a Surface sends decoded frames to the SurfaceTexture
                    // instead of returning them in output buffers.
                    codec.configure(formatRef.element, surface, null, 0)
                    codec.start()
                    // Decoding starts only when the handler exists. DecodeStartTask receives the
                    // refs, so it works with the same codec, extractor and format.
                    val handler = decoder.d.b
                    if (handler != null) {
                        handler.post(DecodeStartTask(codec, decoder, formatRef, extractorRef, codecRef))
                    }
                } catch (e: Throwable) {
                    // Failures in this stage pass the codec, if one was created, to k together
                    // with the extractor.
                    Logger5.logError("AnimPlayer.HardDecoder", "MediaCodec configure exception e=$e", e)
                    decoder.b(10002, "0x2 MediaCodec exception e=$e")
                    decoder.k(codecRef.element, extractorRef.element)
                }
            }
            18 -> target as com.tencent.qgame.animplayer.mix.a_2
            19 -> (payload as CardCallback).onPageReady(target as kotlinx.coroutines.android.a_2, UnitValue.VALUE)
            20 -> {
                // Runs payload, then keeps pulling tasks from the queue into payload, so one
                // dispatch can drain several tasks. An empty queue ends the branch without
                // dispatching again.
                var i = 0
                var queue: LimitedTaskQueue

                // after 16 tasks the worker hands itself back to the dispatcher if it asks for that
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (e: Throwable) {
                        // A failing task is passed to handleException with an empty context, and
                        // the loop moves on to the next task.
                        ProviderArgParser.handleException(EmptyCoroutineContext, e)
                    }

                    queue = target as LimitedTaskQueue
                    val runnable = queue.nextTask() ?: return
                    payload = runnable
                } while (++i < 16 || !queue.dispatcher.needsDispatch())

                // The loop continues while fewer than 16 tasks have run or the dispatcher does not
                // need dispatch. For example, after the 16th task, if needsDispatch returns true,
                // this runnable, already holding the next task as payload, is handed back to the
                // dispatcher instead of running that task here.
                queue.dispatcher.dispatchTask(queue, this)
            }
            21 -> (payload as PendingResume).resume(target as kotlinx.coroutines.selects.a_2, UnitValue.VALUE)
            22 -> {
                val args = payload as Map<*, *>?
                if (args == null) {
                    Logger2.warn("Component", "hostViewToTempFilePath failed: args is null")
                } else {
                    // The defaults are file type png and quality 1.0. success, fail and complete
                    // default to null, which TextUtils.isEmpty treats as empty, so that callback
                    // is skipped.
                    val fileType = ConfigUtils2.getString(args["fileType"], "png")
                    val quality = ConfigUtils2.getDouble((payload as Map<*, *>)["quality"], 1.0)
                    val success = ConfigUtils2.getString((payload as Map<*, *>)["success"], null)
                    val fail = ConfigUtils2.getString((payload as Map<*, *>)["fail"], null)
                    val complete = ConfigUtils2.getString((payload as Map<*, *>)["complete"], null)
                    val widget = target as BaseWidget
                    // The canvas is created once and kept on the widget for later snapshots.
                    if (widget.snapshotCanvas == null) {
                        widget.snapshotCanvas = Canvas()
                    }

                    val backgroundColor = widget.renderData().styleNode.styles.attrs.lookup("backgroundColor")
                    val color = org.brivirel.common.utils.a_2.a(-1, widget.colorSource(), backgroundColor)
                    val bitmap = ViewSnapshots.capture(widget.hostView, widget.snapshotCanvas, color)
                    val hybridView = widget.hybridView()
                    val ref = widget.ref
                    var uri: Uri? = null
                    if (hybridView != null && bitmap != null) {
                        val cacheDir = hybridView.getApplicationContext().getCacheDir()
                        // Only a case-insensitive "jpg" selects JPEG; anything else, including
                        // "jpeg", writes PNG with a png extension.
                        val ext: String = if (TextUtils.equals("jpg", fileType.lowercase(Locale.getDefault()))) "jpg" else "png"
                        // For example, ref "img1" at time 12345 gives img1-12345.png in the cache
                        // directory.
                        val fileName = "$ref-${System.currentTimeMillis()}.$ext"
                        val file = File(cacheDir, fileName)
                        val format = if (TextUtils.equals("jpg", fileType.lowercase(Locale.getDefault()))) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
                        // Quality strictly between 0 and 1 is scaled to a percentage, so 0.8 gives
                        // 80. Exactly 1.0, values above 1, zero and negatives all give 100.
                        val compressQuality = if (quality > 0.0 && quality.compareTo(1.0) < 0) (quality * 100.0).toInt() else 100
                        var fout: FileOutputStream? = null

                        // Only FileNotFoundException is caught. uri is set only after compress
                        // returns, so a failed open leaves it null and the fail path runs.
                        try {
                            fout = FileOutputStream(file)
                            bitmap.compress(format, compressQuality, fout)
                            uri = Uri.fromFile(file)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } finally {
                            if (fout != null) {
                                try {
                                    fout.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    // success needs both a written file and a callback name; otherwise fail is
                    // called if it is named. complete is called in either case when named.
                    if (uri != null && !TextUtils.isEmpty(success)) {
                        val internalUri = widget.hybridView().getApplicationContext().getInternalUri(uri)
                        val map = HashMap<String, Any?>()
                        map["tempFilePath"] = internalUri
                        (widget.callback as JsDispatcher).dispatchJsMethod(widget.pageId(), success, map)
                    } else if (!TextUtils.isEmpty(fail)) {
                        (widget.callback as JsDispatcher).dispatchJsMethod(widget.pageId(), fail)
                    }

                    if (!TextUtils.isEmpty(complete)) {
                        (widget.callback as JsDispatcher).dispatchJsMethod(widget.pageId(), complete)
                    }
                }
            }
            23 -> {
                val context = (payload as Request).view.activity
                // Nothing happens when the request's view has no activity. Otherwise the clipboard
                // manager is stored before invokeInner, so the request can use it. Exceptions from
                // invokeInner become an error response on the request's callback.
                if (context != null) {
                    (target as Clipboard).a_3 = context.getSystemService("clipboard") as ClipboardManager?

                    try {
                        (target as Clipboard).invokeInner(payload as Request)
                    } catch (e: Exception) {
                        (payload as Request).callback.callback(AbstractExtension.getExceptionResponse(payload as Request, e))
                    }
                }
            }
            24 -> {
                val impl = target as InspectorImpl

                // Releases the node of each entry held in impl.y, then empties that list, so no
                // entry is released twice on a later run. After that, payload's node is released
                // if present.
                for (entry in impl.y as ArrayList<DomListenerEntry>) {
                    Inspectors.domProvider.release(entry.node)
                }
                impl.y.clear()

                val node = payload as RenderNode2?
                if (node != null) {
                    Inspectors.domProvider.release(node)
                }
            }
            // payload must be an Activity, not just a Context, or the second cast throws.
            25 -> AppSettings.instance.attachActivity(payload as Context as Activity)
            26 -> {
                // Every peer is told about Page.removed before the page's root is dropped from
                // PageRoots and the document tree is updated.
                for (peer in (target as InspectorImpl).a_3.values as Collection<InspectorPeer>) {
                    peer.notifyClient("Page.removed", null)
                }

                val provider = Inspectors.domProvider
                val page = payload as PageInfo2
                val pageId: Int = page.id
                PageRoots.byId.remove(pageId)
                val updater = provider.documentUpdater
                // The tree update is skipped when no updater is set.
                if (updater != null) {
                    updater.updateDocumentTree()
                }
            }
            27 -> {
                val l = (target as ResultCallback3).listener
                val pageInfo = payload as PageInfo2
                l.onPageRemoved(pageInfo)
            }
            28 -> {
                val component = target as ImageComponent
                val hostView = component.hostView
                // The scene is applied only when both a host view and an image source exist.
                if (hostView != null && component.source != null) {
                    (hostView as SceneAwareImageView).applyScene((payload as UPDATE_SCENE).getScene())
                }
            }
            else -> {
                // While the counter is positive, the remaining time is split into whole seconds,
                // stored in the counter, and a sub-second remainder, used as the delay, so the
                // next run lands on a second boundary. For example, 3250 ms left gives a counter
                // of 3 and a delay of 250 ms.
                if ((payload as Ref.LongRef).element > 0L) {
                    val timer = target as TextTimer
                    val remaining = timer.remainingMillis()
                    val counter = payload as Ref.LongRef
                    val second = 1000L
                    counter.element = remaining / second
                    val delay = remaining % second
                    // This same runnable is posted again, so the counter checked at the top of the
                    // next run is the one set here.
                    timer.handler.postDelayed(this, delay)

                    // The text is refreshed only while the timer is running, and the render is
                    // requested after the text is applied.
                    if (timer.running) {
                        timer.displayText = timer.formatTime(timer.remainingMillis())
                        timer.textState.dirty = true
                        timer.applyText()
                        timer.requestRender()
                    }
                } else {
                    // Once the counter reaches 0 nothing is posted again, which ends the
                    // countdown; the final text is still drawn if running.
                    Logger2.debug("TextTimer", "onFinish")
                    val timer = target as TextTimer
                    if (timer.running) {
                        timer.displayText = timer.formatTime(timer.remainingMillis())
                        timer.textState.dirty = true
                        timer.applyText()
                        timer.requestRender()
                    }

                    // The complete event is sent only when the timer's completed flag is set.
                    if (timer.completed) {
                        (timer.callback as JsDispatcher).dispatchJsEvent(timer.pageId(), timer.ref, "complete", null, null)
                    }
                }
            }
        }
    }

    /**
     * Builds a screencast runnable of kind 6 for the encoder by delegating to the one-argument
     * constructor.
     */
    constructor(encoder: ImageEncoder, i: Int) : this(encoder)

    /**
     * Argument order differs from the primary constructor: payload comes first and kind last.
     */
    constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)

    /**
     * Kind 6 with target set to the encoder and no payload.
     */
    constructor(encoder: ImageEncoder) : this(6, encoder, null)
}
