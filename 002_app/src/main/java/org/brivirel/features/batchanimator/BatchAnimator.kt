/*
 * Serves a hybrid card's batch animation bridge. Each request is parsed as JSON, and the work is
 * queued on TaskDispatcher, with results sent back through the request callback.
 * "calAnimatorParams" reads one options object and a list of per-ref entries. endTransition then
 * puts the previous batch's views back to their widget state and loads a new pending list into the
 * single shared animator field. If the request carries an "animator" object, it goes straight on
 * into startAnimator. startAnimator needs that field to be filled first, and it switches between a
 * forward and a back scene, never the same scene twice in a row. "calPosition" reports where the
 * referenced views sit in the root view.
 */
package org.brivirel.features.batchanimator

import app.core.v100800.AnimatorParams
import app.core.v100800.BaseWidget
import app.core.v100800.BatchAnimator as BatchAnimator2
import app.core.v100800.CallbackResponses
import app.core.v100800.CollectionUtils
import app.core.v100800.ConfigUtils2
import app.core.v100800.DebugLogger
import app.core.v100800.EasingFactory
import app.core.v100800.ExecTask
import app.core.v100800.NumberUtils
import app.core.v100800.AnimationState as SceneState
import app.core.v100800.StyleValue
import app.core.v100800.ViewSnapshot as TargetState
import app.core.v100800.TaskDispatcher
import app.core.TransformState
import app.core.v100800.AnimatorOptions
import app.core.v100800.AnimationEntry as ViewTransition

import android.graphics.Rect
import android.util.Log

import com.nearme.instant.card.R

import java.util.concurrent.ConcurrentLinkedDeque

import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.common.CardTrace
import org.brivirel.render.RootView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Bridge feature registered under the name returned by getName; one instance holds the animator
 * state across requests.
 */
class BatchAnimator : CallbackHybridFeature() {
    /**
     * Created by the first endTransition and then reused, so the next batch can restore the views
     * of the previous one and startAnimator can tell whether parameters were ever computed.
     */
    internal var animator: BatchAnimator2? = null
    /**
     * Returns NO_ACTION for queued work and for unknown or null actions. Returns ERROR only when
     * calAnimatorParams cannot parse its options or ends up with no usable entry.
     */
    override fun invokeInner(request: Request?): Response {
        when(request?.action){
            "calAnimatorParams" -> {
                // A request with no JSON params throws here, before either try block.
                val jsonParams = request.jsonParams!!
                val options = try {
                    val options = jsonParams.getJSONObject("options")
                    // A missing duration gives 300, and a missing function gives the linear easing
                    // name.
                    val duration = options.optLong("duration", 300)
                    val f = options.optString("function", Easing.LINEAR.value)
                    val interpolator = EasingFactory.create(f)
                    // JSONObject.optDouble yields NaN for an absent key, so any missing scale,
                    // opacity or translate reaches AnimatorOptions as Float.NaN.
                    val scale = options.optDouble("scale")
                    val opacity = options.optDouble("opacity")
                    val translate = options.optDouble("translate")
                    AnimatorOptions(duration, interpolator, scale.toFloat(), opacity.toFloat(), translate.toFloat())
                } catch (e: Exception) {
                    // Any failure here, including a missing "options" object, is answered once
                    // through the callback with CODE_ILLEGAL_ARGUMENT, and the action stops.
                    Log.e(TAG, "parseAnimatorOptions error", e)
                    request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT,"options parsed failed " + e.message))
                    return Response.ERROR
                }
                val transitionInfoSet = HashSet<AnimatorParams>()
                try {
                    val componentInfoArr = jsonParams.getJSONArray("refs")
                    for (i in 0 until componentInfoArr.length()) {
                        var item = componentInfoArr.get(i)
                        if (item is JSONObject) {
                            val refAny = (item).get("ref")
                            // Accepts an int or a numeric string. A value such as "12" gives 12,
                            // while "abc", 3.5 or null give 0, and the entry is dropped just
                            // below.
                            var ref = when(refAny) {
                                is Int -> refAny
                                is String -> NumberUtils.parseIntOrNull(refAny) ?: 0
                                else -> 0
                            }
                            if (ref == 0) {
                                Log.d(TAG, "parseAnimatorInfos: ref is 0: $item")
                                continue
                            }
                            // Any JSON number is accepted and truncated, so 4.7 becomes 4. A
                            // missing or non-numeric value becomes 0.
                            val dx = item.opt("dx").let { if (it is Number) it.toInt() else 0 }
                            val dy = item.opt("dy").let { if (it is Number) it.toInt() else 0 }
                            var scaleX = item.optDouble("scaleX")
                            var scaleY = item.optDouble("scaleY")
                            var scale = item.optDouble("scale")
                            // A non-negative "scale" overrides both axes: scale 1.5 with scaleX 2
                            // gives 1.5 and 1.5. A missing scale is NaN, and NaN >= 0 is false, so
                            // the per-axis values are kept, as they are for a negative scale.
                            scaleX = if (scale >= 0) scale else scaleX
                            scaleY = if (scale >= 0) scale else scaleY
                            val opacity = item.optDouble("opacity")
                            val animator = item.optString("animator") ?: ""
                            // An entry without an animator string has nothing to animate and is
                            // skipped.
                            if (animator.isEmpty()) {
                                Log.d(TAG, "parseAnimatorInfos: item is invalid: $item")
                                continue
                            }
                            transitionInfoSet.add(AnimatorParams(ref, animator, dx, dy, scaleX.toFloat(), scaleY.toFloat(), opacity.toFloat()))
                        } else {
                            Log.d(TAG, "parseAnimatorInfos: item is not JSONObject: $item")
                        }
                    }
                } catch (e: Exception) {
                    // Entries parsed before the failure stay in the set. If at least one was
                    // valid, the batch still runs after this error callback.
                    Log.d(TAG,"transitionInfoSet exception: "+e)
                    request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT,"refs parsed failed " + e.message))
                }
                // No usable entry means no task is queued.
                if (transitionInfoSet.isEmpty()){
                    return Response.ERROR
                }
                TaskDispatcher.submit(
                    ExecTask(
                        {
                            // The trace is closed in finally so begin and end stay paired when
                            // endTransition throws. The outer catch only logs, so the caller gets
                            // no callback in that case.
                            try {
                                CardTrace.beginTrace("calAnimatorParams")
                                try {
                                    endTransition(request, options,  transitionInfoSet)
                                } finally {
                                    CardTrace.endTrace()
                                }
                            } catch (e: Exception) {
                                DebugLogger.logError("calAnimatorParams error, msg ", e.message, "BatchAnimator")
                            }
                        }, 1
                    )
                )
            }
            "calPosition" -> {
                TaskDispatcher.submit(
                    ExecTask(
                        {
                            try {
                                CardTrace.beginTrace("calculatePosition")
                                try {
                                    calculatePosition(request)
                                } finally {
                                    CardTrace.endTrace()
                                }
                            } catch (e: Exception) {
                                DebugLogger.logError("calculatePosition error, msg ", e.message, "BatchAnimator")
                            }
                        }, 1
                    )
                )
            }
            "startAnimator" -> {
                TaskDispatcher.submit(
                    ExecTask(
                        BatchAnimatorInvokeInnerClosure3(this, request), 1
                    )
                )
            }
            "onchange" -> {
                TaskDispatcher.submit {
                    watch(request)
                }
            }
        }
        return Response.NO_ACTION
    }
    enum class AnimatorState{
        START, END, CANCEL, REPEAT;

    }
    /**
     * Runs on the dispatcher. It cancels a running animation, restores the last batch, builds the
     * new pending list, resets the animator's config and scene state, then either starts or
     * reports success. A request view that is not a RootView throws, and the queued task logs it.
     */
    fun endTransition(request: Request, animatorOptions: AnimatorOptions, transitionInfoSet: HashSet<AnimatorParams>) {
        val rootView = request.view as RootView
        animator?.let {
            Log.d(TAG, " isRunning: ${it.isRunning}")
            if (it.isRunning) {
                it.cancel()
            }
        }
        // 将上一次参与动画的视图恢复到组件原始状态
        animator?.let { anim -> for (pendingAnim in anim.pendingAnimations) {
            // Only the properties that the old entry animated are reset. A widget with no
            // transform falls back to zero translation and scale 1.
            val names = pendingAnim.types
            val view = pendingAnim.view
            val component = view.getTag(R.id.component_tag) as? BaseWidget
            if (component != null) {
                val target = component.transform
                if (names.contains(AnimatorType.TRANSLATE.value)) {

                    view.translationX = target?.translationX ?: 0f
                    view.translationY = target?.translationY ?: 0f
                }
                if (names.contains(AnimatorType.SCALE.value)) {

                    view.scaleX = target?.scaleX ?: 1f
                    view.scaleY = target?.scaleY ?: 1f
                }
                if (names.contains(AnimatorType.OPACITY.value)) {
                    val widget = view.getTag(R.id.component_tag) as? BaseWidget
                    val value = if (widget != null) {
                        // Opacity is read from the widget's own style value for its current style
                        // context. It falls back to 1 when the style is missing or cannot be read.
                        val styleValue = widget.styles["opacity"] as StyleValue?
                        if (styleValue != null) {
                            val key = BaseWidget.styleKey(styleValue, widget.styleContext)
                            val raw = styleValue.values[key]
                            ConfigUtils2.readFloat(widget.styleScope(), raw, 1f)
                        } else 1f
                    } else 1f

                    view.alpha = value
                }
            } else {
                // Views that carry no widget tag are left as they are.
                DebugLogger.logError("restoreToOrigin error,  hash:", Integer.toHexString(view.hashCode()), "ViewTransitionAnimator")
            }
        } }

        val pendingAnimationSet = ConcurrentLinkedDeque<ViewTransition>()
        val componentIndex = rootView.document.componentIndex
        // Refs are looked up in one call. Refs not found in the document, and components without a
        // view, drop out of the batch without notice.
        val set = CollectionUtils.toSet(transitionInfoSet.map { it.ref })
        val components = componentIndex.find(set)
        for ((ref, component) in components) {
            // If two entries share a ref, only the first one met in set order is used.
            val info = transitionInfoSet.find { ref == it.ref } ?: continue
            val view = component.view ?: continue
            var animator = info.animator
            // Splits the type list on "|" and drops blanks, so " a | b|" becomes [a, b].
            val names = animator.split("|").map { it.trim() }.filter { it.isNotEmpty() }
            pendingAnimationSet.add(ViewTransition(view, names, info))
        }
        if (animator == null) {
            animator = BatchAnimator2()
        }
        animator?.let { batchAnimator ->
            val pendingList = batchAnimator.pendingAnimations

            // Clearing before adding replaces the old batch completely instead of merging.
            pendingList.clear()
            pendingList.addAll(pendingAnimationSet)

            batchAnimator.defaultConfig = animatorOptions
            batchAnimator.duration = animatorOptions.duration
            batchAnimator.interpolator = animatorOptions.interpolator

            val newState = SceneState()
            // A fresh scene state makes the next startAnimator treat this batch as not yet run in
            // any scene.
            batchAnimator.currentState = newState
            batchAnimator.lastAlpha = 0f
        }
        var animatorParams = request.jsonParams.optJSONObject("animator")
        Log.d(TAG, " endTransition: $pendingAnimationSet animatorOptions: $animatorOptions animatorParams: $animatorParams")
        // When the same request already asks to animate, startAnimator sends the callback.
        // Otherwise success is reported here.
        if (animatorParams != null) {
            startAnimator(request, animatorParams)
        } else {
            request.callback?.callback(Response.SUCCESS)
        }
    }

    /**
     * Guards are checked in order, and each one sends its own callback and returns: no animator
     * (NO_PERMISSION), empty pending list (PROHIBIT), a scene other than EXECUTE or EXECUTE_BACK
     * (PROHIBIT), back before any scene (NO_PERMISSION), and a repeat of the last scene (code
     * 1000). Scene defaults to EXECUTE and smooth to true.
     */
    fun startAnimator(request: Request, animatorParams: JSONObject) {
        Log.d(TAG, "startAnimator params: $animatorParams")
        var scene = animatorParams.optInt("scene", AnimatorScene.EXECUTE.value)
        var smooth = animatorParams.optBoolean("smooth", true)

        val animator = animator
        if (animator == null) {
            val response = Response(Response.CODE_NO_PERMISSION, "should calAnimatorParams first")
            Log.d(TAG, response.toString())
            request.callback?.callback(response)
            return
        }
        // A null list is not treated as empty here.
        if (animator.pendingAnimations?.isEmpty() == true) {
            val response = Response(Response.CODE_PROHIBIT, "calAnimatorParams failed")
            Log.d(TAG, response.toString())
            request.callback?.callback(response)
            return
        }
        if (scene != AnimatorScene.EXECUTE_BACK.value && scene != AnimatorScene.EXECUTE.value) {
            val response = Response(Response.CODE_PROHIBIT, "scene should be in [1, 2]")
            Log.d(TAG, response.toString())
            request.callback?.callback(response)
            return
        }

        // 场景 -1 表示尚未执行过任何场景
        if (scene == AnimatorScene.EXECUTE_BACK.value && animator.currentState?.lastScene == -1) {
            val response = Response(Response.CODE_NO_PERMISSION, "you should execute scene one first!")
            Log.d(TAG, response.toString())
            request.callback?.callback(response)
            return
        }

        // Scenes must alternate. After EXECUTE, a second EXECUTE is refused, while EXECUTE_BACK is
        // accepted, and the reverse holds as well.
        if(animator.currentState?.lastScene == scene){
            val response = Response(1000, "scene is the same with last scene")
            Log.d(TAG, response.toString())
            request.callback?.callback(response)
            return
        }
        animator.batchId = ""
        val currentList = animator.pendingAnimations
        if (currentList.isNotEmpty()) {
            val currentState = animator.currentState
            if (currentState != null && currentState.lastScene != scene) {

                // 更新场景信息
                currentState.isReverse = scene == AnimatorScene.EXECUTE_BACK.value
                // The animation is noted as interrupted only if it was still running, and only
                // then is it cancelled before the new run.
                currentState.wasInterrupted = animator.isRunning

                // 取消当前动画
                if (currentState.wasInterrupted) {
                    animator.cancel()
                }

                // 记录当前值
                currentList.forEach { it ->
                    val view = it.view

                    // The target for each view is its widget's own transform and style opacity.
                    // When there is no widget it is identity: zero translation, scale 1, alpha 1.
                    val transform = (view.getTag(R.id.component_tag) as? BaseWidget)?.transform ?: TransformState()
                    val alpha  = if (view.getTag(R.id.component_tag) is BaseWidget) {
                        val widget = view.getTag(R.id.component_tag) as BaseWidget
                        val styleValue = widget.styles["opacity"] as StyleValue?
                        if (styleValue != null) {
                            val key = BaseWidget.styleKey(styleValue, widget.styleContext)
                            val raw = styleValue.values[key]
                            ConfigUtils2.readFloat(widget.styleScope(), raw, 1f)
                        } else 1f
                    } else 1f
                    val targetState = TargetState(
                        transform.translationX,
                        transform.translationY,
                        transform.scaleX,
                        transform.scaleY,
                        alpha
                    )
                    // Targets are keyed by the entry's ref, so each ref keeps exactly one target
                    // per run.
                    animator.targetStates[it.params.ref] = targetState
                }


                // 更新场景
                currentState.lastScene = scene

                if (smooth) {
                    // 启动平滑动画
                    animator.start()
                } else {
                    // 立即设置到终点状态
                    animator.listeners?.forEach { it.onAnimationStart(animator) }
                    animator.applyFrame(1f)
                    animator.listeners?.forEach { it.onAnimationEnd(animator) }
                }
            }else {
                Log.w("ViewTransitionAnimator", "startAnimatorInternal: same scene as last time (scene=$scene), ignore animation")
            }
        }

        // Success is sent once the guards pass, even when the branch above only logged.
        request.callback?.callback(Response.SUCCESS)
        if (this.animator == null) {
            request.callback?.let { CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "not ready", it) }
        }
    }

    private fun watch(request: Request) {
        val viewParams = request.jsonParams.getJSONArray("refs")

        return
    }

    override fun getName(): String {
        // This is the name the bridge uses to reach this feature.
        return "nearme.batchanimator"
    }

    companion object {
        /**
         * Sentinel for refs that are not an int or a parseable numeric string; such refs are
         * skipped.
         */
        const val DEFAULT_REF = 0
        private const val TAG = "BatchAnimator"
        /**
         * Collects distinct refs, requires all of them to resolve, and returns each view's box in
         * root-view pixels plus the display density. The caller can convert units, so x 300 at
         * density 3 is 100 dp.
         */
        fun calculatePosition(request: Request) {
            val rootView = request.view as RootView
            val refs = HashSet<Int>()
            val transitions = request.jsonParams.getJSONArray("refs")
            Log.d(TAG, "refs:$transitions")
            for (i in 0 until transitions.length()) {
                var item = transitions.get(i)
                val ref = when(item) {
                    is Int -> item
                    is String -> NumberUtils.parseIntOrNull(item) ?: DEFAULT_REF
                    else -> DEFAULT_REF
                }
                if (ref == DEFAULT_REF) continue
                // Being a set, refs collapses duplicates, so 5 and "5" count once.
                refs.add(ref)
            }
            // If every ref was unusable, an error is sent and nothing is looked up.
            if (refs.isEmpty()){
                request.callback?.let { CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "refs is empty", it) }
                return
            }
            val components = rootView.document.componentIndex.find(refs)
            // A single missing component fails the whole request instead of returning a partial
            // list.
            if (components.size != refs.size) {
                request.callback?.let { CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "find components failed", it) }
                return
            }
            val refs2 = JSONObject()
            refs2.put("density", rootView.context.resources.displayMetrics.density)
            val positions = JSONArray()
            for ((ref, component) in components) {
                val view = component.view
                // Components without a view are skipped, so the positions array can be shorter
                // than refs.
                view ?: continue
                val rect = Rect(0, 0, view.width, view.height)
                // Shifts the rectangle from the view's own coordinates into the root's by walking
                // up through its ancestors. A view that is not a descendant makes this throw.
                rootView.offsetDescendantRectToMyCoords(view, rect)
                val position = Pair(rect.left, rect.top)
                val positionInfo = JSONObject()
                positionInfo.put("ref", ref)
                positionInfo.put("x", position.first)
                positionInfo.put("y", position.second)
                positionInfo.put("w", view.width)
                positionInfo.put("h", view.height)
                positions.put(positionInfo)
            }
            refs2.put("refs", positions)
            request.callback?.let { CallbackResponses.sendSuccess(refs2, it) }
            Log.d(TAG, " calculatePosition positions: $positions")

        }
    }


}
