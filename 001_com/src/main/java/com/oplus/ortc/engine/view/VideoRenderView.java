/*
 * Extends the texture-view video renderer so that init and release are each guarded by a flag,
 * making repeated calls harmless, and so that each incoming frame's rotated size is remembered.
 * When that size differs from the last one seen, the new size is logged and passed to the
 * registered FrameResolutionListener. This includes the first frame, since both stored values
 * start at -1. The getters expose the last size, so they report -1 before any frame arrives.
 */
package com.oplus.ortc.engine.view;

import android.content.Context;
import android.util.AttributeSet;

import com.oplus.ortc.EglBase;
import com.oplus.ortc.Logging;
import com.oplus.ortc.RendererCommon;
import com.oplus.ortc.TextureViewRenderer;
import com.oplus.ortc.VideoFrame;

public class VideoRenderView extends TextureViewRenderer {
    public static final String TAG = "VideoRenderView";

    /**
     * Set by init and cleared by release. A second init is skipped, a release without init does
     * nothing, and init may run again after a release.
     */
    public boolean mHasInitialized = false;

    public FrameResolutionListener mFrameResolutionListener = null;

    /**
     * -1 until the first frame, so the first frame always counts as a resolution change.
     */
    public int mLastWidth = -1;
    public int mLastHeight = -1;

    public VideoRenderView(Context context) {
        super(context);
    }

    public VideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int arg) {
        super(context, attrs, arg);
    }

    public VideoRenderView(Context context, AttributeSet attrs, int arg1, int arg2) {
        super(context, attrs, arg1, arg2);
    }

    public void setFrameResolutionListener(FrameResolutionListener listener) {
        mFrameResolutionListener = listener;
    }

    public int getVideoFrameWidth() {
        return mLastWidth;
    }

    public int getVideoFrameHeight() {
        return mLastHeight;
    }

    /**
     * Formats width, " x ", height, e.g. "1280 x 720"; before any frame it gives "-1 x -1".
     */
    public String getVideoResolution() {
        return mLastWidth + " x " + mLastHeight;
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
            int[] configAttributes, RendererCommon.GlDrawer drawer) {
        if (mHasInitialized) {
            Logging.w(TAG, "init abort, has already initialized");
            return;
        }
        mHasInitialized = true;
        super.init(sharedContext, rendererEvents, configAttributes, drawer);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // The frame goes to the base renderer first; the size check and listener call follow it.
        super.onFrame(frame);
        // Rotated sizes are compared, so a 1280x720 frame turned by 90 degrees is seen as 720x1280
        // and reported as a change.
        if (frame.getRotatedWidth() != mLastWidth || frame.getRotatedHeight() != mLastHeight) {
            Logging.d(TAG, "onFrame:" + frame.getRotatedWidth() + "x" + frame.getRotatedHeight()
                    + ", hashCode:" + hashCode());
            mLastWidth = frame.getRotatedWidth();
            mLastHeight = frame.getRotatedHeight();
            if (mFrameResolutionListener != null) {
                mFrameResolutionListener.onFrameResolutionChanged(frame.getRotatedWidth(),
                        frame.getRotatedHeight());
            } else {
                Logging.e(TAG, "onFrame: mFrameResolutionListener is null when resolution changes");
            }
        }
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation) {
        super.onFrameResolutionChanged(width, height, rotation);
        Logging.d(TAG, "onFrameResolutionChanged:" + width + "x" + height);
    }

    @Override
    public void release() {
        if (!mHasInitialized) {
            Logging.d(TAG, "release abort, not initialized");
            return;
        }
        Logging.d(TAG, "release hashCode:" + hashCode());
        super.release();
        // Cleared only after the base release returns, so a later init may set the renderer up
        // again.
        mHasInitialized = false;
    }

    public interface FrameResolutionListener {
        void onFrameResolutionChanged(int width, int height);
    }
}
