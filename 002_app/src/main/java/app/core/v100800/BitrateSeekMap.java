/*
 * Maps time to byte position for a constant-byte-rate stream described by SeekParams, so any time
 * can be sought by linear interpolation between the data start and end positions.
 */
package app.core.v100800;

public final class BitrateSeekMap implements SeekMap {
    public final SeekParams params;

    public BitrateSeekMap(SeekParams seekParams) {
        this.params = seekParams;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final long getDurationUs() {
        SeekParams seekParams = this.params;
        long dataSize = seekParams.dataSize;
        StreamFormat streamFormat = seekParams.format;
        // Duration in microseconds is size over byte rate, e.g. 160000 bytes at 16000 bytes/s
        // gives 10000000 us.
        return (dataSize * 1000000) / streamFormat.byteRate;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        SeekParams seekParams = this.params;
        // Time zero maps straight to the data start, without the backoff applied below.
        if (timeUs == 0) {
            SeekPoint startPoint = new SeekPoint(0L, seekParams.dataStartPosition);
            return new SeekPoints(startPoint, startPoint);
        }
        int byteRate = seekParams.format.byteRate;
        long bytes = (byteRate * timeUs) / 1000000;
        long end = seekParams.dataEndPosition;
        long start = seekParams.dataStartPosition;
        // Scales the byte count by (end - start) / dataSize, adds start, then steps back 30000
        // bytes. For example, 5 s at 16000 bytes/s is 80000 bytes; with start 44, end 160044 and
        // size 160000 this gives 50044.
        long position = (((bytes * (end - start)) / seekParams.dataSize) + start) - 30000;
        // The two clamps keep the position within [start, end - 1].
        if (position < start) {
            position = start;
        }
        long lastPosition = end - 1;
        if (position >= end) {
            position = lastPosition;
        }
        SeekPoint seekPoint = new SeekPoint(timeUs, position);
        return new SeekPoints(seekPoint, seekPoint);
    }
}
