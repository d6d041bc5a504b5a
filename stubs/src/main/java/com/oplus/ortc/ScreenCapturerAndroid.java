// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/** A capturer of the screen, given the media projection permission's result. */
public class ScreenCapturerAndroid implements VideoCapturer {
    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver observer;
    private int minFps;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    public void setMinFps(int minFps) {
        this.minFps = minFps;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer != null) {
            observer.onCapturerStarted(mediaProjectionPermissionResultData != null);
        }
    }

    @Override
    public void dispose() {
        if (observer != null) {
            observer.onCapturerStopped();
        }
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
