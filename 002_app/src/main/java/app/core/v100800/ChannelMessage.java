package app.core.v100800;

import java.util.List;

/** A payload received on a channel, with its streams' internal uris for the app. */
public final class ChannelMessage extends ChannelPayload {
    public List<String> uris;

    public ChannelMessage(int code) {
        this.code = code;
    }
}
