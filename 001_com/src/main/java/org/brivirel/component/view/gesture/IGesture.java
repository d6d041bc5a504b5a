package org.brivirel.component.view.gesture;

import android.view.MotionEvent;

/** Turns touches on a component's view into the page's gesture events. */
public interface IGesture {
    /** True when the touch was turned into an event. */
    boolean onTouch(MotionEvent event);
}
