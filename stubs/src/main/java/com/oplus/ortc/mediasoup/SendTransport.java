// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import com.oplus.ortc.AudioTrack;
import com.oplus.ortc.MediaStreamTrack;
import com.oplus.ortc.RtpParameters;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The transport local media is sent on: producing asks the listener (the server) for the producer's id. */
public class SendTransport extends Transport {
    private final Listener listener;

    /** Connection events, and the server's ids for new producers and data producers. */
    public interface Listener extends Transport.Listener {
        String onProduce(Transport transport, String kind, String rtpParameters, String appData);

        String onProduceData(SendTransport transport, String sctpStreamParameters, String label, String protocol,
                String appData);
    }

    SendTransport(String id, Listener listener) {
        super(id);
        this.listener = listener;
    }

    public Producer produce(Producer.Listener producerListener, MediaStreamTrack track,
            List<RtpParameters.Encoding> encodings, String codecOptions, String appData) throws MediasoupException {
        checkOpen();
        if (track == null) {
            throw new MediasoupException("no track to produce");
        }
        String kind = track instanceof AudioTrack ? "audio" : "video";
        String id = listener.onProduce(this, kind, rtpParameters(encodings), appData);
        Producer producer = new Producer(id, kind, track, appData);
        whenClosed(() -> {
            producer.close();
            producerListener.onTransportClose(producer);
        });
        return producer;
    }

    private static String rtpParameters(List<RtpParameters.Encoding> encodings) throws MediasoupException {
        try {
            JSONArray list = new JSONArray();
            if (encodings != null) {
                for (RtpParameters.Encoding encoding : encodings) {
                    list.put(new JSONObject().put("rid", encoding.rid).put("active", encoding.active)
                            .put("scaleResolutionDownBy", encoding.scaleResolutionDownBy)
                            .put("maxBitrate", encoding.maxBitrateBps).put("maxFramerate", encoding.maxFramerate)
                            .put("scalabilityMode", encoding.scalabilityMode));
                }
            }
            return new JSONObject().put("encodings", list).toString();
        } catch (JSONException e) {
            throw new MediasoupException(e.getMessage());
        }
    }
}
