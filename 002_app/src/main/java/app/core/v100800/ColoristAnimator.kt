/*
 * Drives colour transitions on registered root views by running a 0..1 float animation and
 * blending configured colours at each step. The blended colours go into view foregrounds,
 * first-child backgrounds, root backgrounds and per-card callbacks. Construction sets up the
 * animator only on API 22 and above, and registers its change callback in the shared animator map
 * under identifier; destroy removes that registration and clears the stored views and callbacks.
 * addComponent and removeCallback maintain the weak view list and the per-view callback deques
 * that applyProgress reads. The card background colour comes from UxColorist lookups of the
 * config's primary and secondary values.
 */
package app.core.v100800

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.math.MathUtils
import com.nearme.instant.colorist.UxColorist
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import org.brivirel.common.utils.ColorUtil
import org.brivirel.render.RootView

/**
 * identifier is the key into ColorMasterAnimator.animators under which init adds changeCallback
 * and destroy removes it; when no entry exists, both only log an error.
 */
class ColoristAnimator(@JvmField val identifier: Int) : ValueAnimator() {

    /**
     * When null, applyProgress skips the foreground and child-background stages and resolveColor
     * returns -2, so root backgrounds stay unchanged while card callbacks are still dispatched.
     * Its hightLight flag picks the direction of each blend.
     */
    var colorConfig: AnimatorParameters? = null

    val KEY_LIGHT_TO_DARK_TIME = "light_to_dark_time"
    val KEY_DARK_TO_LIGHT_TIME = "dark_to_light_time"
    val KEY_FOREGROUND_COLOR = "foreground_color"
    val KEY_BACKGROUND_COLOR = "background_color"
    val KEY_INTERPOLATOR_RESPONSE = "interpolator_response"
    val KEY_INTERPOLATOR_BOUNCE = "interpolator_bounce"
    val KEY_CONTENT_LAYER_CHANGING = "execute_content_layer_changing"
    val KEY_FOREGROUND_CHANGING = "execute_foreground_changing"
    val KEY_BACKGROUND_CHANGING = "execute_background_changing"

    /**
     * Parsed by ColorUtil.getColor to seed foregroundColor and backgroundColor below.
     */
    val defaultForeground = "#10000000"
    val defaultBackground = "#33000000"

    // default colorist configuration
    val defaultLightToDarkTime = 400L
    val defaultDarkToLightTime = 800L
    val defaultInterpolatorResponse = 0.3

    // colorist configuration
    var lightToDarkTime = 400L
    var darkToLightTime = 800L
    /**
     * interpolatorResponse and interpolatorBounce are read only once, in init, to build the
     * SpringInterpolator; changing them later does not affect the interpolator already set.
     */
    var interpolatorResponse = 0.3
    var interpolatorBounce = 0.0
    var foregroundColor = ColorUtil.getColor(defaultForeground)
    var backgroundColor = ColorUtil.getColor(defaultBackground)

    // param to enable color changing of different layer
    var contentLayerEnabled = true
    var foregroundEnabled = true
    var backgroundEnabled = true

    /**
     * Keyed by RootView.hashCode, one deque per card; applyProgress hands every deque to the
     * thread pool on each step, and removeCallback finds it by the same hash.
     */
    @JvmField
    val cardCallbacks =
        ConcurrentHashMap<Int, ConcurrentLinkedDeque<ColoristCallback>>()
    /**
     * Weak references let registered views be collected; references whose view is gone are skipped
     * by applyProgress but stay in the deque until destroy clears it.
     */
    val viewRefs =
        ConcurrentLinkedDeque<WeakReference<RootView>>()
    /**
     * Cleared at the start of every applyProgress and in destroy; resolveColor returns an entry
     * found here instead of blending.
     */
    val colorCache: HashMap<String, Int> = HashMap()

    var scale = 1.0f

    /**
     * Volatile, so the write in destroy is seen by reads on other threads.
     */
    @JvmField
    @Volatile
    var destroyed: Boolean = false

    /**
     * This single instance is added to the shared listeners in init and removed in destroy, so
     * removal matches the object that was added.
     */
    val changeCallback = AnimaChangeCallback(this)

    init {
        // Below API 22 none of this runs: the animator gets no float values, interpolator or
        // listeners, and changeCallback is never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setFloatValues(0f, 1f)
            setInterpolator(SpringInterpolator(interpolatorResponse, interpolatorBounce))
            addListener(StateListener())
            addUpdateListener(AnimatorUpdateHandler(0, this))
            ColorMaster.ensureInit()
            val states = ColorMasterAnimator.animators
            // The shared map is locked while reading it and changing its listener list, the same
            // lock destroy takes.
            synchronized(states) {
                val state = states.get(identifier) as ColorConfigData?
                if (state == null) {
                    Logger2.error(
                        "ColorMasterImpl",
                        "addAnimaChangeCallback() error: identifier=$identifier value is null"
                    )
                } else {
                    Logger2.debug("ColorMasterImpl", "addAnimaChangeCallback() identifier=$identifier")
                    state.listeners.add(changeCallback)
                }
            }
            Log.d(TAG, "addAnimaChangeCallback~~~ , identifier : $identifier")
        }
    }

    /**
     * Runs three independent stages for one step, each behind its enabled flag: view foregrounds,
     * then first-child backgrounds, then card callbacks and root backgrounds. progress is expected
     * in 0..1; blendColor clamps every channel, so other values cannot push a channel outside
     * 0..255.
     */
    fun applyProgress(progress: Float) {
        SystemClock.elapsedRealtime()
        // Emptied first so resolveColor in this step does not return a colour kept from an earlier
        // one.
        colorCache.clear()
        toString()
        if (!foregroundEnabled) {
            Log.d(TAG, "do not execute foreground change")
        } else {
            val config = colorConfig
            // View.getForeground and setForeground exist only from API 23, hence the extra version
            // check.
            if (config != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // foreground
                val foregroundColor: Int =
                    if (config.hightLight) blendColor(
                        Color.TRANSPARENT,
                        progress,
                        this.foregroundColor
                    ) else blendColor(
                        this.foregroundColor,
                        progress,
                        Color.TRANSPARENT
                    )
                val iterator = viewRefs.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next().get()
                    if (view != null) {
                        // An existing ColorDrawable is recoloured in place; any other drawable, or
                        // none, is replaced by a new ColorDrawable.
                        if (view.foreground is ColorDrawable) {
                            val current = view.foreground as ColorDrawable
                            current.color = foregroundColor
                        } else {
                            view.foreground = ColorDrawable(foregroundColor)
                        }
                    }
                }
            }
        }
        if (!backgroundEnabled) {
            Log.d(TAG, "do not execute background change")
        } else {
            val config = colorConfig
            if (config != null) {
                // background
                val backgroundColor: Int =
                    if (config.hightLight) blendColor(
                        Color.TRANSPARENT,
                        progress,
                        this.backgroundColor
                    ) else blendColor(
                        this.backgroundColor,
                        progress,
                        Color.TRANSPARENT
                    )
                val iterator = viewRefs.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next().get()
                    if (view != null) {
                        val mode = UxColorist.getColorMode(view.hashCode())
                        // The child background is tinted only in modes 1 and 4, and only while
                        // UxColorist.isLowDevice() is false; when it is true the content-layer block colors
                        // the root view instead.
                        if ((mode == 1 || mode == 4) && !UxColorist.isLowDevice()) {
                            // Only the first child is tinted; a view with no children is skipped.
                            val child = view.getChildAt(0)
                            if (child != null) {
                                if (child.background is ColorDrawable) {
                                    val current = child.background as ColorDrawable
                                    current.color = backgroundColor
                                } else {
                                    child.background = ColorDrawable(backgroundColor)
                                }
                            }
                        }
                    }
                }
            }
        }

        // content layer
        if (!contentLayerEnabled) {
            Log.d(TAG, "do not execute content layer change")
        } else {
            // One ColorTask per card deque is handed to ThreadPool.executor, carrying this
            // animator and the step's progress.
            for (entry in cardCallbacks.entries) {
                val callbacks = entry.value
                ThreadPool.executor.execute(ColorTask(callbacks, this, progress))
            }
            // Resolved once per step, so every root view gets the same colour; -2 means it could
            // not be resolved.
            val colorBackground = resolveColor("uxCardColorBackground", progress)
            val iterator = viewRefs.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next().get()
                // Collected views and the -2 result are both skipped, leaving those backgrounds
                // unchanged.
                if (view != null && colorBackground != -2) {
                    val mode = UxColorist.getColorMode(view.hashCode())
                    // In modes 1 and 4 the root background changes only when UxColorist.isLowDevice() is
                    // true; in every other mode it always changes.
                    if (mode == 1 || mode == 4) {
                        if (UxColorist.isLowDevice()) {
                            if (view.background is ColorDrawable) {
                                val current = view.background as ColorDrawable
                                current.color = colorBackground
                            } else {
                                view.background = ColorDrawable(colorBackground)
                            }
                        }
                    } else {
                        if (view.background is ColorDrawable) {
                            val current = view.background as ColorDrawable
                            current.color = colorBackground
                        } else {
                            view.background = ColorDrawable(colorBackground)
                        }
                    }
                }
            }
        }
        SystemClock.elapsedRealtime()
    }

    /**
     * Sets destroyed, ends a running animation, empties the view, callback and colour stores, then
     * removes changeCallback from the shared listeners under the lock init used.
     */
    fun destroy() {
        Log.d(TAG, "destroy coloristValueAnimator , identifier : $identifier")
        destroyed = true
        if (isRunning) {
            // end() moves the animator to its final value and notifies its listeners; it runs
            // before the views and callbacks are cleared.
            end()
        }
        cardCallbacks.clear()
        viewRefs.clear()
        colorCache.clear()
        val callback = changeCallback
        ColorMaster.ensureInit()
        val states = ColorMasterAnimator.animators
        synchronized(states) {
            val state = states.get(identifier) as ColorConfigData?
            if (state == null) {
                Logger2.error(
                    "ColorMasterImpl",
                    "removeAnimaChangeCallback() error: identifier=$identifier value is null"
                )
            } else {
                Logger2.debug("ColorMasterImpl", "removeAnimaChangeCallback() identifier=$identifier")
                state.listeners.remove(callback)
            }
        }
    }

    /**
     * Returns -2 when there is no config or either endpoint can't be resolved; the caller then
     * leaves the root backgrounds as they are.
     */
    fun resolveColor(colorId: String, progress: Float): Int {
        val config = colorConfig
        if (config == null) {
            return -2
        }
        // The same id is looked up in the config's primary and secondary sets; progress 0 yields
        // primary and 1 yields secondary.
        val primary = UxColorist.getConfigColor(colorId, config.primary)
        val secondary = UxColorist.getConfigColor(colorId, config.secondary)
        if (primary == null || secondary == null) {
            return -2
        }
        // For example, primary 0xFF000000 and secondary 0xFFFFFFFF at progress 0.5 give 255 * 0.5
        // = 127.5 per colour channel, truncated to 127, so 0xFF7F7F7F. A cached entry is returned
        // as is, and a null entry is read as -2.
        val color = if (colorCache.containsKey(colorId)) {
            colorCache[colorId] ?: -2
        } else {
            blendColor(primary, progress, secondary)
        }
        org.brivirel.common.utils.ColorUtils.toHexString(primary)
        org.brivirel.common.utils.ColorUtils.toHexString(secondary)
        org.brivirel.common.utils.ColorUtils.toHexString(color)
        return color
    }

    /**
     * Binds [component] to the colour steps: [cardView] joins the recoloured views once, the component its card's
     * callbacks (keyed by the view's hashCode, as removeCallback reads them).
     */
    fun addComponent(cardView: RootView, component: ColoristCallback) {
        // Views are compared by identity, so a second component for the same view does not add a
        // second reference.
        if (viewRefs.none { it.get() === cardView }) {
            viewRefs.add(WeakReference(cardView))
        }
        val callbacks = cardCallbacks.getOrPut(cardView.hashCode()) { ConcurrentLinkedDeque() }
        // contains uses equals, so the same component is registered at most once per card.
        if (!callbacks.contains(component)) {
            callbacks.add(component)
        }
    }

    /**
     * Only the callback is removed: the view stays in viewRefs, and the card's deque stays in the
     * map even when it becomes empty.
     */
    fun removeCallback(
        cardview: RootView,
        coloristAnimatorInterface: ColoristCallback
    ) {
        val cardMode: Int = cardview.hashCode()
        val callbacks = cardCallbacks[cardMode]
        if (callbacks != null) {
            if (callbacks.contains(coloristAnimatorInterface)) {
                callbacks.remove(coloristAnimatorInterface)
            }
            cardCallbacks[cardMode] = callbacks
        }
    }

    companion object {
        const val TAG = "ColoristValueAnimator"
        const val MODE = 1

        @JvmStatic
        fun blendColor(fromColor: Int, ratio: Float, toColor: Int): Int {
            val fromA = Color.alpha(fromColor)
            val fromR = Color.red(fromColor)
            val fromG = Color.green(fromColor)
            val fromB = Color.blue(fromColor)
            val toA = Color.alpha(toColor)
            val toR = Color.red(toColor)
            val toG = Color.green(toColor)
            val toB = Color.blue(toColor)
            return Color.argb(
                MathUtils.clamp(
                    (fromA + (toA - fromA) * ratio).toInt(),
                    0, 0xFF
                ),
                MathUtils.clamp(
                    (fromR + (toR - fromR) * ratio).toInt(),
                    0, 0xFF
                ),
                MathUtils.clamp(
                    (fromG + (toG - fromG) * ratio).toInt(),
                    0, 0xFF
                ),
                MathUtils.clamp(
                    (fromB + (toB - fromB) * ratio).toInt(),
                    0, 0xFF
                )
            )
        }
    }
}
