/*
 * Plays one SoundPool sample. The constructor takes the pool that SoundPoolManager gives for the
 * source. loadPath starts loading and records this player in LOADING, and the pool's completion
 * callback then sets loaded and calls the listener. A caller should wait for that callback before
 * play, which fills unset volumes and rate with defaults. pause, resume and stop act on the stream
 * id from the last play, and release unloads the sample, then stops the stream.
 */
package app.core;

import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;

public class AudioPlayer implements InstanceManager.IInstance {
    public static final float FULL_VOLUME = 1.0f;
    public static final float HALF_VOLUME = 0.5f;
    public static final float NO_VALUE = -1.0f;
    public int soundId;
    public SoundPool soundPool;
    public boolean loaded;
    public int streamId;
    public boolean looping;
    /**
     * NO_VALUE marks a setting the caller never gave; play replaces it with its default the first
     * time it runs.
     */
    public float leftVolume = NO_VALUE;
    public float rightVolume = NO_VALUE;
    public float rate = NO_VALUE;
    public OnLoadCompleteListener listener;
    public Response response;
    public String source;
    // Players whose sample is loading, by pool and sample id.
    public static final Map<SoundPool, Map<Integer, AudioPlayer>> LOADING = new ConcurrentHashMap<>();

    public AudioPlayer(String source) {
        soundPool = SoundPoolManager.getInstance().getSoundPool(source);
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String getFeatureName() {
        return "system.audiolite";
    }

    public Response getPendingResponse() {
        return response;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLooping() {
        return looping;
    }

    public void loadPath(String url) {
        // The shared pool has one listener, set once; it tells the player that loads each sample.
        Map<Integer, AudioPlayer> loading = LOADING.computeIfAbsent(soundPool, pool -> {
            Map<Integer, AudioPlayer> players = new HashMap<>();
            pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                AudioPlayer player;
                synchronized (players) {
                    // Removing the entry means each load reports once, and callbacks for sample
                    // ids that no player registered are ignored.
                    player = players.remove(sampleId);
                }
                if (player == null) {
                    return;
                }
                // status 0 表示加载成功
                player.loaded = status == 0;
                if (player.listener != null) {
                    player.listener.onLoadComplete(player, player.loaded);
                }
            });
            return players;
        });
        // The callback locks this same map, so it cannot look for this sample id until the put
        // below is done.
        synchronized (loading) {
            soundId = soundPool.load(url, 0);
            loading.put(soundId, this);
        }
    }

    public void pause() {
        soundPool.pause(streamId);
    }

    public boolean play() {
        if (leftVolume == NO_VALUE) {
            leftVolume = HALF_VOLUME;
        }
        if (rightVolume == NO_VALUE) {
            rightVolume = HALF_VOLUME;
        }
        if (rate == NO_VALUE) {
            rate = FULL_VOLUME;
        }
        // A loop count of -1 repeats until stopped and 0 plays once; with no setters called this
        // plays at 0.5 on each side and rate 1.0.
        streamId = soundPool.play(soundId, leftVolume, rightVolume, 0, looping ? -1 : 0, rate);
        // SoundPool returns 0 when it cannot start a stream, so false means nothing is playing.
        return streamId > 0;
    }

    public void resume() {
        soundPool.resume(streamId);
    }

    public void setLeftVolume(float volume) {
        leftVolume = volume;
    }

    public void setLoadListener(OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void release() {
        soundPool.unload(soundId);
        stop();
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRightVolume(float volume) {
        rightVolume = volume;
    }

    public void setPendingResponse(Response response) {
        this.response = response;
    }

    public void stop() {
        soundPool.stop(streamId);
    }
}
