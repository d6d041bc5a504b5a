/*
 * Seeker that cannot seek. The start position is always 0, findSeekPosition always returns -1, and
 * createSeekMap returns an unseekable map built with -9223372036854775807L. The int constructor
 * argument is ignored.
 */
package app.core.v100800;

public final class NoOpSeeker implements Seeker {
    public NoOpSeeker(int ignored) {
        this();
    }

    @Override
    public final long getStartPosition(long position) {
        return 0L;
    }

    private NoOpSeeker() {
    }

    @Override
    public final long findSeekPosition(BufferedInput bufferedInput) {
        return -1L;
    }

    @Override
    public final SeekMap createSeekMap() {
        return new UnseekableSeekMap(-9223372036854775807L);
    }
}
