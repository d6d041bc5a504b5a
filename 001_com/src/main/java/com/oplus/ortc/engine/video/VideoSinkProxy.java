package com.oplus.ortc.engine.video;

import app.benchmark.RoomBenchmark;

import androidx.annotation.Nullable;

import com.oplus.ortc.Logging;
import com.oplus.ortc.SurfaceViewRenderer;
import com.oplus.ortc.TextureViewRenderer;
import com.oplus.ortc.VideoFrame;
import com.oplus.ortc.VideoSink;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan-out sink: one upstream track feeds any number of renderers. All list access is synchronized
 * with onFrame, so targets can change while frames arrive.
 */
public class VideoSinkProxy implements VideoSink {
    public static final String TAG = "VideoSinkProxy";
    // Dropped frames are only logged when the frame count is a multiple of
    // LOG_INTERVAL_FOR_DROPPING_FRAME, to avoid too many messages.
    public static final int LOG_INTERVAL_FOR_DROPPING_FRAME = 250;

    public List<VideoSink> mTargetVideoSinks = new ArrayList<>();
    public RoomBenchmark mBenchMark = null;
    public String mConsumerId = null;
    public int mFramesCount = 0;
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    public boolean mMirrorState = false;

    public VideoSinkProxy(VideoSink target) {
        mTargetVideoSinks.add(target);
    }

    public VideoSinkProxy() {
    }

    public int getFramesCount() {
        return mFramesCount;
    }

    public boolean getMirrorState() {
        return mMirrorState;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Replace all targets with the given VideoSink.
     *
     * @param target The target VideoSink
     * @return true if success.
     */
    public synchronized boolean setTarget(@Nullable VideoSink target) {
        if (null == target) {
            Logging.w(TAG, "setTarget failed, target is null");
            return false;
        }
        // Existing targets are cleared only after a null check, so a null argument leaves the list
        // unchanged.
        clearTargets();

        // New renderers take the proxy's current mirror state, so a later setMirror and earlier
        // targets stay consistent.
        if (target instanceof TextureViewRenderer) {
            ((TextureViewRenderer) target).setMirror(mMirrorState);
        } else if (target instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) target).setMirror(mMirrorState);
        }

        return mTargetVideoSinks.add(target);
    }

    /**
     * Add a VideoSink for playing the frames that other members produce.
     *
     * @param target The target VideoSink to be added.
     * @return true if success.
     */
    public synchronized boolean addTarget(@Nullable VideoSink target) {
        if (null == target) {
            Logging.w(TAG, "addTarget abort, because target is null");
            return false;
        }

        // Duplicates are rejected, so a renderer never receives the same frame twice.
        if (mTargetVideoSinks.contains(target)) {
            Logging.w(TAG, "addTarget abort, the target already added");
            return false;
        }

        if (target instanceof TextureViewRenderer) {
            ((TextureViewRenderer) target).setMirror(mMirrorState);
        } else if (target instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) target).setMirror(mMirrorState);
        }

        return mTargetVideoSinks.add(target);
    }

    /**
     * Remove a special VideoSink from targets.
     *
     * @param target The target VideoSink to be removed.
     * @return true if success.
     */
    public synchronized boolean removeTarget(@Nullable VideoSink target) {
        if (null == target) {
            Logging.w(TAG, "removeTarget abort, because target is null");
            return false;
        }

        if (!mTargetVideoSinks.contains(target)) {
            Logging.w(TAG, "removeTarget abort, cannot find the target");
            return false;
        }

        return mTargetVideoSinks.remove(target);
    }

    /**
     * remove all VideoSinks.
     *
     * @return true if success
     */
    public synchronized boolean clearTargets() {
        mTargetVideoSinks.clear();
        return true;
    }

    /**
     * Forwards the frame to all target VideoSinks.
     *
     * @param frame Contains the frame information
     */
    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (mTargetVideoSinks.isEmpty()) {
            // The count does not rise while frames are dropped, so this logs only if the count was
            // already a nonzero multiple of 250 before targets were emptied.
            if (mFramesCount % LOG_INTERVAL_FOR_DROPPING_FRAME == 0 && mFramesCount > 0) {
                Logging.w(TAG, "Drop frame in proxy because targetVideoSinks is empty. consumerId:"
                        + mConsumerId + ", frameCount:" + mFramesCount);
            }
            return;
        }

        // The first-frame benchmark event fires once per proxy, on the first frame actually
        // delivered to a target.
        if (mFramesCount == 0 && mBenchMark != null) {
            mBenchMark.onConsumerEvent(RoomBenchmark.Event2.FIRST_VIDEO_CONSUMER_FRAME, mConsumerId);
        }
        mFramesCount++;

        // Size is taken from the last forwarded frame; it stays 0 until a frame reaches a target.
        mVideoWidth = frame.getBuffer().getWidth();
        mVideoHeight = frame.getBuffer().getHeight();

        for (VideoSink target : mTargetVideoSinks) {
            if (null == target) {
                continue;
            }
            target.onFrame(frame);
        }

    }

    /**
     * Set the mirror state and apply it to all renderer targets.
     */
    public synchronized void setMirror(boolean mirror) {
        mMirrorState = mirror;
        for (VideoSink target : mTargetVideoSinks) {
            if (target instanceof TextureViewRenderer) {
                ((TextureViewRenderer) target).setMirror(mirror);
            } else if (target instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) target).setMirror(mirror);
            }
        }
    }

    public void setBenchMark(RoomBenchmark benchMark, String consumerId) {
        this.mBenchMark = benchMark;
        this.mConsumerId = consumerId;
    }
}
