package app.params;

import com.oplus.ortc.engine.def.MediaConnectState;
import com.oplus.ortc.mediasoup.SendTransport;
import com.oplus.ortc.mediasoup.Transport;

/**
 * Callbacks the transport layer uses to reach signaling; onProduce and onProduceData return the
 * server's reply as a string.
 */
public interface TransportListener {
    String onProduceData(SendTransport sendTransport, String sctpStreamParameters,
        String label, String protocol, String appData);
    String onProduce(Transport transport, String kind, String rtpParameters, String appData);
    void onTransportEvent(Transport recvTransport, String state);
    void onMediaConnectStateChanged(MediaConnectState state);
}
