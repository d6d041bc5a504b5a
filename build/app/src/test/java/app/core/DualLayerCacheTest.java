package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The write-through store starts from what the remote store holds; a write is seen locally at once and reaches
 * the remote store on the storage thread.
 */
@RunWith(RobolectricTestRunner.class)
public class DualLayerCacheTest {

    @Test
    public void writesGoToTheLocalCopyAndThenToTheRemoteStore() {
        ExpiringCache<String, String> remote = new ExpiringCache<>();
        remote.put("a", "1");
        DualLayerCache<String, String> cache = new DualLayerCache<>(remote);
        assertEquals("1", cache.get("a"));

        Map<String, String> data = new HashMap<>();
        data.put("a", "2");
        data.put("b", "3");
        cache.insertAll(data);
        cache.remove("c");
        assertEquals("2", cache.get("a"));
        assertEquals("3", cache.get("b"));

        shadowOf(AsyncStorage.storageHandler.getLooper()).idle();
        assertEquals("2", remote.get("a"));
        assertEquals("3", remote.get("b"));
    }
}
