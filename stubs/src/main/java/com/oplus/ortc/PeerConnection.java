// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import java.util.List;

/** The peer connection's configuration types. */
public class PeerConnection {

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum KeyType { ECDSA }

    public enum SdpSemantics { UNIFIED_PLAN }

    /** The connection's state, as the native side reports it; no state is named by the code. */
    public enum PeerConnectionState { }

    /** The ICE connection's state, as the native side reports it; no state is named by the code. */
    public enum IceConnectionState { }

    /** Hears a peer connection's events from the native side; no member of it is called. */
    public interface Observer {
    }

    /** An ICE server, known by its URL. */
    public static class IceServer {
        public final String uri;

        private IceServer(String uri) {
            this.uri = uri;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;

            private Builder(String uri) {
                this.uri = uri;
            }

            public IceServer createIceServer() {
                return new IceServer(uri);
            }
        }
    }

    /** The ICE servers and the connection policies. */
    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;
        public Boolean enableDtlsSrtp;
        public SdpSemantics sdpSemantics;
        public boolean disableIpv6;
        public boolean disableIPv6OnWifi;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
