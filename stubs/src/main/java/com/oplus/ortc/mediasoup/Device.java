// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local endpoint of the media-soup client layer: loaded with the router's RTP capabilities, it takes them as its
 * own (no codec of its own to narrow them), produces the kinds the router has codecs for, and makes the transports.
 */
public class Device {
    /** The SCTP capabilities of the client layer (its fixed stream counts). */
    private static final String SCTP_CAPABILITIES = "{\"numStreams\":{\"OS\":1024,\"MIS\":1024}}";

    private JSONObject rtpCapabilities;

    public void load(String routerRtpCapabilities, PeerConnection.Options options) throws MediasoupException {
        if (rtpCapabilities != null) {
            throw new MediasoupException("already loaded");
        }
        try {
            rtpCapabilities = new JSONObject(routerRtpCapabilities);
        } catch (JSONException | NullPointerException e) {
            throw new MediasoupException("invalid routerRtpCapabilities");
        }
    }

    private JSONObject loaded() throws MediasoupException {
        if (rtpCapabilities == null) {
            throw new MediasoupException("not loaded");
        }
        return rtpCapabilities;
    }

    public String getRtpCapabilities() throws MediasoupException {
        return loaded().toString();
    }

    public String getSctpCapabilities() throws MediasoupException {
        loaded();
        return SCTP_CAPABILITIES;
    }

    public boolean canProduce(String kind) throws MediasoupException {
        if (!"audio".equals(kind) && !"video".equals(kind)) {
            throw new MediasoupException("invalid kind " + kind);
        }
        JSONArray codecs = loaded().optJSONArray("codecs");
        for (int i = 0; codecs != null && i < codecs.length(); i++) {
            JSONObject codec = codecs.optJSONObject(i);
            if (codec != null && kind.equals(codec.optString("kind"))) {
                return true;
            }
        }
        return false;
    }

    public SendTransport createSendTransport(SendTransport.Listener listener, String id, String iceParameters,
            String iceCandidates, String dtlsParameters, String sctpParameters, PeerConnection.Options options,
            String appData) throws MediasoupException {
        checkTransport(listener, id);
        return new SendTransport(id, listener);
    }

    public RecvTransport createRecvTransport(RecvTransport.Listener listener, String id, String iceParameters,
            String iceCandidates, String dtlsParameters, String sctpParameters, PeerConnection.Options options,
            String appData) throws MediasoupException {
        checkTransport(listener, id);
        return new RecvTransport(id);
    }

    private void checkTransport(Transport.Listener listener, String id) throws MediasoupException {
        loaded();
        if (listener == null || id == null || id.isEmpty()) {
            throw new MediasoupException("missing listener or transport id");
        }
    }

    /** The kernel's clock ticks per second (USER_HZ), the unit of the process CPU times. */
    public int getHz() {
        return 100;
    }

    public void dispose() {
        rtpCapabilities = null;
    }
}
