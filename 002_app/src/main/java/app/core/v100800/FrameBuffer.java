/*
 * Holds a copy of the given timestamps and one new FrameData per timestamp, index for index; EMPTY
 * has none of either.
 */
package app.core.v100800;

import java.util.Arrays;

public final class FrameBuffer {
    public static final FrameBuffer EMPTY = new FrameBuffer();

    public final FrameData[] frames;
    public final int size;
    public final long[] timestampsUs;

    public FrameBuffer(long... timestampsUs) {
        // Copied so later changes to the caller's array do not reach this buffer.
        this.timestampsUs = Arrays.copyOf(timestampsUs, timestampsUs.length);
        this.size = timestampsUs.length;
        frames = new FrameData[size];
        for (int i = 0; i < size; i++) {
            frames[i] = new FrameData();
        }
    }
}
