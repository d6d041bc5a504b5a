/*
 * Declares the audio device layer. Recorded bytes arrive through dataIsRecorded and playback bytes
 * are pulled through pullPlaybackAudioFrame. External OrtcAudioSource and OrtcAudioSink objects
 * can be attached, and getNativeAudioDeviceModulePointer exposes a native handle as a long.
 */
package com.oplus.ortc.audio;

import android.content.Intent;

public interface AudioDeviceModule {
    void dataIsRecorded(byte[] data, int bytes);

    void muteRemoteAudioStream(boolean mute);

    void release();

    void adjustRecordVolume(int volume);

    void adjustPlaybackVolume(int volume);

    void setMicrophoneMute(boolean mute);

    void setSpeakerMute(boolean mute);

    void setExternalAudioSource(OrtcAudioSource audioSource);

    void setExternalAudioSink(OrtcAudioSink audioSink);

    void startPlaybackCapture(Intent mediaProjectionIntent);

    void stopPlaybackCapture();

    void pullPlaybackAudioFrame(byte[] data, int bytes);

    long getNativeAudioDeviceModulePointer();
}
