// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A local video source: until it is disposed, frames from its capturer go through the video processor (when one is
 * set) to the sinks of the tracks made over it.
 */
public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile VideoProcessor videoProcessor;
    private volatile int frameRate;
    private volatile boolean compensation;

    private final VideoSink output = frame -> {
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    };

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (disposed) {
                return;
            }
            VideoProcessor processor = videoProcessor;
            if (processor != null) {
                processor.onFrameCaptured(frame);
            } else {
                output.onFrame(frame);
            }
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoProcessor(VideoProcessor processor) {
        VideoProcessor old = videoProcessor;
        if (old != null) {
            old.setSink(null);
        }
        videoProcessor = processor;
        if (processor != null) {
            processor.setSink(output);
        }
    }

    public void setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void enableCompensation(boolean enable) {
        compensation = enable;
    }

    void addSink(VideoSink sink) {
        sinks.addIfAbsent(sink);
    }

    void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }
}
