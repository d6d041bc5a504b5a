// Stand-in for ExoPlayer's track output (com.google.android.exoplayer2.extractor.TrackOutput; the extractor module is not served): called members only.
package app.core.v100800;

public interface MediaTrackOutput {
}
