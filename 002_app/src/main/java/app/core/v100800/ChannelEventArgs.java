package app.core.v100800;

/** An error a channel reports: its code and message. */
public final class ChannelEventArgs {
    public int code;
    public String message;
}
