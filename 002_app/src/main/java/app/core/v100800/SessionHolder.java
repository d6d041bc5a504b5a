/*
 * Mutable holder pairing a player sink with a frame source.
 */
package app.core.v100800;

public final class SessionHolder {
    public AbstractVideoPlayer sink;
    public FrameSource source;
}
