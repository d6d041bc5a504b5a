package app.core.v100800;

import android.animation.Animator;
import android.view.View;

/** An animator run for a view, and the layout listener it keeps on that view while attached. */
public final class AnimationController {
    public Animator animator;
    public View.OnLayoutChangeListener layoutChangeListener;
}
