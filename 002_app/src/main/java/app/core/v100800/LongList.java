package app.core.v100800;

import java.util.Arrays;

public final class LongList {
    public long[] values = new long[32];
    public int size;

    public final void add(long j) {
        int i = this.size;
        long[] jArr = this.values;
        // Capacity starts at 32 and doubles when full, e.g. 32 to 64.
        if (i == jArr.length) {
            this.values = Arrays.copyOf(jArr, i * 2);
        }
        long[] jArr2 = this.values;
        int i2 = this.size;
        this.size = i2 + 1;
        jArr2[i2] = j;
    }

    public final long get(int i) {
        // The check uses size, not capacity, so unused slots cannot be read.
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(DebugLogger.startMessage("Invalid index ", i, ", size is ").append(this.size).toString());
        }
        return this.values[i];
    }
}
