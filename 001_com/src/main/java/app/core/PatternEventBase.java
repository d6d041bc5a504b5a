/*
 * Base for timed pattern events that hold a type, relative time, duration and two extra
 * parameters; subclasses supply the data array.
 */
package app.core;

public abstract class PatternEventBase {

    public int mEventType;
    public int mRelativeTime;
    public int mDuration;
    public int param1;
    public int param2;

    public PatternEventBase(int eventType, int relativeTime, int duration) {
        mEventType = eventType;
        mRelativeTime = relativeTime;
        mDuration = duration;
    }

    public abstract int[] getData();

    @Override
    public String toString() {
        // Prints type, relative time and duration only; param1 and param2 are left out.
        return "PatternHeEventBase{" +
            "mEventType=" + mEventType +
            ", mRelativeTime=" + mRelativeTime +
            ", mDuration=" + mDuration +
            '}';
    }
}
