/*
 * Turns animator lifecycle events into success responses for a bridge callback. Each of the four
 * Animator callbacks calls reportState, which builds a JSON object holding the state's ordinal, a
 * scene code taken from the animator handle's current direction, and a readable name. The object
 * is then passed to the callback when one is set.
 */
package org.brivirel.features.batchanimator;

import app.core.v100800.AnimatorHandle;

import android.animation.Animator;
import android.util.Log;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public final class AnimatorResultListener implements Animator.AnimatorListener {
    public final Callback callback;
    public final AnimatorHandle context;

    public AnimatorResultListener(Callback callback, AnimatorHandle context) {
        this.callback = callback;
        this.context = context;
    }

    public final void reportState(BatchAnimator.AnimatorState state) {
        try {
            JSONObject result = new JSONObject();
            result.put("state", state.ordinal());
            // Scene defaults to EXECUTE's value and switches to EXECUTE_BACK's when the handle's
            // current state is reversed, so a reversed run reports scene 2.
            int value = AnimatorScene.EXECUTE.getValue();
            // This cast requires context to be a v100800 BatchAnimator. Any other AnimatorHandle throws
            // ClassCastException here.
            if (((app.core.v100800.BatchAnimator) this.context).currentState.isReverse) {
                value = AnimatorScene.EXECUTE_BACK.getValue();
            }
            result.put("scene", value);
            // States are matched by ordinal; a state other than these four gets no "name" key.
            if (state.ordinal() == BatchAnimator.AnimatorState.START.ordinal()) {
                result.put("name", "start");
            } else if (state.ordinal() == BatchAnimator.AnimatorState.END.ordinal()) {
                result.put("name", "end");
            } else if (state.ordinal() == BatchAnimator.AnimatorState.CANCEL.ordinal()) {
                result.put("name", "cancel");
            } else if (state.ordinal() == BatchAnimator.AnimatorState.REPEAT.ordinal()) {
                result.put("name", "repeat");
            }
            Log.d("BatchAnimator", "reportAnimatorResult result: ".concat(result.toString()));
            Callback callback2 = this.callback;
            // With no callback the result is only logged.
            if (callback2 != null) {
                callback2.callback(new Response(Response.CODE_SUCCESS, result));
            }
        } catch (Throwable t) {
            // Failures, including checked JSON errors, reach the animator that invoked the
            // listener unwrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        reportState(BatchAnimator.AnimatorState.CANCEL);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        reportState(BatchAnimator.AnimatorState.END);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        reportState(BatchAnimator.AnimatorState.REPEAT);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        reportState(BatchAnimator.AnimatorState.START);
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
