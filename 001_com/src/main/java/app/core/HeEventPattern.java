/*
 * Holds a preset haptic event and flattens it into a fixed 17-int record. Intensity is kept in
 * param1 and frequency in param2.
 */
package app.core;

import java.util.Arrays;

// Pre-baked haptic event pattern.
public class HeEventPattern extends PatternEventBase {

    public HeEventPattern(int eventType, int relativeTime, int duration, int intensity, int frequency) {
        super(eventType, relativeTime, duration);
        this.mEventType = eventType;
        this.mRelativeTime = relativeTime;
        this.mDuration = duration;
        this.param1 = intensity;
        this.param2 = frequency;
    }

    @Override
    public int[] getData() {
        // Layout is type, relative time, intensity, frequency, duration, then zeros. Example: (1,
        // 0, 50, 80, 30) gives [1, 0, 80, 30, 50, 0, …] with twelve trailing zeros.
        int[] data = new int[17];
        Arrays.fill(data, 0);
        data[0] = mEventType;
        data[1] = mRelativeTime;
        data[2] = param1;
        data[3] = param2;
        data[4] = mDuration;
        return data;
    }

    @Override
    public String toString() {
        return "PatternHeEventPreBaked{mEventType=" + mEventType +
                ", mRelativeTime=" + mRelativeTime +
                ", mDuration=" + mDuration +
                ", mIntensity=" + param1 +
                ", mFrequency=" + param2 + '}';
    }
}
