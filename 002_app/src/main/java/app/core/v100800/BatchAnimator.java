/*
 * Runs a batch of view animations on one ValueAnimator that goes from 0 to 1. For each frame
 * fraction, applyFrame walks pendingAnimations and, per entry, applies translate, scale and
 * opacity to the entry's view when that type is listed. Start values come from the ViewSnapshot in
 * targetStates under the entry's params.ref. interpolate blends them with currentState's reverse
 * and interrupted flags. Snapshots must be in targetStates before a run, because entries without
 * one are skipped and the map is cleared at fraction 1.
 */
package app.core.v100800;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.brivirel.common.CardTrace;
import org.brivirel.features.batchanimator.AnimatorType;
import org.brivirel.features.batchanimator.Easing;

public final class BatchAnimator extends ValueAnimator implements AnimatorHandle {
    public static final int NONE;
    /**
     * Entries are iterated on every frame; the concurrent deque lets other threads add entries
     * while a frame walks it, without a ConcurrentModificationException.
     */
    public final ConcurrentLinkedDeque<AnimationEntry> pendingAnimations = new ConcurrentLinkedDeque<>();
    /**
     * Supplies the fallback scale and opacity used when a snapshot or an entry's params hold NaN.
     */
    public AnimatorOptions defaultConfig = new AnimatorOptions(300L, EasingFactory.create(Easing.LINEAR.getValue()), 1.0f, 1.0f, 0.0f);
    /**
     * Last opacity computed by applyFrame; it keeps a NaN result even though NaN is never applied
     * to the view.
     */
    public float lastAlpha;
    public AnimationState currentState = new AnimationState(0);
    /**
     * Start values per params.ref; applyFrame clears the whole map at fraction 1, so each new run
     * needs fresh snapshots.
     */
    public final ConcurrentHashMap<Integer, ViewSnapshot> targetStates = new ConcurrentHashMap<>();
    /**
     * Appears in the trace label at fraction 0 and 1; an empty id gives "batchAnimation#:1.0".
     */
    public String batchId;

    static {
        NONE = 0;
    }

    public BatchAnimator() {
        setFloatValues(0.0f, 1.0f);
        addUpdateListener(new AnimatorUpdateHandler(1, this));
        String value = "";
        this.batchId = value;
    }

    /**
     * Called as interpolate(from, to, viewCurrent, fraction). In the normal path the blend weight
     * is the fraction, or 1 minus it when reversing: fraction 0.25 reversed gives 0.75. The weight
     * goes to CallbackResponses.lerp together with from and to.
     */
    public final float interpolate(float delta, float start, float current, float end) {
        AnimationState state = currentState;
        boolean d = state.isReverse;

        // After an interruption with progress already made, the animation continues from the
        // view's current value instead of the snapshot; when not reversing, the target replaces
        // the from value first.
        if (state.wasInterrupted && currentState.lastFraction > 0.0f) {
            if (!d) {
                delta = start;
            }
            return CallbackResponses.lerp(delta, current, end, current);
        }
        float alpha;
        if (!d) {
            alpha = end;
        } else {
            alpha = 1.0f - end;
        }
        return CallbackResponses.lerp(start, delta, alpha, delta);
    }

    public final void applyFrame(float fraction) {
        CardTrace trace = null;
        String tag = null;
        String tagStart = null;
        String tagEnd = null;
        // Trace sections open and close in the same call, only at the first and last frame, so
        // mid-frame updates add no trace overhead.
        if (fraction == 0.0f || fraction == 1.0f) {
            trace = CardTrace.INSTANCE;
            tagStart = "batchAnimation#";
            tagEnd = ":";
            tag = this.batchId;
            String string = tagStart + tag + tagEnd + fraction;
            trace.getClass();
            CardTrace.beginTrace(string);
        }

        Iterator pendingIter = this.pendingAnimations.iterator();
        while (pendingIter.hasNext()) {
            AnimationEntry entry = (AnimationEntry) pendingIter.next();
            List animations = entry.types;
            AnimatorType translateType = AnimatorType.TRANSLATE;
            String translateName = translateType.getValue();
            float alphaStart;
            if (animations.contains(translateName)) {
                // Entries whose ref has no snapshot are skipped for this type; the view keeps its
                // current translation.
                ViewSnapshot snapshot = targetStates.get(entry.params.ref);
                if (snapshot != null) {
                    AnimatorParams aParams = entry.params;
                    float distX = aParams.distanceX;
                    float currX = snapshot.translationX;
                    // The target is the snapshot position plus the distance: snapshot X 10 with
                    // distanceX 40 animates from 10 to 50.
                    float newX = currX + distX;
                    Object translationX = entry.view.getTranslationX();
                    float transX = interpolate(currX, newX, ((Number) translationX).floatValue(), fraction);
                    float distY = aParams.distanceY;
                    float currY = snapshot.translationY;
                    float newY = currY + distY;
                    translationX = entry.view.getTranslationY();
                    float transY = interpolate(currY, newY, ((Number) translationX).floatValue(), fraction);
                    entry.view.setTranslationX(transX);
                    entry.view.setTranslationY(transY);
                }
            }
            List animations2 = entry.types;
            AnimatorType scaleType = AnimatorType.SCALE;
            String scaleName = scaleType.getValue();
            if (animations2.contains(scaleName)) {
                ViewSnapshot snapshot = targetStates.get(entry.params.ref);
                if (snapshot != null) {
                    Float valueOf = Float.valueOf(snapshot.scaleX);
                    // A NaN start or target scale falls back to defaultConfig.scale, so a missing
                    // axis value still animates.
                    if (Float.isNaN(valueOf.floatValue())) {
                        valueOf = Float.valueOf(defaultConfig.scale);
                    }
                    float defaultFrom = valueOf.floatValue();
                    Float valueOf2 = Float.valueOf(entry.params.scaleX);
                    if (Float.isNaN(valueOf2.floatValue())) {
                        valueOf2 = Float.valueOf(defaultConfig.scale);
                    }
                    float defaultTo = valueOf2.floatValue();
                    // This guard only fails when defaultConfig.scale itself is NaN, and then the
                    // axis is left untouched.
                    if (!Float.isNaN(defaultFrom) && !Float.isNaN(defaultTo)) {
                        Object startScaleX = defaultFrom;
                        float interpScaleX = interpolate(((Number) startScaleX).floatValue(), ((Number) defaultTo).floatValue(), entry.view.getScaleX(), fraction);
                        entry.view.setScaleX(interpScaleX);
                    }
                    valueOf = Float.valueOf(snapshot.scaleY);
                    if (Float.isNaN(valueOf.floatValue())) {
                        valueOf = Float.valueOf(defaultConfig.scale);
                    }
                    defaultFrom = valueOf.floatValue();
                    valueOf2 = Float.valueOf(entry.params.scaleY);
                    if (Float.isNaN(valueOf2.floatValue())) {
                        valueOf2 = Float.valueOf(defaultConfig.scale);
                    }
                    defaultTo = valueOf2.floatValue();
                    if (!Float.isNaN(defaultFrom) && !Float.isNaN(defaultTo)) {
                        Object startScaleY = defaultFrom;
                        float interpScaleY = interpolate(((Number) startScaleY).floatValue(), ((Number) defaultTo).floatValue(), entry.view.getScaleY(), fraction);
                        entry.view.setScaleY(interpScaleY);
                    }
                }
            }
            List animations3 = entry.types;
            AnimatorType opacityType = AnimatorType.OPACITY;
            String opacityName = opacityType.getValue();
            if (animations3.contains(opacityName)) {
                ViewSnapshot snapshot = targetStates.get(entry.params.ref);
                if (snapshot != null) {
                    // The opacity target falls back to defaultConfig.opacity when NaN; the start
                    // always comes from the snapshot's alpha, without fallback.
                    alphaStart = entry.params.opacity;
                    Float valueOf = Float.valueOf(alphaStart);
                    if (Float.isNaN(alphaStart)) {
                        valueOf = Float.valueOf(defaultConfig.opacity);
                    }
                    float defaultAlpha = valueOf.floatValue();
                    float alphaCur = entry.view.getAlpha();
                    lastAlpha = interpolate(snapshot.alpha, defaultAlpha, alphaCur, fraction);
                    // A NaN result, from a NaN snapshot alpha for example, is stored but not
                    // applied to the view.
                    if (!Float.isNaN(lastAlpha)) {
                        entry.view.setAlpha(lastAlpha);
                    }
                }
            }
        }
        if (fraction == 0.0f || fraction == 1.0f) {
            trace = CardTrace.INSTANCE;
            trace.getClass();
            CardTrace.endTrace();
        }
        // The final frame drops all snapshots, so a later run cannot reuse stale start values.
        if (fraction == 1.0f) {
            targetStates.clear();
        }
    }
}
