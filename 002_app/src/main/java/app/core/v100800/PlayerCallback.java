package app.core.v100800;

/** What a video player reports to: its widget's tag. */
public interface PlayerCallback {
}
