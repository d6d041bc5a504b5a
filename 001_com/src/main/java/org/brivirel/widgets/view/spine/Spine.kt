/*
 * Implements the "spine" widget, which drives skeleton animations in a FlexSpineView for script
 * code. Script calls reach invokeMethod and go by name to a handle* method. Each handler checks
 * its argument map, calls the host view, and reports back through callback with "success" or
 * "fail". After a load that yields a drawable, this component becomes the view's state listener.
 * From then on onEvent turns animation events into script events, filtered by the eventMask bits
 * that addEvent and removeEvent keep. The boxFit attribute becomes a fit type or a custom matrix,
 * and the activity-state listener registered in init is removed in destroy.
 */
package org.brivirel.widgets.view.spine

import android.content.Context
import android.graphics.Matrix
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.core.ThrowableUtils as ErrorFormatter
import app.core.FlexSpineView
import com.nearme.spine.EventCallback
import com.nearme.spine.FitType
import com.nearme.spine.SkeletonDrawable
import com.nearme.spine.SpineListener
import org.brivirel.bridge.annotation.WidgetAnnotation
import org.brivirel.component.Component
import org.brivirel.component.Container
import org.brivirel.component.bridge.ActivityStateListener
import org.brivirel.component.bridge.RenderEventCallback
import org.brivirel.component.constants.Attributes
import org.brivirel.runtime.HapEngine
import org.json.JSONArray

@WidgetAnnotation(
    name = Spine.NAME,
    methods = [Spine.LOAD_METHOD, Spine.GET_ANIMATIONS_METHOD, Spine.SET_ANIMATION_METHOD, Spine.ADD_ANIMATION_METHOD, Spine.SET_EMPTY_ANIMATION_METHOD, Spine.ADD_EMPTY_ANIMATION_METHOD, Spine.SET_EMPTY_ANIMATIONS_METHOD, Spine.SETUP_ANIMATION_METHOD, Spine.CLEAR_ALL_ANIMATION_METHOD, Spine.CLEAR_ANIMATION_METHOD, Spine.GET_SKINS_METHOD, Spine.GET_DEFAULT_SKIN_METHOD, Spine.SET_SKIN_METHOD, Spine.GET_DEFAULT_MIX_METHOD, Spine.SET_DEFAULT_MIX_METHOD, Spine.SET_MIX_METHOD, Spine.GET_MIX_METHOD, Spine.PLAY_METHOD, Spine.PAUSE_METHOD, Spine.IS_PLAYING_METHOD, "getBoundingClientRect", "focus"]
)
/**
 * Widget component whose native view is a FlexSpineView, held in mHost. It is an EventCallback so
 * the view can report animation events to it, and an ActivityStateListener registered on the
 * render callback. Most handlers return without any callback while mHost is null or the argument
 * map is null or empty. Only handleIsPlaying reports "fail" in that case.
 */
class Spine(
    hapEngine: HapEngine,
    context: Context,
    parent: Container<View>,
    ref: Int,
    callback: RenderEventCallback,
    savedState: Map<String, Any>?
) : Component<FlexSpineView>(hapEngine, context, parent, ref, callback, savedState), EventCallback,
    ActivityStateListener {
    /**
     * Shared constants: script event names, keys read from the argument maps, bit flags for
     * eventMask, and the method names that invokeMethod dispatches on.
     */
    companion object {
        /**
         * These are the strings that addEvent and removeEvent match, and the names passed to
         * onJsEventCallback in onEvent.
         */
        const val START_EVENT = "start"
        const val COMPLETE_EVENT = "complete"
        const val END_EVENT = "end"
        const val DISPOSE_EVENT = "dispose"
        const val INTERRUPT_EVENT = "interrupt"
        /**
         * Keys looked up in the argument maps that script calls pass in, and in each queue item of
         * setupAnimation. ENTRY_KEY is also written into result and event maps.
         */
        const val ANIMATION_KEY = "animation"
        const val TRACK_KEY = "track"
        const val LOOP_KEY = "loop"
        const val DURATION_KEY = "duration"
        const val DELAY_KEY = "delay"
        const val ENTRY_KEY = "entry"
        const val CMD_SET = "set"
        const val CMD_ADD = "add"
        const val SKINS_KEY = "skins"
        const val PARENT_PATH_KEY = "parentPath"
        const val ATLAS_KEY = "atlas"
        const val SKELETON_KEY = "skeleton"
        const val IS_ZIP_KEY = "isZip"
        const val FROM_KEY = "from"
        const val TO_KEY = "to"
        const val BOX_FIT_KEY = "boxFit"

        /**
         * Each flag is a distinct power of two, so several can be or-ed into eventMask and tested
         * one at a time with and.
         */
        const val FLAG_START = 1
        const val FLAG_INTERRUPT = 2
        const val FLAG_END = 4
        const val FLAG_COMPLETE = 8
        const val FLAG_DISPOSE = 16

        const val TAG = "Spine"
        const val NAME = "spine"
        /**
         * Method names the script side can invoke. The same constants are listed in the annotation
         * and matched in invokeMethod.
         */
        const val LOAD_METHOD = "load"
        const val GET_ANIMATIONS_METHOD = "getAnimations"
        const val SET_ANIMATION_METHOD = "setAnimation"
        const val ADD_ANIMATION_METHOD = "addAnimation"
        const val SET_EMPTY_ANIMATION_METHOD = "setEmptyAnimation"
        const val ADD_EMPTY_ANIMATION_METHOD = "addEmptyAnimation"
        const val SETUP_ANIMATION_METHOD = "setupAnimation"
        const val SET_EMPTY_ANIMATIONS_METHOD = "setEmptyAnimations"
        const val CLEAR_ALL_ANIMATION_METHOD = "clearAllAnimation"
        const val CLEAR_ANIMATION_METHOD = "clearAnimation"
        const val GET_SKINS_METHOD = "getSkins"
        const val GET_DEFAULT_SKIN_METHOD = "getDefaultSkin"
        const val SET_SKIN_METHOD = "setSkin"
        const val GET_DEFAULT_MIX_METHOD = "getDefaultMix"
        const val SET_DEFAULT_MIX_METHOD = "setDefaultMix"
        const val SET_MIX_METHOD = "setMix"
        const val GET_MIX_METHOD = "getMix"
        const val PLAY_METHOD = "play"
        const val PAUSE_METHOD = "pause"
        const val IS_PLAYING_METHOD = "isPlaying"

        /**
         * Turns a numeric argument of unknown runtime type into a Float for the host view's
         * duration, delay and mix parameters. For example Int 2 gives 2.0f, Double 0.25 gives
         * 0.25f, and String "0.5" gives 0.5f.
         */
        private fun toFloat(value: Any?): Float {
            return when (value) {
                is Int -> {
                    value.toFloat()
                }
                is Float -> {
                    value
                }
                is Double -> {
                    value.toFloat()
                }
                is String -> {
                    // Parsing uses Kotlin's String.toFloat, so a string that is not a number
                    // throws NumberFormatException. Handlers that call toFloat inside their try
                    // report that as "fail".
                    value.toFloat()
                }
                else -> {
                    // Any other type, including Long, maps to 0f rather than failing.
                    0f
                }
            }
        }
    }

    // bit mask of the animation events the page listens to
    private var eventMask = 0

    /**
     * Registers for activity state changes as soon as the component is built. destroy removes the
     * registration through mCallback.
     */
    init {
        callback.addActivityStateListener(this)
    }

    /**
     * The view gets a back reference to this component through setComponent.
     */
    override fun createViewImpl(): FlexSpineView {
        return FlexSpineView(mContext).apply { setComponent(this@Spine) }
    }

    /**
     * Keeps eventMask in step with the events the page subscribes to, then hands the event on to
     * the base class.
     */
    override fun addEvent(event: String?): Boolean {
        var result = true
        // A null or empty event name changes nothing and returns true without calling the base
        // class.
        if (!TextUtils.isEmpty(event)) {
            val flag = when (event) {
                START_EVENT -> FLAG_START
                INTERRUPT_EVENT -> FLAG_INTERRUPT
                END_EVENT -> FLAG_END
                COMPLETE_EVENT -> FLAG_COMPLETE
                DISPOSE_EVENT -> FLAG_DISPOSE
                else -> 0
            }
            // Or-ing sets just this event's bit. For example, adding "start" and then "end" gives
            // 1 or 4 = 5. An unknown name gives flag 0 and leaves the mask unchanged.
            eventMask = eventMask or flag
            // The base class still receives every non-empty name, including ones with no flag
            // here, and its answer is returned.
            result = super.addEvent(event)
        }
        return result
    }

    /**
     * The reverse of addEvent: clears this event's bit and passes the name on to the base class.
     */
    override fun removeEvent(event: String?): Boolean {
        var result = true
        if (!TextUtils.isEmpty(event)) {
            val flag = when (event) {
                START_EVENT -> FLAG_START
                INTERRUPT_EVENT -> FLAG_INTERRUPT
                END_EVENT -> FLAG_END
                COMPLETE_EVENT -> FLAG_COMPLETE
                DISPOSE_EVENT -> FLAG_DISPOSE
                else -> 0
            }
            // And-ing with the inverted flag clears one bit and keeps the rest. For example, mask
            // 5 with "start" removed becomes 5 and ~1 = 4. Flag 0 inverts to all ones, so unknown
            // names leave the mask as it is.
            eventMask = eventMask and flag.inv()
            result = super.removeEvent(event)
        }
        return result
    }

    /**
     * Left empty: the view draws no background (FlexSpineView ignores background drawables). The
     * component base of this tree has no background step for it to override.
     */
    fun applyBackground() {

    }

    /**
     * Handles boxFit here and passes every other attribute to the base class.
     */
    override fun setAttribute(key: String?, attribute: Any?): Boolean {
        // A value that Attributes.getString cannot supply falls back to "contain". The key is
        // reported as handled whatever applyBoxFit does with the value.
        if (key == BOX_FIT_KEY) {
            applyBoxFit(
                Attributes.getString(
                    attribute,
                    "contain"
                )
            )
            return true
        }
        return super.setAttribute(key, attribute)
    }

    /**
     * Tears down in order: the base class first, then this component stops listening for activity
     * states, then the host view is disposed if it exists.
     */
    override fun destroy() {
        super.destroy()
        mCallback.removeActivityStateListener(this)
        mHost?.dispose()
    }

    /**
     * Single entry point for script method calls. It logs the name and calls the matching handler
     * with the raw argument map. Names with no branch do nothing and send no callback.
     */
    override fun invokeMethod(methodName: String?, data: Map<String, Any>?) {
        // Without a host view no handler runs, so the caller gets no callback at all, not even
        // from isPlaying.
        if (mHost == null) {
            return
        }
        Log.d(TAG, "invokeMethod: " + methodName)
        when (methodName) {
            LOAD_METHOD -> handleLoad(data)
            SET_ANIMATION_METHOD -> handleSetAnimation(data)
            ADD_ANIMATION_METHOD -> handleAddAnimation(data)
            SET_EMPTY_ANIMATION_METHOD -> handleSetEmptyAnimation(data)
            ADD_EMPTY_ANIMATION_METHOD -> handleAddEmptyAnimation(data)
            GET_ANIMATIONS_METHOD -> handleGetAnimations(data)
            PLAY_METHOD -> handlePlay(data)
            PAUSE_METHOD -> handlePause(data)
            IS_PLAYING_METHOD -> handleIsPlaying(data)
            GET_SKINS_METHOD -> handleGetSkins(data)
            GET_DEFAULT_SKIN_METHOD -> handleGetDefaultSkin(data)
            SET_MIX_METHOD -> handleSetMix(data)
            GET_DEFAULT_MIX_METHOD -> handleGetDefaultMix(data)
            SET_DEFAULT_MIX_METHOD -> handleSetDefaultMix(data)
            GET_MIX_METHOD -> handleGetMix(data)
            SET_SKIN_METHOD -> handleSetSkin(data)
            SET_EMPTY_ANIMATIONS_METHOD -> handleSetEmptyAnimations(data)
            CLEAR_ALL_ANIMATION_METHOD -> handleClearAllAnimation(data)
            CLEAR_ANIMATION_METHOD -> handleClearAnimation(data)
            SETUP_ANIMATION_METHOD -> handleSetupAnimation(data)
            else -> {
            }
        }
    }

    /**
     * Loads skeleton data into the host view. It needs parentPath, atlas, skeleton and isZip, and
     * the result arrives asynchronously through a SpineListener.
     */
    fun handleLoad(b: Map<String, Any>?) {
        // A null or empty map returns silently. A map that lacks one of the four keys gets a
        // "fail" callback below.
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val parentPath = b[PARENT_PATH_KEY]
        val atlas = b[ATLAS_KEY]
        val skeleton = b[SKELETON_KEY]
        val isZip = b[IS_ZIP_KEY]
        // All four keys must be present. Their types are checked only by the casts further down.
        if (parentPath == null || atlas == null || skeleton == null || isZip == null) {
            Log.e(
                TAG,
                "illegal arguments, expected load(parentPath, atlas, skeleton, isZip)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected load(parentPath, atlas, skeleton, isZip)"
            )
            return
        }
        // The listener reports the load result back against the same argument map b, so the reply
        // matches the original call.
        val listener =
            object : SpineListener<SkeletonDrawable> {
                override fun onResult(drawable: SkeletonDrawable?, e: Throwable?) {
                    // An error is reported as "fail", with text from ErrorFormatter.describe.
                    if (e != null) {
                        callback(b, "fail", ErrorFormatter.describe(e))
                    }
                    // When a drawable comes back, the reply carries a map with the host view's
                    // current animation names under "animations".
                    if (drawable != null) {
                        callback(b, "success", linkedMapOf("animations" to mHost?.animations))
                        // This is the only place this component is set as the view's state
                        // listener. Animation events therefore reach onEvent only after a load
                        // that produced a drawable.
                        mHost?.setStateListener(this@Spine)
                    }
                }
            }
        // parentPath must be a String. tryParseUri returning null sends the call to the "fail"
        // branch, and the view is never asked to load.
        val url = tryParseUri((parentPath as String?)!!)
        if (url != null) {
            // atlas and skeleton must be Strings and isZip a Boolean. The parsed URI is passed to
            // the view in string form.
            mHost.load(
                url.toString(),
                (atlas as String?)!!,
                (skeleton as String?)!!,
                listener,
                (isZip as Boolean?)!!
            )
        } else {
            // The reply quotes the raw parentPath value that could not be parsed.
            val internalError = "load fail, invalid url $parentPath"
            Log.e(TAG, internalError)
            callback(b, "fail", internalError)
        }
    }

    /**
     * Replaces whatever is playing on a track with the named animation. It replies with the entry
     * handle the view returns.
     */
    fun handleSetAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val track = b[TRACK_KEY]
        val anim = b[ANIMATION_KEY]
        val loop = b[LOOP_KEY]
        // track, animation and loop are all required. A missing one logs and replies "fail" with
        // the expected signature.
        if (track == null || anim == null || loop == null) {
            Log.e(
                TAG,
                "illegal arguments, expected setAnimation(track, animation, loop)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected setAnimation(track, animation, loop)"
            )
            return
        }
        Log.d(
            TAG,
            "setAnimation(track:$track anim:$anim loop:$loop)"
        )
        // The casts sit inside the try. A track that is not an Int, or a loop that is not a
        // Boolean, throws ClassCastException, which is reported as "fail" with its message.
        try {
            val entry = mHost.setAnimation((track as Int?)!!, (anim as String?)!!, (loop as Boolean?)!!)
            // A zero entry counts as "no such animation". Any other value is sent back as the
            // success result so the script can refer to that entry.
            if (entry != 0L) {
                callback(b, "success", entry)
            } else {
                val internalError = "animation:$anim not exist."
                Log.e(TAG, internalError)
                callback(b, "fail", internalError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Queues the named animation on a track after the current one, starting after delay. The
     * validation and replies are the same as handleSetAnimation, with delay added.
     */
    fun handleAddAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val track = b[TRACK_KEY]
        val anim = b[ANIMATION_KEY]
        val loop = b[LOOP_KEY]
        val delay = b[DELAY_KEY]
        if (track == null || anim == null || loop == null || delay == null) {
            Log.e(
                TAG,
                "illegal arguments, expected addAnimation(track, animation, loop, delay)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected addAnimation(track, animation, loop, delay)"
            )
            return
        }
        Log.d(
            TAG,
            "addAnimation(track:$track, anim:$anim, loop:$loop, delay:$delay)"
        )
        try {
            // delay goes through toFloat, so it may arrive as Int, Float, Double or numeric
            // String. A Long delay becomes 0f.
            val entry = mHost.addAnimation(
                (track as Int?)!!,
                (anim as String?)!!,
                (loop as Boolean?)!!,
                toFloat(delay)
            )
            if (entry != 0L) {
                callback(b, "success", entry)
            } else {
                val internalError = "animation:$anim not exist."
                Log.e(TAG, internalError)
                callback(b, "fail", internalError)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Puts an empty animation on a track, mixing out over duration. Whatever the view returns is
     * the success result, with no zero check.
     */
    fun handleSetEmptyAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val track = b[TRACK_KEY]
        val duration = b[DURATION_KEY]
        if (track == null || duration == null) {
            Log.e(
                TAG,
                "illegal arguments, expected setEmptyAnimation(track, animation)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected setEmptyAnimation(track, animation)"
            )
            return
        }
        // The error text in the check above names "animation", but the keys required are track and
        // duration.
        try {
            callback(
                b,
                "success",
                mHost.setEmptyAnimation((track as Int?)!!, toFloat(duration))
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Queues an empty animation on a track after delay. It needs track, duration and delay, and
     * replies with the view's return value.
     */
    fun handleAddEmptyAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val track = b[TRACK_KEY]
        val duration = b[DURATION_KEY]
        val delay = b[DELAY_KEY]
        if (track == null || duration == null || delay == null) {
            Log.e(
                TAG,
                "illegal arguments, expected addEmptyAnimation(track, duration, delay)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected addEmptyAnimation(track, duration, delay)"
            )
            return
        }
        try {
            callback(
                b,
                "success",
                mHost.addEmptyAnimation(
                    (track as Int?)!!,
                    toFloat(duration),
                    toFloat(delay)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Clears every track. It does not look at b at all, so it runs even with a null or empty map,
     * and b is passed to callback as it is.
     */
    fun handleClearAllAnimation(b: Map<String, Any>?) {
        if (mHost == null) {
            return
        }
        try {
            mHost.clearAnimations()
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Clears one track given by the required "track" key, which must be an Int. The reply carries
     * the constant "success".
     */
    fun handleClearAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val track = b[TRACK_KEY]
        if (track == null) {
            Log.e(TAG, "illegal arguments, expected clearAnimation(track)")
            callback(b, "fail", "illegal arguments, expected clearAnimation(track)")
            return
        }
        try {
            mHost.clearTrack((track as Int?)!!)
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Reports the animation names known to the host view. The map must still be non-null and
     * non-empty, although no key is read.
     */
    fun handleGetAnimations(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        try {
            callback(b, "success", mHost.animations)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Reports the view's default skin. An empty or null map gets no reply, as with the other
     * getters.
     */
    fun handleGetDefaultSkin(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        try {
            callback(b, "success", mHost.defaultSkin)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Reports the mix time between two animations, named by the required "from" and "to" String
     * keys.
     */
    fun handleGetMix(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val from = b[FROM_KEY]
        val to = b[TO_KEY]
        if (from == null || to == null) {
            Log.e(TAG, "illegal arguments, expected getMix(from, to)")
            callback(b, "fail", "illegal arguments, expected getMix(from, to)")
            return
        }
        try {
            callback(b, "success", mHost.getMix((from as String?)!!, (to as String?)!!))
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Reports the view's default mix time. No keys are read, but a non-empty map is still
     * required.
     */
    fun handleGetDefaultMix(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        try {
            callback(b, "success", mHost.defaultMix)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Reports the skin names from the host view.
     */
    fun handleGetSkins(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        try {
            callback(b, "success", mHost.skins)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Resumes playback on the host view. No callback is sent either way.
     */
    fun handlePlay(b: Map<String, Any>?) {
        if (mHost == null) {
            return
        }
        mHost.resume()
    }

    /**
     * Pauses playback on the host view. Like play, it sends no callback.
     */
    fun handlePause(b: Map<String, Any>?) {
        if (mHost == null) {
            return
        }
        mHost.pause()
    }

    /**
     * The only handler that replies even when there is no host view. It answers "fail" with a
     * fixed message.
     */
    fun handleIsPlaying(b: Map<String, Any>?) {
        if (mHost == null) {
            callback(b, "fail", "native component not ready")
            return
        }
        // "Playing" is reported as the view's isRenderEnabled value.
        callback(b, "success", mHost.isRenderEnabled())
    }

    /**
     * Sets the default mix duration used between animations. It requires "duration", which is
     * converted with toFloat.
     */
    fun handleSetDefaultMix(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val duration = b[DURATION_KEY]
        if (duration == null) {
            Log.e(
                TAG,
                "illegal arguments, excepted setDefaultMix(duration)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, excepted setDefaultMix(duration)"
            )
            return
        }
        try {
            mHost.setDefaultMix(toFloat(duration))
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Sets the mix time between two named animations. from and to must be Strings, and duration is
     * converted with toFloat.
     */
    fun handleSetMix(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val from = b[FROM_KEY]
        val to = b[TO_KEY]
        val duration = b[DURATION_KEY]
        if (from == null || to == null || duration == null) {
            Log.e(
                TAG,
                "illegal arguments， expected setMix(from, to, duration)"
            )
            callback(
                b,
                "fail",
                "illegal arguments， expected setMix(from, to, duration)"
            )
            return
        }
        try {
            mHost.setMix(
                (from as String?)!!,
                (to as String?)!!,
                toFloat(duration)
            )
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Applies one or more skins by name, taken from the "skins" key.
     */
    fun handleSetSkin(b: Map<String, Any?>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val skins = b[SKINS_KEY]
        // A missing "skins" key returns without any callback. The other handlers report a missing
        // argument as "fail".
        if (skins == null) {
            return
        }
        val skinArray: Array<String>?
        if (skins is List<*>) {
            // A List or Array of names is taken as it is. Its elements must be Strings.
            skinArray = (skins as List<String>).toTypedArray()
        } else if (skins is Array<*>) {
            skinArray = skins as Array<String>
        } else if (skins is JSONArray) {
            // Both JSON array types are copied element by element into a String array of the same
            // length. A non-String element throws during the copy, before the try below.
            skinArray = Array(skins.length()) { skins[it] as String }
        } else if (skins is org.brivirel.common.json.JSONArray) {
            skinArray = Array(skins.length()) { skins[it] as String }
        } else {
            // Any other container type is logged and leads to the "fail" reply below.
            Log.d(TAG, "unknown type: ${skins.javaClass.name}")
            skinArray = null
        }
        if (skinArray == null) {
            Log.e(
                TAG,
                "illegal arguments, excepted setSkin(skins)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, excepted setSkin(skins)"
            )
            return
        }
        try {
            mHost.setSkin(skinArray)
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Runs a batch of set/add commands from "anim_queue" in order. Each item is a JSON object with
     * cmd and track, and whether "animation" is present selects a normal or an empty animation.
     * The reply is one result map per processed item. For example,
     * [{cmd:set,track:0,animation:run,loop:true},{cmd:add,track:0,duration:0.2,delay:0}] calls
     * setAnimation and then addEmptyAnimation, and replies with two maps that each hold an entry.
     */
    fun handleSetupAnimation(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        // The queue must be an org.json JSONArray. A missing queue or any other type drops through
        // to the "fail" reply at the end.
        val queue = b["anim_queue"]
        if (queue != null) {
            Log.d(TAG, "setupAnimation:$queue")
            if (queue is JSONArray) {
                val results = ArrayList<Map<String, Any>>()
                // Items are processed in queue order. A validation failure replies "fail" and
                // returns at once, and the view calls made for earlier items stay in effect.
                for (index in 0 until queue.length()) {
                    // Entries that are not JSON objects are skipped. They add no result map, so
                    // results can be shorter than the queue.
                    val item = queue.optJSONObject(index) ?: continue
                    val cmd = item.opt("cmd")
                    val track = item.opt(TRACK_KEY)
                    val resultItem = LinkedHashMap<String, Any>()
                    // Every item needs both cmd and track. Without them the whole batch stops with
                    // "fail".
                    if (cmd == null || track == null) {
                        val internalError = "setup animation need params(cmd, track). current:$item"
                        Log.e(TAG, internalError)
                        callback(b, "fail", internalError)
                        return
                    }
                    // From here track is used as an Int, so the sign checks below compare it
                    // directly.
                    track as Int
                    // optString yields an empty string for a missing key. A missing or empty
                    // animation therefore selects the empty-animation branches.
                    val animation = item.optString(ANIMATION_KEY)
                    cmd as String
                    // "set" replaces the track's animation, or clears it to empty, and "add"
                    // queues after the current entry. Any other cmd ends the batch with "fail".
                    if (cmd == CMD_SET) {
                        if (!animation.isNullOrEmpty()) {
                            // set
                            // 1. 检查参数 2. valid track index. 3. call host set. 4. post result
                            val loop = item.opt(LOOP_KEY)
                            if (loop == null) {
                                val internalError =
                                    "set animation need params(track, animation, loop), current:$item"
                                Log.e(TAG, internalError)
                                callback(b, "fail", internalError)
                                return
                            }
                            track.let {
                                // A normal set needs a track of at least 0. A negative track fails
                                // the whole batch.
                                if (it < 0) {
                                    val internalError =
                                        "track must >= 0 while set animation, current:$item"
                                    Log.e(TAG, internalError)
                                    callback(b, "fail", internalError)
                                    return
                                }
                                try {
                                    // The returned entry is stored under ENTRY_KEY. If the view
                                    // call or the loop cast throws, the error is only printed, the
                                    // item's result map stays empty, and the batch goes on.
                                    resultItem[ENTRY_KEY] =
                                        mHost.setAnimation(
                                            track,
                                            animation,
                                            loop as Boolean
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // setEmpty
                            // 1. 检查参数 2. valid track index. 3. call host set(setEmptyAnimations). 4. post result
                            val duration = item.opt(DURATION_KEY)
                            if (duration == null) {
                                val internalError =
                                    "set empty animation need params(track, duration). current:$item"
                                Log.e(TAG, internalError)
                                callback(b, "fail", internalError)
                                return
                            }
                            // For an empty set, the sign of track chooses between the two view
                            // calls.
                            track.let {
                                // A negative track means every track: setEmptyAnimations is called
                                // with the duration, and no entry is recorded for this item.
                                if (it < 0) {
                                    try {
                                        mHost.setEmptyAnimations(toFloat(duration))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    try {
                                        // A track of 0 or more gets a single empty animation, and
                                        // its entry is recorded.
                                        resultItem[ENTRY_KEY] =
                                            mHost.setEmptyAnimation(
                                                track,
                                                toFloat(duration)
                                            )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } else if (cmd == CMD_ADD) {
                        // "add" with an animation queues it after the track's current entry. It
                        // needs loop and delay and a non-negative track.
                        if (!animation.isNullOrEmpty()) {
                            // add
                            // 1. 检查参数 2. valid track index. 3. call host add. 4. post result
                            val loop = item.opt(LOOP_KEY)
                            val delay = item.opt(DELAY_KEY)
                            // Both loop and delay are required. Either one missing fails the
                            // batch.
                            if (loop == null || delay == null) {
                                val internalError =
                                    "add animation need params(track, animation, loop, delay). current: $item"
                                Log.e(TAG, internalError)
                                callback(b, "fail", internalError)
                                return
                            }
                            // Unlike empty set, add has no all-tracks form, so a negative track is
                            // an error.
                            track.let {
                                if (it < 0) {
                                    val internalError =
                                        "track must >= 0 while add animation, current: $item"
                                    Log.e(TAG, internalError)
                                    callback(b, "fail", internalError)
                                    return
                                }
                                try {
                                    resultItem[ENTRY_KEY] =
                                        mHost.addAnimation(
                                            track,
                                            animation,
                                            loop as Boolean,
                                            toFloat(delay)
                                        )
                                } catch (e: Exception) {
                                    // As with set, a failing view call leaves this item's result
                                    // map without an entry and the loop continues.
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // addEmpty
                            // 1. 检查参数 2. valid track index. 3. call host addEmpty. 4. post result
                            val duration = item.opt(DURATION_KEY)
                            val delay = item.opt(DELAY_KEY)
                            if (duration == null || delay == null) {
                                val internalError =
                                    "add empty animation need params(track, duration, delay). current: $item"
                                Log.e(TAG, internalError)
                                callback(b, "fail", internalError)
                                return
                            }
                            track.let {
                                if (it < 0) {
                                    val internalError =
                                        "track must >= 0 while add empty animation, current: $item"
                                    Log.e(TAG, internalError)
                                    callback(b, "fail", internalError)
                                    return
                                }
                                try {
                                    resultItem[ENTRY_KEY] =
                                        mHost.addEmptyAnimation(
                                            track,
                                            toFloat(duration),
                                            toFloat(delay)
                                        )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // The reply quotes the whole offending item, not just its cmd.
                        callback(b, "fail", "setup animation invalid cmd: $item")
                        return
                    }
                    // Every processed item adds a map, empty or holding an entry, so results keep
                    // the order of the items that were handled.
                    results.add(resultItem)
                }
                // One success reply covers the whole batch, and it is sent only after every item
                // has been handled.
                callback(b, "success", results)
                return
            }
        }
        // Reached when anim_queue is missing or is not an org.json JSONArray.
        Log.e(
            TAG,
            "illegal arguments, expected setupAnimation(anim_queue)"
        )
        callback(
            b,
            "fail",
            "illegal arguments, expected setupAnimation(anim_queue)"
        )
    }

    /**
     * Mixes all tracks out to empty over the required duration. The reply carries the constant
     * "success".
     */
    fun handleSetEmptyAnimations(b: Map<String, Any>?) {
        if (mHost == null || b == null || b.isEmpty()) {
            return
        }
        val duration = b[DURATION_KEY]
        if (duration == null) {
            Log.e(
                TAG,
                "illegal arguments, expected setEmptyAnimations(duration)"
            )
            callback(
                b,
                "fail",
                "illegal arguments, expected setEmptyAnimations(duration)"
            )
            return
        }
        try {
            mHost.setEmptyAnimations(toFloat(duration))
            callback(b, "success", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            callback(b, "fail", e.message)
        }
    }

    /**
     * Receives animation events from the host view and forwards them as script events, if the page
     * subscribed. Every event carries the same extra map: track, entry, animation name and
     * eventData.
     */
    override fun onEvent(track: Int, eventName: Int, entry: Long, animationName: String, eventData: String) {
        val extra = linkedMapOf<String, Any>(
            TRACK_KEY to track,
            ENTRY_KEY to entry,
            ANIMATION_KEY to animationName,
            "eventData" to eventData
        )
        // The view's numeric codes map to names: 0 start, 1 interrupt, 2 end, 3 complete, 4
        // dispose. Any other code is ignored.
        when (eventName) {
            0 -> { // start
                // The bit test lets the event through only when addEvent has set this flag and
                // removeEvent has not since cleared it.
                if ((eventMask and FLAG_START) == FLAG_START) {
                    mCallback.onJsEventCallback(getPageId(), getRef(), START_EVENT, this, extra, null)
                }
            }
            1 -> { // interrupt
                if ((eventMask and FLAG_INTERRUPT) == FLAG_INTERRUPT) {
                    mCallback.onJsEventCallback(
                        getPageId(),
                        getRef(),
                        INTERRUPT_EVENT,
                        this,
                        extra,
                        null
                    )
                }
            }
            2 -> { // end
                if ((eventMask and FLAG_END) == FLAG_END) {
                    mCallback.onJsEventCallback(getPageId(), getRef(), END_EVENT, this, extra, null)
                }
            }
            3 -> { // complete
                if ((eventMask and FLAG_COMPLETE) == FLAG_COMPLETE) {
                    mCallback.onJsEventCallback(
                        getPageId(),
                        getRef(),
                        COMPLETE_EVENT,
                        this,
                        extra,
                        null
                    )
                }
            }
            4 -> { // dispose
                if ((eventMask and FLAG_DISPOSE) == FLAG_DISPOSE) {
                    mCallback.onJsEventCallback(getPageId(), getRef(), DISPOSE_EVENT, this, extra, null)
                }
            }
        }
    }

    // The tree gives the widget no work on the activity's states (chosen here: none); its view
    // follows its own visibility and window attachment.
    override fun onActivityCreate() {
    }

    override fun onActivityStart() {
    }

    override fun onActivityResume() {
    }

    override fun onActivityPause() {
    }

    override fun onActivityStop() {
    }

    override fun onActivityDestroy() {
    }

    /**
     * Turns a boxFit string into the view's fit type. The five keywords map straight to FitType
     * values. Any other string is read as a custom "tx ty sx sy" transform and applied with
     * FitType.NONE.
     */
    fun applyBoxFit(boxFit: String) {
        // The when expression is evaluated before the assignment. In the custom case, setFitMatrix
        // is therefore called before fitType is set to NONE.
        mHost.fitType = (
            when (boxFit) {
                "contain" -> FitType.CONTAIN
                "cover" -> FitType.COVER
                "fill" -> FitType.FILL
                "scale-down" -> FitType.SCALE_DOWN
                "none" -> FitType.NONE
                else -> {
                    // custom format: "tx ty sx sy"
                    val matrixData = boxFit.trim().split(" ")
                    // The matrix stays null unless all four numbers parse. A null matrix is still
                    // passed to setFitMatrix.
                    var matrix: Matrix? = null
                    // Fewer than four space-separated parts leaves the matrix null. Parts after
                    // the fourth are ignored.
                    if (matrixData.size >= 4) {
                        val tx = Attributes.getFloat(
                            mHapEngine,
                            matrixData[0], Float.NaN
                        )
                        val ty = Attributes.getFloat(
                            mHapEngine,
                            matrixData[1], Float.NaN
                        )
                        val fx = Attributes.getFloat(
                            mHapEngine,
                            matrixData[2], Float.NaN
                        )
                        val fy = Attributes.getFloat(
                            mHapEngine,
                            matrixData[3], Float.NaN
                        )
                        // NaN, the default passed to Attributes.getFloat, marks a part that did
                        // not parse. One bad part discards the whole transform.
                        if (!tx.isNaN() && !ty.isNaN() && !fx.isNaN() && !fy.isNaN()) {
                            // Scale comes first, then translation. For "10 20 2 2", a point (x, y)
                            // maps to (2x + 10, 2y + 20).
                            matrix = Matrix().apply {
                                setScale(fx, fy)
                                postTranslate(tx, ty)
                            }
                        } else {
                            Log.e(TAG, "Format error, invalid custom format: $boxFit")
                        }
                    }
                    Log.e(TAG, "setFitMatrix: $matrix")
                    mHost.setFitMatrix(matrix)
                    // The custom transform always comes with FitType.NONE, whether or not a matrix
                    // was built.
                    FitType.NONE
                }
            }
        )
    }
}
