/*
 * Splits each insertAll batch against a snapshot of the current contents before handing both parts
 * to AsyncStorage.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys already cached are written through updateAll while only new keys go through insertAll.
 */
public class DualLayerCache<K,V> extends AsyncStorage<K,V> {

    public DualLayerCache(MapSource<K, V> source) {
        super(source);
    }

    @Override
    public void insertAll(Map<K, V> data) {
        Map<K, V> old = snapshot();
        Map<K, V> realCache = new HashMap<>();
        Set<K> oldKeys = old.keySet();
        // Iterates a copy of the keys, because removing from data while looping over its own key
        // set would throw ConcurrentModificationException.
        Set<K> newKeys = new HashSet<>(data.keySet());

        for (K key : newKeys) {
            if (oldKeys.contains(key)) {
                realCache.put(key, data.get(key));
                // The caller's map is modified: keys that already exist are removed from it.
                data.remove(key);
            }
        }
        // New keys are inserted before existing keys are updated.
        super.insertAll(data);
        super.updateAll(realCache);
    }
}
