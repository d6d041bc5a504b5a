package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download whose body could not be written is not kept: the next get misses.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCache2Test {

    @Test
    public void failedWriteLeavesNoEntry() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download_cache");
        FileCache2 cache = new FileCache2(dir);
        String url = "https://cdn.example.com/card/broken.png";
        cache.put(url, file -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return false;
        });
        assertNull(cache.get(url));
    }

    @Test
    public void clearedCacheKeepsCaching() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cleared_cache");
        FileCache2 cache = new FileCache2(dir);
        String url = "https://cdn.example.com/card/icon.png";
        CacheWriter writer = file -> {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2});
                return true;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        cache.put(url, writer);
        cache.clear();

        assertNull(cache.get(url));
        cache.put(url, writer);
        assertNotNull(cache.get(url));
    }
}
