// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, under the shrunk names its callers use; a plain engine (no native messaging).
package com.oplus.ortc.instancemsg;

import com.oplus.ortc.mediasoup.RecvTransport;

/** The instant-message engine over data channels. */
public class InstanceMsgEngine {

    /** The channel kinds. */
    public enum b {
        DataChannel
    }

    /** The engine's event listener. */
    public interface c {
    }

    /** One data-channel receive session. */
    public class Session {
        public String label;
        public String appData;
        public String consumerId;
        public String protocol;
        public String producerId;
    }

    /** Sets up the capability; 0 on success. */
    public static int a(b type, InstanceMsgSignal.a_2 signalListener) {
        return 0;
    }

    /** Tears the capability down; 0 on success. */
    public static int a() {
        return 0;
    }

    /** Opens a receiver for the session on the transport; 0 on success. */
    public static int a(b type, RecvTransport transport, Session session, c listener) {
        return transport == null || session == null ? -1 : 0;
    }
}
