/*
 * Lets an object expose a Gesture that callers can read and replace.
 */
package app.core.v100800;

public interface GestureHost2 {
    Gesture getGesture();

    void setGesture(Gesture gesture);
}
