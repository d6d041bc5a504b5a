// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import com.oplus.ortc.AudioTrack;
import com.oplus.ortc.MediaStreamTrack;
import com.oplus.ortc.VideoSource;
import com.oplus.ortc.VideoTrack;

/** The transport remote media is received on; no media arrives here, so received tracks stay silent. */
public class RecvTransport extends Transport {

    /** The receiving transport's connection events. */
    public interface Listener extends Transport.Listener {
    }

    RecvTransport(String id) {
        super(id);
    }

    public Consumer consume(Consumer.Listener consumerListener, String id, String producerId, String kind,
            String rtpParameters, String appData) throws MediasoupException {
        checkOpen();
        MediaStreamTrack track;
        if ("audio".equals(kind)) {
            track = new AudioTrack(id, null);
        } else if ("video".equals(kind)) {
            track = new VideoTrack(id, new VideoSource(false));
        } else {
            throw new MediasoupException("unknown kind " + kind);
        }
        Consumer consumer = new Consumer(id, kind, track, appData);
        whenClosed(() -> {
            consumer.close();
            consumerListener.onTransportClose(consumer);
        });
        return consumer;
    }
}
