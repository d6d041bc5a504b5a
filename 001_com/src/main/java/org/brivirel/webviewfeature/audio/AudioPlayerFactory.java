package org.brivirel.webviewfeature.audio;

import android.content.Context;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the background audio player of a package: an AudioPlayer2 that keeps playing in the
 * background, its listeners joined to AudioPlayer's. The last one made for a package is its player
 * (the one the music player screen shows).
 */
public final class AudioPlayerFactory {
    private static final Map<String, AudioPlayer> sPlayers = new ConcurrentHashMap<>();

    /** The package's background audio player; null before its app plays any. */
    public static AudioPlayer getPlayer(String packageName) {
        return packageName == null ? null : sPlayers.get(packageName);
    }

    public static AudioPlayer getInstance(Context context, String packageName) {
        AudioPlayer player = create(context, packageName);
        if (packageName != null) {
            sPlayers.put(packageName, player);
        }
        return player;
    }

    private static AudioPlayer create(Context context, String packageName) {
        AudioPlayer2 p = new AudioPlayer2(context, true);
        return new AudioPlayer() {
            private String title;
            private Uri cover;

            @Override
            public String getPackage() {
                return packageName;
            }

            @Override
            public void play() {
                p.play();
            }

            @Override
            public void pause() {
                p.pause();
            }

            /** The stop listener hears every stop, so the flag changes nothing here. */
            @Override
            public void stop(boolean notify) {
                p.stop();
            }

            @Override
            public void setCurrentTime(float millisecond) {
                p.seek((long) millisecond);
            }

            @Override
            public float getCurrentTime() {
                return p.getCurrentTime();
            }

            @Override
            public float getDuration() {
                return p.getDuration();
            }

            @Override
            public int getPlaybackState() {
                return p.playbackState;
            }

            @Override
            public Uri getSrc() {
                return p.getTargetUri();
            }

            @Override
            public void setSrc(Uri uri) {
                p.setSrc(uri);
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public void setCover(Uri cover) {
                this.cover = cover;
            }

            @Override
            public void setOnPlayListener(PlayListener l) {
                p.setOnPlayListener(l == null ? null : l::onPlay);
            }

            @Override
            public void setOnPauseListener(PauseListener l) {
                p.setOnPauseListener(l == null ? null : l::onPause);
            }

            @Override
            public void setOnStopListener(StopListener l) {
                p.setOnStopListener(l == null ? null : l::onStop);
            }

            @Override
            public void setOnEndedListener(EndedListener l) {
                p.setOnEndedListener(l == null ? null : l::onEnded);
            }

            @Override
            public void setOnErrorListener(ErrorListener l) {
                p.setOnErrorListener(l == null ? null : code -> l.onError());
            }

            @Override
            public void setOnLoadedDataListener(LoadedDataListener l) {
                p.setOnCanplayListener(l == null ? null : l::onLoadedData);
            }

            @Override
            public void setOnTimeUpdateListener(TimeUpdateListener l) {
                p.setOnTimeUpdateListener(l == null ? null : l::onTimeUpdateListener);
            }

            @Override
            public void setOnSeekingListener(SeekingListener l) {
                p.setOnSeekingListener(l == null ? null : l::onSeeking);
            }

            @Override
            public void setOnSeekedListener(SeekedListener l) {
                p.setOnSeekListener(l == null ? null : l::notifySeeked);
            }

            @Override
            public void setOnWaitingListener(WaitingListener l) {
                p.setOnWaitingListener(l == null ? null : l::notifyWaiting);
            }
        };
    }
}
