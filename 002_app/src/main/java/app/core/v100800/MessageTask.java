package app.core.v100800;

import app.core.ChannelCallback;

/** A payload to send on a channel and the callback told whether it was queued. */
public final class MessageTask {
    public ChannelPayload payload;
    public ChannelCallback callback;
}
