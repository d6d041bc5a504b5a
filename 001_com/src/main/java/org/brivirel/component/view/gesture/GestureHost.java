package org.brivirel.component.view.gesture;

/** A view that hands its touches to a gesture. */
public interface GestureHost {
    IGesture getGesture();

    void setGesture(IGesture gesture);
}
