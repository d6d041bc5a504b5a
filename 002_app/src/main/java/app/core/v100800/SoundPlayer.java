/*
 * Plays one sound at a time through a SoundPool shared per instance id in RequestRegistry's map.
 * Loading from a file descriptor or a URL first releases the previous sound, then queues the load
 * and registers a completion listener. release clears the sound, stream, listener and response
 * when the bridge drops this instance.
 */
package app.core.v100800;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;

public final class SoundPlayer implements InstanceManager.IInstance {
    private static final String TAG = "SoundPlayer";
    protected static final String FEATURE_NAME = "system.audiolite";

    public SoundCallback listener;
    /**
     * Volumes start at -1, outside SoundPool's 0 to 1 range.
     */
    public float volume = -1;
    public float leftVolume = -1;
    public float rightVolume = -1;
    public int soundId;
    public int streamId;
    public boolean loaded;
    public boolean looping;
    public final SoundPool soundPool;
    public Response response;

    public SoundPlayer(Integer instanceId) {
        // Pools are cached by instanceId, so players with the same id share one pool; a pool is
        // created only on first use.
        ConcurrentHashMap<Integer, SoundPool> map = RequestRegistry.getInstance().entries;
        SoundPool pool = map.get(instanceId);
        if (pool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            // With one maximum stream, a new play on this pool displaces any sound already playing
            // on it.
            pool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
            map.put(instanceId, pool);
        }
        this.soundPool = pool;
    }

    public int loadFd(ParcelFileDescriptor pfd) {
        releaseSound();
        // Loads the whole file, from offset 0 through the descriptor's stat size.
        soundId = soundPool.load(pfd.getFileDescriptor(), 0, pfd.getStatSize(), 0);
        Log.d(TAG, "load soundId created: " + soundId + ", fileSize: " + pfd.getStatSize());
        // SoundPool keeps one load listener per pool, so this replaces any listener set earlier on
        // the same pool, including by another player sharing it.
        soundPool.setOnLoadCompleteListener(new FdLoadCompleteListener(this, pfd));
        return soundId;
    }

    public int loadUrl(String fileUrl) {
        releaseSound();
        // The URL is passed straight to SoundPool as a path, with priority 0.
        soundId = soundPool.load(fileUrl, 0);
        Log.d(TAG, "load soundId created: " + soundId + ", fileUrl: " + fileUrl);
        soundPool.setOnLoadCompleteListener(new UrlLoadCompleteListener(this));
        return soundId;
    }

    public void releaseSound() {
        // The stream is stopped before its sound is unloaded; ids reset to 0 afterwards, so a
        // second call does nothing.
        if (streamId > 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
        if (soundId > 0) {
            soundPool.unload(soundId);
            soundId = 0;
            // looping is reset only when a sound was actually loaded.
            looping = false;
        }
        Log.d(TAG, "release: soundId: " + soundId + ", streamId: " + streamId);
    }


    @Override
    public String getFeatureName() {
        return FEATURE_NAME;
    }

    @Override
    public void release() {
        // Frees the sound first, then drops the callback and response so no later event reaches
        // them.
        releaseSound();
        listener = null;
        response = null;
    }

}
