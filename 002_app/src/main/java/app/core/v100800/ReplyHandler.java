package app.core.v100800;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hears the channel peer on the channel's thread. Replies mirror what the client sends: what 0
 * answers the handshake (the channel opens) and a "content" bundle is a message, passed to the
 * channel's handler as message 3.
 */
public final class ReplyHandler extends Handler {
    public final ClientChannel channel;

    public ReplyHandler(Looper looper, ClientChannel channel) {
        super(looper);
        this.channel = channel;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle content = msg.getData().getBundle("content");
        if (content != null) {
            channel.handler.obtainMessage(3, content).sendToTarget();
        } else if (msg.what == 0 && channel.status == 1) {
            channel.onOpened();
        }
    }
}
