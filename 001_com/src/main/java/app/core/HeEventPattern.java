package app.core;

import java.util.Arrays;

// Pre-baked haptic event pattern.
public class HeEventPattern extends PatternEventBase {

    public HeEventPattern(int eventType, int relativeTime, int duration, int intensity, int frequency) {
        // The same fields are assigned again below.
        super(eventType, relativeTime, duration);
        this.eventType = eventType;
        this.relativeTime = relativeTime;
        this.duration = duration;
        this.paramOne = intensity;
        this.paramTwo = frequency;
    }

    @Override
    public int[] getData() {
        // The layout is fixed at 17 ints: type, time, intensity, frequency, duration, then 12
        // zeros.
        int[] data = new int[17];
        // The array is already zeroed by allocation, so this fill changes nothing.
        Arrays.fill(data, 0);
        data[0] = eventType;
        data[1] = relativeTime;
        data[2] = paramOne;
        data[3] = paramTwo;
        // Duration goes in slot 4, after the two parameters, unlike the constructor's argument
        // order.
        data[4] = duration;
        return data;
    }

    @Override
    public String toString() {
        return "PatternHeEventPreBaked{mEventType=" + eventType +
                ", mRelativeTime=" + relativeTime +
                ", mDuration=" + duration +
                ", mIntensity=" + paramOne +
                ", mFrequency=" + paramTwo + '}';
    }
}
