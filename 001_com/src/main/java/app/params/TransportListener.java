package app.params;

import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.mediasoup.SendTransport;
import com.oplus.ortc.mediasoup.Transport;

/**
 * Callbacks the transport layer uses to reach signaling; produce and consume return the server's
 * reply as a string.
 */
public interface TransportListener {
    String produce(SendTransport sendTransport, String kind,
        String rtpParameters, String appData, String transportId);
    String consume(Transport recvTransport, String consumerId, String producerId, String kind);
    void onTransportEvent(Transport recvTransport, String state);
    void onMediaConnectStateChanged(MediaConnectState state);
}
