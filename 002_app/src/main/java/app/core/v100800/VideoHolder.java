/*
 * Holder that keeps a reference to one video player view, set at construction.
 */
package app.core.v100800;

public final class VideoHolder {
    public final VideoPlayerView videoView;

    public VideoHolder(VideoPlayerView playerView) {
        this.videoView = playerView;
    }
}
