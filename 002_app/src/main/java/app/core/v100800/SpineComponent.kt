/*
 * Shows a Spine skeletal animation as a page widget. It builds a KeyGestureView, maps the boxFit
 * style onto the view's fit type or onto a custom scale-and-translate matrix, and turns named
 * script calls into view operations whose outcomes go back through putResult as "success" or
 * "fail". Native animation callbacks arrive in onEvent and become page events only when their bit
 * is set in eventMask, which addEvent and clearEvent maintain. The component registers with its
 * callback (cast to ComponentRegistry) when built and unregisters in onDestroy, which also clears
 * the view's render queue and stops its render handler.
 */
package app.core.v100800

import android.content.Context
import android.graphics.Matrix
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.View
import com.nearme.spine.EventCallback
import com.nearme.spine.FitType
import org.json.JSONArray

/**
 * The callback passed here must also be a ComponentRegistry. The init block, onDestroy, onEvent
 * and every fireEvent call cast it to that type, so any other callback type throws
 * ClassCastException during construction.
 */
class SpineComponent(hapEngine: AppContextHolder, context: Context, parent: BaseComponent, id: Int, callback: ComponentCallback2, styles: Map<String, Any>?) : BaseWidget(
    hapEngine, context, parent, id, callback, styles
), EventCallback {

    companion object {
        /**
         * A single converter shared by every instance. Each delay, duration or mix value taken
         * from script arguments goes through convert() before it reaches the view, so all time
         * units are handled in one place.
         */
        val durationConverter: DurationConverter = DurationConverter()
    }

    // bit flags of the registered events: start=1, interrupt=2, end=4, complete=8; dispose needs all of them
    private var eventMask = 0

    init {
        // This registration is paired with unregister in onDestroy. The same registry is later
        // used to fire page events from onEvent.
        val registry = callback as ComponentRegistry
        registry.register(this)
    }

    /**
     * Every later `view as KeyGestureView` cast in this class depends on this method returning
     * that type. setComponent links the view back to this component.
     */
    override fun createView(): View? {
        val lv = KeyGestureView(mContext)
        lv.setComponent(this)
        return lv
    }

    /**
     * Teardown order: first the base class, then unregistering from the registry, then the render
     * pipeline. Each view resource is checked for null first, because the view may never have been
     * created or may never have started rendering.
     */
    override fun onDestroy() {
        super.onDestroy()
        val registry = callback as ComponentRegistry
        registry.unregister(this)
        if (view != null) {
            val spineView = view as KeyGestureView
            // Pending render tasks are cleared while holding the queue's monitor. This keeps the
            // clear from interleaving with any other code that synchronizes on the same queue
            // object.
            val renderQueue = spineView.renderQueue
            if (renderQueue != null) {
                synchronized(renderQueue) {
                    renderQueue.tasks.clear()
                }
            }
            val renderHandler = spineView.renderHandler
            if (renderHandler != null) {
                // Removing all callbacks and messages first means nothing queued is still waiting
                // when the looper is told to quit.
                renderHandler.removeCallbacksAndMessages(null)
                renderHandler.release()
                // quitSafely lets messages that are already due finish and then ends the handler
                // thread's loop. Because the queue was emptied just above, the loop ends promptly.
                renderHandler.looper.quitSafely()
                // Setting this to null marks the handler as gone. Any later code that checks
                // renderHandler skips it instead of posting to a looper that has quit.
                spineView.renderHandler = null
            }
            val skeletonDrawable = spineView.skeletonDrawable
            if (skeletonDrawable != null) {
                skeletonDrawable.d()
            }
        }
    }

    /**
     * Left empty; all cleanup for this component happens in onDestroy.
     */
    override fun release() {
    }

    /**
     * Maps the event name to its bit and ORs it into eventMask; the base class still records the
     * registration. Example: adding "start" and then "end" gives 1|4 = 5. An unknown name adds 0
     * to the mask but is still passed to super.addEvent. A null or empty name skips both steps and
     * returns true.
     */
    override fun addEvent(event: String?): Boolean {
        var ret = true
        if (!TextUtils.isEmpty(event)) {
            var eventFlag = 0
            if (event != null) {
                when (event) {
                    "start" -> eventFlag = 1
                    "interrupt" -> eventFlag = 2
                    "end" -> eventFlag = 4
                    "complete" -> eventFlag = 8
                    "dispose" -> eventFlag = 1 or 2 or 4 or 8
                }
            }

            // OR-ing makes a repeated add harmless. Adding "dispose" sets all four low bits at
            // once, so it also turns on start, interrupt, end and complete.
            eventMask = eventMask or eventFlag

            // The return value comes from the base class only; this mask bookkeeping does not
            // change it.
            ret = super.addEvent(event)
        }
        return ret
    }

    /**
     * Reverses addEvent by clearing the event's bit. Clearing "dispose" clears all four bits,
     * including any added one by one. Clearing any single one of start, interrupt, end or complete
     * also stops "dispose" from firing, because dispose needs all four bits set.
     */
    override fun clearEvent(event: String?): Boolean {
        var ret = true
        if (!TextUtils.isEmpty(event)) {
            var eventFlag = 0
            if (event != null) {
                when (event) {
                    "start" -> eventFlag = 1
                    "interrupt" -> eventFlag = 2
                    "end" -> eventFlag = 4
                    "complete" -> eventFlag = 8
                    "dispose" -> eventFlag = 1 or 2 or 4 or 8
                }
            }

            // Example: with mask 15, clearing "end" gives 15 and ~4 = 11. An unknown name has flag
            // 0, so its inverse is all ones and the mask does not change.
            eventMask = eventMask and eventFlag.inv()

            ret = super.clearEvent(event)
        }
        return ret
    }

    /**
     * Handles only the boxFit style; every other key goes to the base class. The five keywords map
     * straight to FitType values. Any other string is read as a custom transform and forces
     * FitType.NONE.
     */
    override fun applyProperty(value: Any?, key: String?): Boolean {
        if ("boxFit" == key) {
            // "contain" is passed as the fallback value. If the call still returns null, the `!!`
            // throws before any fit is applied.
            var stringValue = ConfigUtils2.getString(value, "contain")!!
            var fitType = FitType.CONTAIN
            when (stringValue) {
                "none" -> fitType = FitType.NONE
                "fill" -> fitType = FitType.FILL
                "scale-down" -> fitType = FitType.SCALE_DOWN
                "contain" -> fitType = FitType.CONTAIN
                "cover" -> fitType = FitType.COVER
                else -> {
                    // The custom form is "tx ty sx sy", split on single spaces. Only the first
                    // four items are read; anything after them is ignored.
                    val items: List<String> = stringValue.trim().split(" ")
                    // Custom layouts always use FitType.NONE, so the view's own fitting does not
                    // act on top of the matrix.
                    fitType = FitType.NONE
                    var matrix: Matrix? = null
                    // translation-x translation-y scale-x scale-y
                    if (items.size >= 4) {
                        val tx = ConfigUtils2.parseFloat(displayScale, items.get(0), Float.NaN)
                        val ty = ConfigUtils2.parseFloat(displayScale, items.get(1), Float.NaN)
                        val sx = ConfigUtils2.parseFloat(displayScale, items.get(2), Float.NaN)
                        val sy = ConfigUtils2.parseFloat(displayScale, items.get(3), Float.NaN)
                        if (!((java.lang.Float.isNaN(tx)) || java.lang.Float.isNaN(ty) || java.lang.Float.isNaN(sx) || java.lang.Float.isNaN(sy))) {
                            // Scale is set first and translation added after it, so a point (x, y)
                            // maps to (x*sx + tx, y*sy + ty). Example: if the parsed values are
                            // 10, 20, 2, 2, then (5, 5) maps to (20, 30).
                            matrix = Matrix()
                            matrix.setScale(sx, sy)
                            matrix.postTranslate(tx, ty)
                        } else {
                            Log.e(
                                "Spine",
                                "Format error, invalid custom format: $stringValue"
                            )
                        }
                    }
                    // Logged at error level on every custom value, including the valid case and
                    // the null-matrix case.
                    Log.e("Spine", "setFitMatrix: $matrix")
                    (view as KeyGestureView).setFitMatrix(matrix)
                }
            }
            (view as KeyGestureView).setFitType(fitType)
            // Returning true tells the caller that boxFit was fully handled here, so the base
            // class never sees this key.
            return true
        }
        return super.applyProperty(value, key)
    }

    /**
     * Called from the animation runtime with a numeric type: 0 start, 1 interrupt, 2 end, 3
     * complete, 4 dispose. Any other type is dropped. The event is forwarded only if its bit in
     * eventMask is set.
     */
    override fun onEvent(track: Int, type: Int, entry: Long, animationName: String, eventData: String) {
        // LinkedHashMap keeps insertion order, so listeners receive track, entry, animation and
        // eventData in that order.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["track"] = track
        params["entry"] = entry
        params["animation"] = animationName
        params["eventData"] = eventData
        // Example: with eventMask 5 (start and end), type 2 fires "end" and type 1 is dropped.
        when (type) {
            0 -> if ((eventMask and 1) == 1) {
                (callback as ComponentRegistry).fireEvent(pageId, ref, "start", params, null)
            }

            1 -> if ((eventMask and 2) == 2) {
                (callback as ComponentRegistry).fireEvent(pageId, ref, "interrupt", params, null)
            }

            2 -> if ((eventMask and 4) == 4) {
                (callback as ComponentRegistry).fireEvent(pageId, ref, "end", params, null)
            }

            3 -> if ((eventMask and 8) == 8) {
                (callback as ComponentRegistry).fireEvent(pageId, ref, "complete", params, null)
            }

            // dispose fires only when all four low bits are set. That is the case after
            // addEvent("dispose") or after all four single events have been added.
            4 -> if ((eventMask and 0xf) == 15) {
                (callback as ComponentRegistry).fireEvent(pageId, ref, "dispose", params, null)
            }
        }
    }

    /**
     * Routes a script method name to the view. The usual pattern is: return silently, with no
     * result, when the view or the required args map is missing; put "fail" with a message when a
     * required key is absent or the view call throws; otherwise put "success". An unknown method
     * name does nothing.
     */
    override fun invokeMethod(method: String?, args: ArrayMap<String?, Any?>?) {
        // This early exit covers every branch below, so the per-method view null checks never
        // trigger on their own.
        if (view == null) {
            return
        }
        DebugLogger.log("invokeMethod: ", method, "Spine")
        when (method) {
            "load" -> {
                if (view == null) {
                    return
                }
                // Returning here puts no result, so a caller waiting on these args gets neither
                // success nor fail.
                if (args == null || args.isEmpty()) {
                    return
                }

                val parentPath = args["parentPath"]
                val atlas = args["atlas"]
                val skeleton = args["skeleton"]
                val isZip = args["isZip"]
                // All four keys must be present. The casts below expect a String path, String
                // atlas and skeleton names, and a Boolean isZip, and they are outside any try
                // block.
                if (parentPath != null && atlas != null && skeleton != null && isZip != null) {
                    // This local shadows the component's callback property within this branch.
                    // LoadCallback receives the args so the load outcome can be reported later,
                    // from outside this call.
                    val callback = LoadCallback(this, args)
                    // If parseUri returns null, the load is rejected right away with a "fail"
                    // result that quotes the original parentPath.
                    val uri = parseUri(parentPath as String?)
                    if (uri != null) {
                        (view as KeyGestureView).loadSkeleton(
                            uri.toString(),
                            atlas as String?,
                            skeleton as String?,
                            callback,
                            isZip as Boolean
                        )
                    } else {
                        val tip = "load fail, invalid url $parentPath"
                        Log.e("Spine", tip)
                        putResult(args, "fail", tip)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments, expected load(parentPath, atlas, skeleton, isZip)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, expected load(parentPath, atlas, skeleton, isZip)"
                    )
                }
            }

            "play" -> {
                if (view == null) {
                    return
                }
                // When playback is already on, the method returns early and updatePlayback is not
                // called again.
                if ((view as KeyGestureView).autoPlay) {
                    return
                }

                (view as KeyGestureView).autoPlay = true
                (view as KeyGestureView).updatePlayback()
            }

            "pause" -> {
                // Pause has no already-paused check: it always sets autoPlay to false and calls
                // updatePlayback.
                if (view == null) {
                    return
                }

                (view as KeyGestureView).autoPlay = false
                (view as KeyGestureView).updatePlayback()
            }

            "isPlaying" -> {
                if (view == null) {
                    putResult(args, "fail", "native component not ready")
                    return
                }

                // Reports the view's autoPlay flag as the playing state. This is the flag that
                // play and pause toggle.
                putResult(args, "success", (view as KeyGestureView).autoPlay)
            }

            "addAnimation" -> {
                if (view == null) {
                    return
                }

                if (args == null || args.isEmpty()) {
                    return
                }

                val track = args["track"]
                val anim = args["animation"]
                val loop = args["loop"]
                val delay = args["delay"]
                // track must be an Int, animation a String and loop a Boolean. A value of any
                // other type throws ClassCastException inside the try, which becomes a "fail"
                // result carrying the exception message.
                if (track != null && anim != null && loop != null && delay != null) {
                    Log.d(
                        "Spine",
                        "addAnimation(track:$track, anim:$anim, loop:$loop, delay:$delay)"
                    )
                    try {
                        val entry = (view as KeyGestureView).addAnimation(
                            track as Int,
                            anim as String,
                            loop as Boolean,
                            durationConverter.convert(delay)
                        )
                        // An entry value of 0 is treated as a missing animation. Any non-zero
                        // value is returned to the caller as the entry handle.
                        if (entry != 0L) {
                            putResult(args, "success", entry)
                        } else {
                            val errorTip = "animation:$anim not exist."
                            Log.e("Spine", errorTip)
                            putResult(args, "fail", errorTip)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments, expected addAnimation(track, animation, loop, delay)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, expected addAnimation(track, animation, loop, delay)"
                    )
                }
            }

            "setAnimation" -> {
                if (view == null) {
                    return
                }

                if (args == null || args.isEmpty()) {
                    return
                }
                val track = args["track"]
                val anim = args["animation"]
                val loop = args["loop"]
                if (track != null && anim != null && loop != null) {
                    Log.d(
                        "Spine",
                        "setAnimation(track:$track anim:$anim loop:$loop)"
                    )
                    try {
                        // Uses addTrack with its argument order (animation, track, loop). The
                        // returned entry follows the same rule as addAnimation: 0 means the
                        // animation name was not found.
                        val entry =
                            (view as KeyGestureView).addTrack(anim as String?, track as Int, loop as Boolean)
                        if (entry != 0L) {
                            putResult(args, "success", entry)
                        } else {
                            val errorTip = "animation:$anim not exist."
                            Log.e("Spine", errorTip)
                            putResult(args, "fail", errorTip)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments, expected setAnimation(track, animation, loop)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, expected setAnimation(track, animation, loop)"
                    )
                }
            }

            "clearAllAnimation" -> {
                if (view == null) {
                    return
                }

                // Needs no arguments. Only the view being present matters, and any exception from
                // resetPose becomes a "fail" result.
                try {
                    (view as KeyGestureView).resetPose()
                    putResult(args, "success", "success")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    putResult(args, "fail", e.message)
                }
            }

            "clearAnimation" -> {
                if (view == null) {
                    return
                }

                if (args == null || args.isEmpty()) {
                    return
                }

                val track = args["track"]
                // Only track is required. The Int cast happens inside the try, so a track of the
                // wrong type is reported as "fail".
                if (track != null) {
                    try {
                        (view as KeyGestureView).clearTrack(track as Int)
                        putResult(args, "success", "success")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e("Spine", "illegal arguments, expected clearAnimation(track)")
                    putResult(args, "fail", "illegal arguments, expected clearAnimation(track)")
                }
            }

            "setEmptyAnimation" -> {
                // The guard here is inverted, with no early return, but it has the same effect:
                // without the view or args, nothing runs and no result is put. The "duration"
                // value is held in a variable named anim.
                if (!(view == null || args == null || args.isEmpty())) {
                    val track = args["track"]
                    val anim = args["duration"]
                    if (track != null && anim != null) {
                        try {
                            val entry =
                                (view as KeyGestureView).addEmptyTrack(durationConverter.convert(anim), track as Int)
                            putResult(args, "success", entry)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            putResult(args, "fail", e.message)
                        }
                    } else {
                        Log.e(
                            "Spine",
                            "illegal arguments, expected setEmptyAnimation(track, animation)"
                        )
                        putResult(
                            args,
                            "fail",
                            "illegal arguments, expected setEmptyAnimation(track, animation)"
                        )
                    }
                }
            }

            "setEmptyAnimations" -> {
                // Unlike setEmptyAnimation, this applies a single converted duration through
                // setEmptyAnimations and takes no track.
                if (view == null || args == null || args.isEmpty()) {
                    return
                }

                val duration = args["duration"]
                if (duration == null) {
                    Log.e("Spine", "illegal arguments, expected setEmptyAnimations(duration)")
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, expected setEmptyAnimations(duration)"
                    )
                } else {
                    try {
                        (view as KeyGestureView).setEmptyAnimations(durationConverter.convert(duration))
                        putResult(args, "success", "success")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                }
            }

            "addEmptyAnimation" -> {
                if (view == null || args == null || args.isEmpty()) {
                    return
                }
                val track = args["track"]
                val duration = args["duration"]
                val delay = args["delay"]
                if (track != null && duration != null && delay != null) {
                    try {
                        // All three of track, duration and delay are required. Whatever
                        // addIkConstraint returns becomes the "success" value, with no check for 0
                        // as the animation methods have.
                        putResult(
                            args,
                            "success",
                            (view as KeyGestureView).addIkConstraint(
                                track as Int,
                                durationConverter.convert(duration),
                                durationConverter.convert(delay)
                            )
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments, expected addEmptyAnimation(track, duration, delay)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, expected addEmptyAnimation(track, duration, delay)"
                    )
                }
            }

            "setDefaultMix" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }
                // Sets the default mix duration for transitions. The matching getDefaultMix
                // returns the view's defaultMix property.
                val duration = args["duration"]
                if (duration != null) {
                    try {
                        (view as KeyGestureView).setDefaultMix(durationConverter.convert(duration))
                        putResult(args, "success", "success")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments, excepted setDefaultMix(duration)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments, excepted setDefaultMix(duration)"
                    )
                }
            }

            "getDefaultMix" -> {
                if (view == null || args == null || args.isEmpty()) {
                    return
                }

                try {
                    // getDefaultMix still needs a non-empty args map even though it reads no keys
                    // from it; without one, no result is put.
                    putResult(args, "success", (view as KeyGestureView).defaultMix)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    putResult(args, "fail", e.message)
                }
            }

            "getMix" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }

                val from = args["from"]
                val to = args["to"]
                if (from != null && to != null) {
                    try {
                        // Both from and to must be Strings. The value comes from
                        // getPropertyValue(from, to) and is returned to the caller unchanged as
                        // the mix.
                        putResult(args, "success",
                            (view as KeyGestureView).getPropertyValue(from as String, to as String))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e("Spine", "illegal arguments, expected getMix(from, to)")
                    putResult(args, "fail", "illegal arguments, expected getMix(from, to)")
                }
            }

            "setMix" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }
                val from = args["from"]
                val to = args["to"]
                val duration = args["duration"]
                if (from != null && to != null && duration != null) {
                    // The from and to names and the converted duration are passed to
                    // setBoneProperty. Both casts and the conversion are inside the try.
                    try {
                        (view as KeyGestureView).setBoneProperty(
                            from as String,
                            to as String,
                            durationConverter.convert(duration)
                        )
                        putResult(args, "success", "success")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        putResult(args, "fail", e.message)
                    }
                } else {
                    Log.e(
                        "Spine",
                        "illegal arguments， expected setMix(from, to, duration)"
                    )
                    putResult(
                        args,
                        "fail",
                        "illegal arguments， expected setMix(from, to, duration)"
                    )
                }
            }

            "getAnimations" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }

                try {
                    // Like getDefaultMix, this needs a non-empty args map to produce any result,
                    // even though no keys are read.
                    putResult(args, "success", (view as KeyGestureView).animations)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    putResult(args, "fail", e.message)
                }
            }

            "setupAnimation" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }
                // anim_queue holds a batch of commands that run in order. It must be a JSONArray.
                // Any other type, or a missing key, falls through to the "illegal arguments" fail
                // below.
                val anims = args["anim_queue"]
                if (anims != null) {
                    Log.d("Spine", "setupAnimation:$anims")
                    if (anims is JSONArray) {
                        // One map is collected per processed command. It holds "entry" when the
                        // view returned one, and stays empty for the negative-track set command.
                        val result = ArrayList<Map<String, Any?>>()
                        var i = 0
                        val length = anims.length()
                        while (i < length) {
                            val anim = anims.optJSONObject(i)
                            // Elements that are not JSON objects are skipped without adding a
                            // result item. In that case the result list is shorter than the queue,
                            // and its indices no longer match the input.
                            if (anim != null) {
                                val cmd = anim.opt("cmd")
                                val track = anim.opt("track")
                                val animItem = LinkedHashMap<String, Any?>()
                                // The first invalid command stops the whole batch with a single
                                // "fail". Commands before it have already been sent to the view,
                                // and nothing here undoes them.
                                if (cmd == null || track == null) {
                                    val tip =
                                        "setup animation need params(cmd, track). current:$anim"
                                    Log.e("Spine", tip)
                                    putResult(args, "fail", tip)
                                    return
                                } else {
                                    // track must be a boxed Int at this point. This cast, and `cmd
                                    // as String` just below, are outside any try block, so a wrong
                                    // type throws out of invokeMethod.
                                    track as Int
                                    // optString gives an empty string when "animation" is absent.
                                    // An empty name selects the empty-animation branch of each
                                    // command.
                                    val anim2 = anim.optString("animation")
                                    // Only "add" and "set" are valid commands. Each splits on
                                    // whether an animation name is present, giving four forms that
                                    // mirror the single-call methods above.
                                    when (cmd as String) {
                                        "add" -> {
                                            // The add form with a name needs loop and delay and a
                                            // track of 0 or more; it calls addAnimation. Unlike
                                            // the single addAnimation method, an entry of 0 is
                                            // stored as-is and is not treated as a failure.
                                            if (anim2 != null && anim2.length != 0) {
                                                val loop = anim.opt("loop")
                                                val delay = anim.opt("delay")
                                                if (loop == null || delay == null) {
                                                    val tip =
                                                        "add animation need params(track, animation, loop, delay). current: $anim"
                                                    Log.e("Spine", tip)
                                                    putResult(args, "fail", tip)
                                                    return
                                                }
                                                if ((track as Number).toInt() < 0) {
                                                    val tip =
                                                        "track must >= 0 while add animation, current: $anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                }
                                                // If the view call throws, the whole queue ends
                                                // with a fail result carrying the exception
                                                // message.
                                                try {
                                                    animItem["entry"] =
                                                        (view as KeyGestureView).addAnimation(
                                                            (track).toInt(),
                                                            anim2,
                                                            loop as Boolean,
                                                            durationConverter.convert(delay)
                                                        )
                                                } catch (e: java.lang.Exception) {
                                                    e.printStackTrace()
                                                    putResult(args, "fail", e.message)
                                                    return
                                                }
                                            } else {
                                                // The add form without a name needs duration and
                                                // delay, and it calls addIkConstraint just like the
                                                // addEmptyAnimation method.
                                                val duration = anim.opt("duration")
                                                val delay = anim.opt("delay")
                                                if (duration == null || delay == null) {
                                                    val tip =
                                                        "add empty animation need params(track, duration, delay). current: $anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                }
                                                if ((track as Number).toInt() < 0) {
                                                    val tip =
                                                        "track must >= 0 while add empty animation, current: $anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                }
                                                try {
                                                    animItem["entry"] =
                                                        (view as KeyGestureView).addIkConstraint(
                                                            (track).toInt(),
                                                            durationConverter.convert(duration),
                                                            durationConverter.convert(delay)
                                                        )
                                                } catch (e: java.lang.Exception) {
                                                    e.printStackTrace()
                                                    putResult(args, "fail", e.message)
                                                    return
                                                }
                                            }
                                        }

                                        "set" -> {
                                            // The set form with a name needs loop and a track of 0
                                            // or more. It calls addTrack, as setAnimation does.
                                            if (anim2 != null && anim2.length != 0) {
                                                val loop = anim.opt("loop")
                                                if (loop == null) {
                                                    val tip =
                                                        "set animation need params(track, animation, loop), current:$anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                } else if ((track as Number).toInt() < 0) {
                                                    val tip =
                                                        "track must >= 0 while set animation, current:$anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                } else {
                                                    try {
                                                        animItem["entry"] =
                                                            (view as KeyGestureView).addTrack(
                                                                anim2,
                                                                (track).toInt(),
                                                                loop as Boolean
                                                            )
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                        putResult(args, "fail", e.message)
                                                        return
                                                    }
                                                }
                                            } else {
                                                // The set form without a name needs duration. A
                                                // negative track applies setEmptyAnimations across
                                                // the board and leaves this item without an entry. A
                                                // track of 0 or more targets that one track through
                                                // addEmptyTrack.
                                                val duration = anim.opt("duration")
                                                if (duration == null) {
                                                    val tip =
                                                        "set empty animation need params(track, duration). current:$anim"
                                                    Log.e("Spine", tip)
                                                    putResult(
                                                        args,
                                                        "fail",
                                                        tip
                                                    )
                                                    return
                                                } else if ((track as Number).toInt() < 0) {
                                                    try {
                                                        (view as KeyGestureView).setEmptyAnimations(
                                                            durationConverter.convert(duration)
                                                        )
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                        putResult(args, "fail", e.message)
                                                        return
                                                    }
                                                } else {
                                                    try {
                                                        animItem["entry"] =
                                                            (view as KeyGestureView).addEmptyTrack(
                                                                durationConverter.convert(duration),
                                                                (track).toInt()
                                                            )
                                                    } catch (e: java.lang.Exception) {
                                                        e.printStackTrace()
                                                        putResult(args, "fail", e.message)
                                                        return
                                                    }
                                                }
                                            }
                                        }

                                        else -> {
                                            putResult(
                                                args,
                                                "fail",
                                                "setup animation invalid cmd: $anim"
                                            )
                                            return
                                        }
                                    }
                                    // The item is added even when it is empty, so every valid
                                    // command that is processed has a matching result position.
                                    result.add(animItem)
                                }
                            }
                            ++i
                        }
                        // Example: queue
                        // [{cmd:"set",track:0,animation:"walk",loop:true},{cmd:"add",track:0,animation:"run",loop:false,delay:0.5}]
                        // yields success with [{entry:e1},{entry:e2}], where e1 and e2 are the
                        // handles returned by the view.
                        putResult(args, "success", result)
                        return
                    }
                }

                // Reached when anim_queue is missing or is not a JSONArray. A valid queue always
                // returns before this point.
                Log.e(
                    "Spine",
                    "illegal arguments, expected setupAnimation(anim_queue)"
                )
                putResult(
                    args,
                    "fail",
                    "illegal arguments, expected setupAnimation(anim_queue)"
                )
            }

            "getSkins" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }
                try {
                    // As with getAnimations, a non-empty args map is required before the skin list
                    // is reported.
                    putResult(args, "success", (view as KeyGestureView).skins)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    putResult(args, "fail", e.message)
                }
            }

            "setSkin" -> {
                if (view == null) {
                    return
                }
                if (args == null || args.isEmpty()) {
                    return
                }
                // When the "skins" key is missing, this branch ends without putting any result.
                val skins = args["skins"]
                if (skins != null) {
                    var skinList: Array<String>? = null
                    // Accepts a List, an Array or a JSONArray of skin names and turns each into
                    // Array<String>. The element casts are unchecked here: a non-String element
                    // fails later, or at the JSONArray cast, outside the try.
                    when (skins) {
                        is List<*> -> {
                            skinList =
                                (skins as List<String>).toTypedArray()
                        }

                        is Array<*> -> {
                            skinList = skins as Array<String>
                        }

                        is JSONArray -> {
                            // Copies each JSONArray element into a new array of the same length.
                            // An empty JSONArray yields an empty array, which is still passed to
                            // setSkin.
                            val list = Array(skins.length()) { "" }
                            for (i in list.indices) {
                                list[i] = skins[i] as String
                            }
                            skinList = list
                        }

                        else -> Log.d("Spine", "unknown type: " + skins.javaClass.getName())
                    }
                    // skinList stays null only for an unrecognized container type. That case is
                    // logged twice (debug and error) and reported as "fail".
                    if (skinList != null) {
                        try {
                            (view as KeyGestureView).setSkin(skinList)
                            putResult(args, "success", "success")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            putResult(args, "fail", e.message)
                        }
                    } else {
                        Log.e(
                            "Spine",
                            "illegal arguments, excepted setSkin(skins)"
                        )
                        putResult(
                            args,
                            "fail",
                            "illegal arguments, excepted setSkin(skins)"
                        )
                    }
                }
            }

            "getDefaultSkin" -> {
                if (view == null || args == null || args.isEmpty()) {
                    return
                }
                try {
                    // Like the other getters, this needs a non-empty args map. It reports the
                    // view's defaultSkin property, and any exception becomes a "fail" result.
                    putResult(args, "success", (view as KeyGestureView).defaultSkin)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    putResult(args, "fail", e.message)
                }
            }

            else -> {
            }
        }
    }

}
