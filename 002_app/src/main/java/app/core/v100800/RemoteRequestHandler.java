package app.core.v100800;

import android.os.Bundle;
import android.os.Messenger;

/**
 * Handles a request that arrived from another process; the reply goes to replyTo.
 */
public interface RemoteRequestHandler {
    void dispatch(int requestId, Bundle data, Messenger replyTo);
}
