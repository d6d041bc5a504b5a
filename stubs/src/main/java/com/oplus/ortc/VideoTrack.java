// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/** A local video track over a video source: its sinks get the source's frames while it is enabled. */
public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final Map<VideoSink, VideoSink> sinks = new ConcurrentHashMap<>();

    public VideoTrack(String id, VideoSource source) {
        super(id);
        this.source = source;
    }

    public void addSink(VideoSink sink) {
        if (sink == null || sinks.containsKey(sink)) {
            return;
        }
        VideoSink gate = frame -> {
            if (enabled()) {
                sink.onFrame(frame);
            }
        };
        sinks.put(sink, gate);
        source.addSink(gate);
    }

    public void removeSink(VideoSink sink) {
        if (sink == null) {
            return;
        }
        VideoSink gate = sinks.remove(sink);
        if (gate != null) {
            source.removeSink(gate);
        }
    }

    @Override
    public void dispose() {
        for (VideoSink gate : sinks.values()) {
            source.removeSink(gate);
        }
        sinks.clear();
        super.dispose();
    }
}
