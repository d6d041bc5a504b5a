/*
 * Abstract media chunk adding a sizes array and a dispatch adapter; the timestamp argument goes to
 * the superclass, while the final timestamp field stores retryDelayMs.
 */
package app.core.v100800;

public abstract class AnimatedCard extends MediaChunkBase {
	public int[] sizes;
    public DispatchAdapter adapter;
	public final long timestamp;
	public AnimatedCard(MediaDataSource dataSource, MediaDataSpec dataSpec, Format2 trackFormat, int trackSelectionReason, Object trackSelectionData, long chunkStartTimeUs, long chunkEndTimeUs, long retryDelayMs, long timestamp) {
		super(dataSource, dataSpec, trackFormat,  trackSelectionReason, trackSelectionData,  chunkStartTimeUs, chunkEndTimeUs, timestamp);
        this.timestamp = retryDelayMs;
	}
}
