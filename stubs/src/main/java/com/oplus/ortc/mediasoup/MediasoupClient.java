// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import android.content.Context;

import com.oplus.ortc.Loggable;
import com.oplus.ortc.Logging;

/** Global set-up of the media-soup client layer: there is no native library to load here. */
public class MediasoupClient {

    public static void initialize(Context context, String fieldTrials, Loggable loggable, Logging.Severity severity) {
    }
}
