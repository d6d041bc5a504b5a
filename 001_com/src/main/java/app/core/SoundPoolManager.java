package app.core;

import android.media.SoundPool;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One SoundPool per source (the app playing), shared by all of its AudioPlayers.
 */
public class SoundPoolManager {
    public static final int MAX_STREAMS = 10;
    public static final SoundPoolManager INSTANCE = new SoundPoolManager();
    public final ConcurrentHashMap<String, SoundPool> pools = new ConcurrentHashMap<>();

    public static SoundPoolManager getInstance() {
        return INSTANCE;
    }

    public SoundPool getSoundPool(String source) {
        return pools.computeIfAbsent(source, key -> new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build());
    }
}
