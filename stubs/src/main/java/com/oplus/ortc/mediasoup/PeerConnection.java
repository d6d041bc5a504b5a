// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import com.oplus.ortc.PeerConnectionFactory;

/** The media-soup client layer's peer connection: only its options are used. */
public class PeerConnection {

    /** The configuration and the factory that transports are made with. */
    public static class Options {
        private com.oplus.ortc.PeerConnection.RTCConfiguration rtcConfig;
        private PeerConnectionFactory factory;

        public void setRTCConfig(com.oplus.ortc.PeerConnection.RTCConfiguration rtcConfig) {
            this.rtcConfig = rtcConfig;
        }

        public void setFactory(PeerConnectionFactory factory) {
            this.factory = factory;
        }
    }
}
