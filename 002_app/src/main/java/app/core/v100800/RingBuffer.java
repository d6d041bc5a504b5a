package app.core.v100800;

public final class RingBuffer {
    /**
     * The size must stay a power of two, because 1048575 masks indices to wrap.
     */
    public final byte[] data = new byte[1048576];
    public int start = 0;
    public int end = 0;

    // Length from index up to and including the first zero byte or the start mark; 0 if nothing was scanned.
    public final int scanToGap(int index) {
        int i = index;
        while (i != start && data[i] != 0) {
            i = (i + 1) & 1048575;
        }
        if (i == index) {
            return 0;
        }
        // Wrap example: index 1048574 with i at 1 gives (1+3) & mask = 4 bytes.
        return (i + 1048577 - index) & 1048575;
    }
}
