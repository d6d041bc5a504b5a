/*
 * Gives a view a hardware layer while an animation runs, then removes it. onAnimationStart
 * switches only a view that has overlapping rendering and no layer yet. layerChanged records that
 * switch, so onAnimationEnd resets only a layer this listener set.
 */
package app.core.v100800;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class LayerTypeAnimatorListener extends AnimatorListenerAdapter {

    public final View view;

    public boolean layerChanged = false;

    public LayerTypeAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.view.hasOverlappingRendering() && this.view.getLayerType() == View.LAYER_TYPE_NONE) {
            this.layerChanged = true;
            this.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.layerChanged) {
            this.view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
