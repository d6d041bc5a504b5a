package app.core;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.brivirel.component.bridge.ActivityStateListener;

/**
 * Cache for network files loaded by the hap runtime, keyed by raw URL, with hooks for the hap
 * activity's state.
 */
public interface FileCacheProvider {

    /**
     * Evict the cache of given raw url.
     *
     * @param rawUrl raw url of network file
     */
    void evictCache(String rawUrl);

    /**
     * Get underlying original uri of the given uri to load.
     *
     * @param authority authority of the uri to load
     * @return underlying original uri
     */
    Uri getUnderlyingUri(String authority);

    /**
     * Add listener to respond for the state of hap activity.
     *
     * @param listener the listener respond for the state of hap activity
     */
    void addActivityStateListener(ActivityStateListener listener);

    /**
     * Remove listener which responds for the state of hap activity.
     *
     * @param listener listener to remove
     */
    void removeActivityStateListener(ActivityStateListener listener);

    /**
     * Create file under cache dir.
     *
     * @param cacheDirPath cache dir path
     * @param cachePath    cache path
     * @return created cache file
     * @throws IOException ioException
     */
    File createFileOnCache(String cacheDirPath, String cachePath) throws IOException;

    /**
     * Get cache of given url.
     *
     * @param rawUrl raw url of network file
     * @return uri get from cache
     */
    Uri getCache(String rawUrl);
}
