/*
 * Spinner that hosts a framework widget: key events go through normal spinner handling and then
 * through a key handler bound to the component, touch events also reach an optional gesture
 * dispatcher, and the results are OR-ed so either side can consume an event. The key handler is
 * created on the first key press and captures the component at that moment, so setComponent has to
 * run before any key events.
 */
package app.core.v100800;

import android.content.Context;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSpinner;

public final class ComponentSpinner extends AppCompatSpinner implements ComponentHost2, GestureHost2 {
    public BaseWidget component;
    public KeyEventHandler keyHandler;
    public Gesture gesture;

    public ComponentSpinner(Context context) {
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

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The "| false" changes nothing; the handler runs even when the spinner already consumed
        // the key.
        boolean onKeyDown = super.onKeyDown(i, keyEvent) | false;
        if (this.keyHandler == null) {
            this.keyHandler = new KeyEventHandler(this.component);
        }
        // 0 marks key down for handleKey, 1 marks key up.
        return this.keyHandler.handleKey(0, keyEvent, i) | onKeyDown;
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        boolean onKeyUp = super.onKeyUp(i, keyEvent) | false;
        if (this.keyHandler == null) {
            this.keyHandler = new KeyEventHandler(this.component);
        }
        return this.keyHandler.handleKey(1, keyEvent, i) | onKeyUp;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The parent's state is computed but discarded, so nothing is saved for this view.
        super.onSaveInstanceState();
        return null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean onTouchEvent = super.onTouchEvent(motionEvent) | false;
        Gesture gesture = this.gesture;
        // The non-short-circuit OR lets the gesture dispatcher see every event, consumed or not.
        return gesture != null ? onTouchEvent | ((TouchDispatcher) gesture).dispatchTouchEvent(motionEvent) : onTouchEvent;
    }

    @Override
    public final boolean performClick() {
        // Takes focus on click so later key events reach this view.
        if (!isFocused()) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
        // Offsetting the dropdown by the view's height places it below the spinner.
        setDropDownVerticalOffset(getHeight());
        return super.performClick();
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
