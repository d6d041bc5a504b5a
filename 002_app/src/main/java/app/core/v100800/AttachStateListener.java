package app.core.v100800;

import android.view.View;

/**
 * Pauses the animator while the view is detached and resumes it on reattach only if it was running
 * then.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public boolean wasStarted;
    public final AnimationController owner;

    public AttachStateListener(AnimationController owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
        if (this.wasStarted) {
            AnimationController controller = this.owner;
            controller.animator.resume();
            view.addOnLayoutChangeListener(controller.layoutChangeListener);
        }
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        AnimationController controller = this.owner;
        // Records state before pausing, because isStarted may change after pause.
        this.wasStarted = controller.animator.isStarted();
        controller.animator.pause();
        view.removeOnLayoutChangeListener(controller.layoutChangeListener);
    }
}
