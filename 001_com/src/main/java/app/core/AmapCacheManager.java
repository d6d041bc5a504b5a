/*
 * Keeps one shared instance that hands out, per config key, a cache state and an engine, plus one
 * shared executor. Each map is a plain HashMap guarded by synchronizing on the map itself, so
 * lookup and insert happen as one step and callers with the same key get the same object.
 * isValidKey rejects configs without a name or key before any map is touched, and those calls
 * return null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Amap cache manager
 */
public class AmapCacheManager {
    public static final AmapCacheManager INSTANCE = new AmapCacheManager();
    public final Map<String, Engine> engines = new HashMap<>();
    public final Map<String, CacheState> states = new HashMap<>();
    public ExecutorService executor = null;
    /**
     * Names worker threads with a fixed prefix followed by 1, 2, 3 and so on; the counter is
     * shared by every thread this factory makes.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "amapD#" + counter.getAndIncrement());
        }
    };

    /**
     * Instantiates a new Amap cache manager. Private constructor
     */
    private AmapCacheManager() {
        /* Do nothing */
    }

    public static AmapCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cache state for the config, creating it when missing.
     *
     * @param config Amap config
     * @return state only when config valid
     */
    public CacheState getState(EngineConfig config) {
        synchronized (states) {
            if (!isValidKey(config)) {
                return null;
            }
            String key = config.getKey();
            // On a miss, a fresh state with both flags false is stored, so later calls for this
            // key share its flags.
            CacheState state = states.get(key);
            if (state == null) {
                try {
                    state = new CacheState();
                } catch (Throwable t) {
                    return state;
                }
                try {
                    states.put(key, state);
                } catch (Throwable t) {
                    // Do nothing
                }
            }
            return state;
        }
    }

    /**
     * Returns the engine for the config, creating and registering it when missing.
     *
     * @param context android context
     * @param config  engine config
     * @return engine
     */
    public Engine getEngine(Context context, EngineConfig config) throws Exception {
        // An invalid config or a null context returns null; only creation or registration failures
        // surface as Exception.
        if (!isValidKey(config)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        String key = config.getKey();
        synchronized (engines) {
            Engine engine = engines.get(key);
            if (engine == null) {
                try {
                    // Passing the application context keeps the caller's own context out of the
                    // engine that stays in the map.
                    engine = new EngineImpl(context.getApplicationContext(), config, true);
                } catch (Throwable t) {
                    throw new Exception(t);
                }
                try {
                    engines.put(key, engine);
                    EngineRegistry.register(context, config);
                } catch (Throwable t) {
                    // Registration failure removes the engine again, so the next call retries
                    // creation instead of returning an unregistered engine.
                    engines.remove(key);
                    throw new Exception(t);
                }
            }
            return engine;
        }
    }

    public synchronized ExecutorService getExecutor() {
        try {
            if (executor == null || executor.isShutdown()) {
                // One thread with a queue of 128: tasks run one at a time in submission order, and
                // a 129th waiting task is rejected with RejectedExecutionException.
                executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(128), threadFactory);
            }
        } catch (Throwable t) {
            // Do nothing
        }
        return executor;
    }

    public final boolean isValidKey(EngineConfig config) {
        // TextUtils.isEmpty treats null and "" alike, so both name and key must be non-empty.
        return config != null && !TextUtils.isEmpty(config.getName()) && !TextUtils.isEmpty(config.getKey());
    }

    /**
     * The volatile flags let other threads see updates without taking the states lock.
     */
    public class CacheState {
        public volatile boolean ready;
        public volatile boolean loading;

        public CacheState() {
            ready = false;
            loading = false;
        }
    }
}
