package org.brivirel.webviewfeature.audio;

import android.net.Uri;

/**
 * The background audio player BackgroundAudio drives: one source at a time, times in
 * milliseconds, and one listener of each kind.
 */
public interface AudioPlayer {
    interface PlayListener {
        void onPlay();
    }

    interface PauseListener {
        void onPause();
    }

    interface StopListener {
        void onStop();
    }

    interface EndedListener {
        void onEnded();
    }

    interface ErrorListener {
        void onError();
    }

    interface LoadedDataListener {
        void onLoadedData();
    }

    interface TimeUpdateListener {
        void onTimeUpdateListener();
    }

    interface SeekingListener {
        void onSeeking();
    }

    interface SeekedListener {
        void notifySeeked();
    }

    interface WaitingListener {
        void notifyWaiting();
    }

    interface DurationChangeListener {
        void onDurationChange(int duration);
    }

    String getPackage();

    void play();

    void pause();

    void stop(boolean notify);

    void setCurrentTime(float millisecond);

    float getCurrentTime();

    /** -1 while unknown. */
    float getDuration();

    /** A PlaybackState.STATE_* value. */
    int getPlaybackState();

    Uri getSrc();

    void setSrc(Uri uri);

    String getTitle();

    void setTitle(String title);

    void setCover(Uri cover);

    void setOnPlayListener(PlayListener listener);

    void setOnPauseListener(PauseListener listener);

    void setOnStopListener(StopListener listener);

    void setOnEndedListener(EndedListener listener);

    void setOnErrorListener(ErrorListener listener);

    void setOnLoadedDataListener(LoadedDataListener listener);

    void setOnTimeUpdateListener(TimeUpdateListener listener);

    void setOnSeekingListener(SeekingListener listener);

    void setOnSeekedListener(SeekedListener listener);

    void setOnWaitingListener(WaitingListener listener);
}
