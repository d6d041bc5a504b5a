/*
 * OrtcParams extended with one builder-style flag for automatically pausing remote audio, which is
 * off unless enabled.
 */
package com.oplus.ortc.videocall;

import com.oplus.ortc.engine.def.OrtcParams;

public class VideoCallParameters extends OrtcParams {
    private boolean mAutoPauseRemoteAudio = false;

    public VideoCallParameters() {
    }

    /**
     * Returns this so that settings can be chained.
     */
    public VideoCallParameters enableAutoPauseRemoteAudio(boolean enable) {
        this.mAutoPauseRemoteAudio = enable;
        return this;
    }

    public boolean getAutoPauseRemoteAudioEnabled() {
        return this.mAutoPauseRemoteAudio;
    }
}
