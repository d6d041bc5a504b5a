/*
 * Keeps a small state machine that sets timeoutUs for polling timestamps of an AudioTrack. The
 * constructor picks the path. When Crc32Table.SDK_INT is at least 19, it creates an
 * AudioTimestampSource and resets to state 0. Otherwise it leaves the source null and sits in
 * state 3. setState stores the state and chooses the timeout for it, and state 0 also clears the
 * recorded positions.
 */
package app.core.v100800;

import android.media.AudioTrack;

public final class AudioLatencyTracker {
    private static final int MIN_TIMESTAMP_SAMPLE_INTERVAL_US = 5000;
    public long lastFramePosition;
    public long lastNanos;
    public long lastPlaybackPosition;
    public int state;
    public long timeoutUs;
    public final AudioTimestampSource timestampSource;

    public AudioLatencyTracker(AudioTrack audioTrack) {
        if (Crc32Table.SDK_INT >= 19) {
            this.timestampSource = new AudioTimestampSource(audioTrack);
            start();
        } else {
            this.timestampSource = null;
            setState(3);
        }
    }

    /**
     * Has no effect without a timestamp source, so on the older path the tracker stays in state 3.
     */
    public final void start() {
        if (this.timestampSource != null) {
            setState(0);
        }
    }

    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                this.lastFramePosition = 0L;
                this.lastPlaybackPosition = -1L;
                // Stored in microseconds, the same unit as the 5000 written to timeoutUs.
                this.lastNanos = System.nanoTime() / 1000;
                this.timeoutUs = MIN_TIMESTAMP_SAMPLE_INTERVAL_US;
                return;
            case 1:
                this.timeoutUs = MIN_TIMESTAMP_SAMPLE_INTERVAL_US;
                return;
            case 2:
            case 3:
                this.timeoutUs = 10000000L;
                return;
            case 4:
                this.timeoutUs = 500000L;
                return;
            // Only states 0 to 4 are accepted; any other value throws, but only after the field
            // has already been overwritten.
            default:
                throw new IllegalStateException();
        }
    }
}
