package app.core.v100800;

import android.view.View;
import android.view.ViewGroup;

/**
 * Pauses the animator while the view is detached and resumes it on reattach only if it was running
 * then. Kind 3 hands the attach and detach of an AnimViewComponent's view back to the component.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public boolean wasStarted;
    public final int kind;
    public final Object owner;

    public AttachStateListener(AnimationController owner) {
        this(0, owner);
    }

    public AttachStateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        if (kind == 3) {
            ((AnimViewComponent) owner).onViewAttached((ViewGroup) view.getParent());
            return;
        }
        if (this.wasStarted) {
            AnimationController controller = (AnimationController) this.owner;
            controller.animator.resume();
            view.addOnLayoutChangeListener(controller.layoutChangeListener);
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        if (kind == 3) {
            ((AnimViewComponent) owner).pausePlayback();
            return;
        }
        AnimationController controller = (AnimationController) this.owner;
        // Records state before pausing, because isStarted may change after pause.
        this.wasStarted = controller.animator.isStarted();
        controller.animator.pause();
        view.removeOnLayoutChangeListener(controller.layoutChangeListener);
    }
}
