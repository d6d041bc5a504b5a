// Stand-in for the devtools inspector's WebSocket connection (stetho's, not served): called members only.
// Frames go to the connection's output stream when one is attached.
package app.core.v100800;

import java.io.IOException;
import java.io.OutputStream;

public class WebSocketConnection {
    public OutputStream out;

    public void sendFrame(byte[] frame) {
        if (out != null) {
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                Logger2.error("WebSocketConnection", "sendFrame failed", e);
            }
        }
    }
}
