/*
 * Seek map whose every lookup returns the same pair of identical seek positions, either the shared
 * start position or one built from 0 and the given value, and whose buffered position is the
 * duration.
 */
package app.core.v100800;

public final class ConstantSeekMap implements SeekMap {
    public final long durationUs;
    public final SeekPointPair seekPoints;

    public ConstantSeekMap(long durationUs) {
        this(durationUs, 0L);
    }

    public ConstantSeekMap(long durationUs, long j) {
        this.durationUs = durationUs;
        // A second argument of 0 reuses the START constant instead of allocating a new position.
        SeekPosition seekPosition = j == 0 ? SeekPosition.START : new SeekPosition(0L, j);
        this.seekPoints = new SeekPointPair(seekPosition, seekPosition);
    }

    @Override
    public final long getBufferedPosition() {
        return this.durationUs;
    }

    @Override
    public final SeekPointPair getChunk(long timeUs) {
        return this.seekPoints;
    }

    @Override
    public final boolean isReady() {
        return false;
    }
}
