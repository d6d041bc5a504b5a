package app.core.v100800;

import app.core.ChannelCallback;

/** A request to open the named channel (id, flag) and the callback told whether it opened. */
public final class ChannelRequest {
    public String channelName;
    public int id;
    public boolean flag;
    public ChannelCallback callback;
}
