package org.brivirel.widgets.view.refresh;

import android.view.View;
import android.view.ViewGroup;

import app.core.RefreshTarget;

/**
 * The pull-refresh widget's extension: the view that a pull moves, its tuning values and its
 * refresh state. A subclass says how a pull moves it (h), how far a finger's move pulls (j) and
 * what a state change does (w).
 */
public abstract class RefreshExtension {
    private final View view;
    private float tuningH;
    private float tuningC;
    private float tuningZ;
    private boolean enabled = true;
    // Chosen here: no factor (1) until a subclass's tuning says otherwise.
    private float factor = 1.0f;
    private int state;

    public RefreshExtension(View view) {
        this.view = view;
    }

    public void H(float value) {
        tuningH = value;
    }

    public void C(float value) {
        tuningC = value;
    }

    public void z(float value) {
        tuningZ = value;
    }

    public void F(boolean value) {
        enabled = value;
    }

    public View d() {
        return view;
    }

    /** The number of children of the extension's view. */
    public int a() {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
    }

    /** The furthest a pull may move the view: chosen here, the view's height. */
    public float p() {
        return view == null ? 0 : view.getHeight();
    }

    public float l() {
        return factor;
    }

    public int r() {
        return state;
    }

    /** Whether the extension takes part in a pull: chosen here, the flag F sets. */
    public boolean k() {
        return enabled;
    }

    public abstract void h(float offset, float refreshOffset, boolean enablePullUp, boolean enablePullDown);

    public abstract float j(float moveY);

    public abstract void w(RefreshTarget who, int oldState, int newState);
}
