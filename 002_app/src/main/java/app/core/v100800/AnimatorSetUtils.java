/*
 * Plays a list of animators together in an AnimatorSet and pins the set's length to the latest
 * finish time among them by prepending a silent spacer.
 */
package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorSetUtils {

    public static void playAllWithDuration(AnimatorSet animatorSet, ArrayList<Animator> animators) {
        int size = animators.size();
        long totalDuration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            // Finish time is delay plus duration: delays 100 and 0 with durations 300 and 500 give
            // max(400, 500) = 500.
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        // An empty animator spanning the longest child keeps the set's total duration correct
        Animator spacer = ValueAnimator.ofInt(new int[]{0, 0});
        spacer.setDuration(totalDuration);
        // The spacer goes into the caller's list itself.
        animators.add(0, spacer);
        animatorSet.playTogether(animators);
    }
}
