// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

import android.media.projection.MediaProjection;

/** Audio settings the whole engine shares. */
public final class Global {
    private static volatile int audioStreamType;
    private static volatile MediaProjection mediaProjection;
    private static volatile int audioInputMode;

    private Global() {
    }

    public static void setAudioStreamType(int streamType) {
        audioStreamType = streamType;
    }

    public static int getAudioStreamType() {
        return audioStreamType;
    }

    public static void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public static MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    /** 0 = microphone, 1 = capture, 2 = mixer. */
    public static int getAudioInputMode() {
        return audioInputMode;
    }

    public static void setAudioInputMode(int mode) {
        audioInputMode = mode;
    }
}
