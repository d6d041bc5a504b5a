// Stand-in for ExoPlayer's dummy track output (com.google.android.exoplayer2.extractor.DummyTrackOutput; the extractor module is not served): drops what it is given.
package app.core.v100800;

public class DiscardingOutput implements MediaTrackOutput {
}
