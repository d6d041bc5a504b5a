package com.nearme.platform.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Cache diskWithMemory(File dir) {
        return CacheBuilder.forDiskWithMemory().setConverter(new SerializableConverter())
                .setMemoryCount(Integer.MAX_VALUE).setDiskSize(1024 * 1024).setDiskDir(dir).build();
    }

    @Test
    public void diskWithMemoryCacheKeepsValuesOnDiskForANewCache() throws Exception {
        File dir = folder.newFolder("cache");
        Cache cache = diskWithMemory(dir);
        cache.put("key", "value");
        assertEquals("value", cache.<String, String>get("key"));

        Cache reopened = diskWithMemory(dir);
        assertEquals("value", reopened.<String, String>get("key"));
        assertNull(reopened.<String, String>get("other"));
    }

    @Test
    public void entriesAreDroppedOnceTheirExpireTimeHasPassed() throws Exception {
        File dir = folder.newFolder("expiring");
        Cache cache = CacheBuilder.forDisk().setConverter(new LruStrategy()).setDiskDir(dir).build();
        cache.put("short", "gone", 1);
        cache.put("long", "kept", 60);
        Thread.sleep(1100);
        assertNull(cache.<String, String>get("short"));
        assertEquals("kept", cache.<String, String>get("long"));
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void memoryCacheDropsTheLeastRecentlyUsedEntryAboveItsCount() {
        MemoryCache cache = (MemoryCache) CacheBuilder.forMemory().setConverter(new DiskStrategy())
                .setMemoryCount(2).build();
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        assertNull(cache.<String, Integer>get("b"));
        assertEquals(Integer.valueOf(1), cache.<String, Integer>get("a"));

        cache.setMaxSize(cache.getCurrentSize() / 2);
        assertEquals(1, cache.getCurrentSize());
        assertEquals(Integer.valueOf(1), cache.<String, Integer>get("a"));
    }
}
