/*
 * Consumer of audio frames given as byte arrays, which also reports a sample rate and channel
 * count.
 */
package com.oplus.ortc.audio;

public interface OrtcAudioSink {

    void onAudioFrame(byte[] bytes, int len);

    int getSampleRate();

    int getChannelCount();
}
