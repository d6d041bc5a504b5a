/*
 * Audio producer with start and stop hooks that delivers frames as arrays or ByteBuffers and
 * reports its rate, format and channel count.
 */
package com.oplus.ortc.audio;

import java.nio.ByteBuffer;

public interface OrtcAudioSource {

    int onStart();

    int onStop();

    int onAudioFrame(byte[] data, int len);

    int onAudioFrame(ByteBuffer data, int len);

    int getSampleRate();

    int getAudioFormat();

    int getChannelCount();
}
