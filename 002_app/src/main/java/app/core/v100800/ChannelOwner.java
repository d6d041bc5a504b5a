package app.core.v100800;

/** What owns a channel's callback (kept by the callback that reports to it). */
public interface ChannelOwner {
}
