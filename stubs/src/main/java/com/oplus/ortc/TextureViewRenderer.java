// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A video view: it takes frames as a sink and reports the first frame and each change of frame
 * size to the events given in init. No GL drawing here.
 */
public class TextureViewRenderer extends TextureView implements VideoSink, RendererCommon.RendererEvents {
    private RendererCommon.RendererEvents rendererEvents;
    private boolean mirror;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
            int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.rendererEvents = rendererEvents;
        firstFrameRendered = false;
    }

    public void release() {
        rendererEvents = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            onFirstFrameRendered();
        }
        if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                || frame.getRotation() != frameRotation) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
            onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
        }
    }

    @Override
    public void onFirstFrameRendered() {
        if (rendererEvents != null) {
            rendererEvents.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (rendererEvents != null) {
            rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
    }
}
