/*
 * View that passes key and touch events to attached handlers on top of the base class handling.
 * Key events go through dispatchKey, which builds a KeyEventHandler for the component on first use
 * and ORs its result with the superclass result. Touch events go to the gesture, which must be a
 * TouchGesture. setBackgroundDrawable and setForeground do nothing, so backgrounds and foregrounds
 * set on this view are ignored.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class KeyGestureView extends SkeletonView implements ComponentHost2, GestureHost2 {
    public BaseWidget component;
    public Gesture gesture;
    public KeyEventHandler keyHandler;

    static {
        // Builds a companion when the class loads; the instance is not stored.
        new KeyGestureViewCompanion(0);
    }

    public KeyGestureView(Context context) {
        super(context);
    }

    @Override
    public BaseWidget getComponent() {
        return this.component;
    }

    @Override
    public void setComponent(BaseWidget component) {
        this.component = component;
    }

    @Override
    public Gesture getGesture() {
        return this.gesture;
    }

    @Override
    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
    }

    @Override
    public void setForeground(Drawable drawable) {
    }

    public final boolean dispatchKey(int action, int keyCode, KeyEvent event, boolean finished) {
        // The handler is built once with the component set at that moment; a later setComponent
        // does not replace it.
        if (this.keyHandler == null) {
            this.keyHandler = new KeyEventHandler(this.component);
        }
        KeyEventHandler keyEventHandler = this.keyHandler;
        // The non-short-circuit OR means handleKey runs even when the superclass already consumed
        // the event.
        return finished | (keyEventHandler == null ? false : keyEventHandler.handleKey(action, event, keyCode));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 0 and 1 match KeyEvent.ACTION_DOWN and ACTION_UP.
        return dispatchKey(0, keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchKey(1, keyCode, event, super.onKeyUp(keyCode, event));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean finished = super.onTouchEvent(event);
        Gesture gesture = this.gesture;
        // The gesture sees every event even if the superclass handled it; a gesture that is not a
        // TouchGesture throws ClassCastException.
        return gesture == null ? finished : finished | ((TouchGesture) gesture).dispatchTouch(event);
    }
}
