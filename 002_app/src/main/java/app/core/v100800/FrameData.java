package app.core.v100800;

/**
 * The data FrameBuffer keeps for one timestamp; FrameBuffer reads nothing from it.
 */
public final class FrameData {
}
