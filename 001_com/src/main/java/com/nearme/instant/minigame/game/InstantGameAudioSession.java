package com.nearme.instant.minigame.game;

import android.os.Bundle;

/**
 * InstantGameAudioSession is audio session interface
 */
public interface InstantGameAudioSession {

    /**
     * These are audio option keys. Unlike the rt_ keys elsewhere, they begin with an underscore,
     * and that underscore is part of the key.
     */
    String KEY_AUDIO_MIX_WITH_OTHER = "_rt_audio_mix_with_other";
    String KEY_AUDIO_SPEAKER_ON = "_rt_audio_speaker_on";

    /**
     * whether or not to mute the sound
     */
    boolean isMute();

    /**
     * to set the sound mute status
     */
    void mute(boolean mute);

    /**
     * get the sound volume factor
     */
    float getVolumeFactor();

    /**
     * to set the sound volume factor
     */
    void setVolumeFactor(float volumeFactor);

    /**
     * whether or not to pause other audio sources when the game running
     */
    boolean getAudioInterruption();

    /**
     * to set the status of whether or not to pause other audio sources
     */
    void setAudioInterruption(boolean interrupt);

    /**
     * set the game-engine query audio options listener
     */
    void setGameQueryAudioOptionsListener(GameQueryAudioOptionsListener listener);

    /**
     * query options callback
     */
    interface GameQueryAudioOptionsHandle {
        void complete(boolean valid, String message);
    }

    /**
     * audio options listener
     */
    interface GameQueryAudioOptionsListener {
        /**
         * Each query brings its own handle. The answer goes back through handle.complete, with
         * valid false to reject the options.
         */
        void onQueryAudioOptions(GameQueryAudioOptionsHandle handle, Bundle options);
    }
}
