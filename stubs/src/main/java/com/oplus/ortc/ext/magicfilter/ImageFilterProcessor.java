// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no GL filters).
package com.oplus.ortc.ext.magicfilter;

import android.content.Context;

import com.oplus.ortc.EglBase14;
import com.oplus.ortc.VideoFrame;
import com.oplus.ortc.VideoProcessor;
import com.oplus.ortc.VideoSink;

/** A camera frame processor that applies an image filter; here frames pass through unfiltered. */
public class ImageFilterProcessor implements VideoProcessor {
    private VideoSink sink;
    private MagicFilterType filterType;

    private ImageFilterProcessor(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    public static ImageFilterProcessor create(String name, Context context, int width, int height,
            EglBase14.Context sharedContext, MagicFilterType filterType) {
        return new ImageFilterProcessor(filterType);
    }

    public void setFilterType(MagicFilterType filterType) {
        this.filterType = filterType;
    }

    public void dispose() {
        sink = null;
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        VideoSink target = sink;
        if (target != null) {
            target.onFrame(frame);
        }
    }
}
