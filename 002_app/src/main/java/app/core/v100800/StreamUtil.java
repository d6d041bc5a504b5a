package app.core.v100800;

public final class StreamUtil {
    /**
     * Skips up to j items; it stops early at end of input and fails on a negative count.
     */
    public static void skipFully(SkippableSource skippableSource, long j) {
        Preconditions2.checkNotFalse(j >= 0);
        long j2 = j;
        while (j2 > 0) {
            long skip = skippableSource.skip(j2);
            if (skip > 0) {
                j2 -= skip;
            } else if (skippableSource.read() == -1) {
                return;
            } else {
                j2--;
            }
        }
    }
}
