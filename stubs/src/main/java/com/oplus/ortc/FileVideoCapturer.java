// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A capturer over a video file; the file is opened here and closed on dispose. */
public class FileVideoCapturer implements VideoCapturer {
    private final RandomAccessFile file;
    private CapturerObserver observer;

    public FileVideoCapturer(String inputFile) throws IOException {
        file = new RandomAccessFile(inputFile, "r");
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (observer != null) {
            observer.onCapturerStarted(true);
        }
    }

    @Override
    public void dispose() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }
}
