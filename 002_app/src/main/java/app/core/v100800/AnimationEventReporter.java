/*
 * Turns Android animator callbacks into named events sent to an EventTarget held weakly, with an
 * elapsed time in seconds put under "elapsedTime" in one shared params map. Start records a
 * wall-clock timestamp, each repeat increments a counter and cancel sets a flag; end uses those to
 * pick the reported time. targetRef and params must be set before the animation starts, since the
 * start, repeat and end callbacks dereference targetRef and use params whenever a target is still
 * alive.
 */
package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.ArrayMap;

import java.lang.ref.WeakReference;

public final class AnimationEventReporter extends AnimatorListenerAdapter {
    public boolean cancelled;
    public int repeatCount;
    public ArrayMap params;
    public long startTime;
    public WeakReference targetRef;

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        EventTarget eventTarget = (EventTarget) this.targetRef.get();
        if (eventTarget != null) {
            // A cancelled run reports real time since start, while a finished one reports duration
            // times completed iterations; for example 500 ms with repeatCount 2 gives 1500 / 1000
            // = 1.5 s.
            float fCurrentTimeMillis = (this.cancelled ? System.currentTimeMillis() - this.startTime : animator.getDuration() * (this.repeatCount + 1)) / 1000.0f;
            this.params.put("elapsedTime", Float.valueOf(fCurrentTimeMillis));
            eventTarget.dispatchEvent("animationend", this.params);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        super.onAnimationRepeat(animator);
        EventTarget eventTarget = (EventTarget) this.targetRef.get();
        // Counted before the null check so the iteration total stays right even while the target
        // is gone.
        this.repeatCount++;
        if (eventTarget != null) {
            float duration = (animator.getDuration() * this.repeatCount) / 1000.0f;
            this.params.put("elapsedTime", Float.valueOf(duration));
            eventTarget.dispatchEvent("animationiteration", this.params);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.startTime = System.currentTimeMillis();
        EventTarget eventTarget = (EventTarget) this.targetRef.get();
        if (eventTarget != null) {
            this.params.put("elapsedTime", Float.valueOf(0.0f));
            eventTarget.dispatchEvent("animationstart", this.params);
        }
    }
}
