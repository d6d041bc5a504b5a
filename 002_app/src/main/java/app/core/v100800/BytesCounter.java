/*
 * Counts pooled items and their total bytes; decrement removes one item of the given size.
 */
package app.core.v100800;

import com.facebook.common.logging.FLog;

public final class BytesCounter {
    public int count;
    public int numBytes;

    public final void decrement(int value) {
        int currentCount;
        int currentBytes = this.numBytes;
        // The decrement is refused with a warning, and both fields stay unchanged, when it would
        // make numBytes negative or count is already zero. For example, numBytes 100, count 2 and
        // value 150 is rejected.
        if (currentBytes < value || (currentCount = this.count) <= 0) {
            FLog.w("com.facebook.imagepipeline.memory.BasePool.Counter", "Unexpected decrement of %d. Current numBytes = %d, count = %d", Integer.valueOf(value), Integer.valueOf(this.numBytes), Integer.valueOf(this.count));
        } else {
            this.count = currentCount - 1;
            this.numBytes = currentBytes - value;
        }
    }
}
