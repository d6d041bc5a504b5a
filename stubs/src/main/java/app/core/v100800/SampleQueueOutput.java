// Stand-in for ExoPlayer's sample queue (com.google.android.exoplayer2.source.SampleQueue, a TrackOutput; its supertype is not served): called members only.
package app.core.v100800;

public class SampleQueueOutput implements MediaTrackOutput {
}
