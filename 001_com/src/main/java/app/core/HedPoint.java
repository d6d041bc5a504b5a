/*
 * An immutable value of three ints, start time, scale and frequency, set once in the constructor;
 * toString prints each field by name.
 */
package app.core;

public class HedPoint {

    public final int mStartTime;
    public final int mScale;
    public final int mFreq;

    public HedPoint(int startTime, int scale, int freq) {
        this.mStartTime = startTime;
        this.mScale = scale;
        this.mFreq = freq;
    }

    @Override
    public String toString() {
        return "HedPoint{"
                + "mStartTime=" + mStartTime
                + ", mScale=" + mScale
                + ", mFreq=" + mFreq
                + '}';
    }

}
