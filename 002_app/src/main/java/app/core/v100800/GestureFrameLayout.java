/*
 * FrameLayout that holds an optional Gesture and a BaseWidget. It also lets the gesture see every
 * touch event that reaches the layout. The component is only stored and returned here.
 */
package app.core.v100800;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class GestureFrameLayout extends FrameLayout implements GestureHost2, ComponentHost2 {
    public Gesture gesture;
    public BaseWidget component;

    public GestureFrameLayout(Context context) {
        super(context);
    }

    @Override
    public BaseWidget getComponent() {
        return this.component;
    }

    @Override
    public Gesture getGesture() {
        return this.gesture;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        Gesture gesture = this.gesture;
        // The non-short-circuit | makes onTouch run even when the frame already handled the event,
        // and the event counts as handled if either returns true; a Gesture set here must be a
        // TouchDispatcher, or touches throw ClassCastException.
        return gesture != null ? onTouchEvent | ((TouchDispatcher) gesture).onTouch(motionEvent) : onTouchEvent;
    }

    @Override
    public void setComponent(BaseWidget baseWidget) {
        this.component = baseWidget;
    }

    @Override
    public void setGesture(Gesture gesture) {
        this.gesture = gesture;
    }
}
