package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCacheManagerTest {
    @Test
    public void aNewVersionFileIsNotMadeADirectory() {
        GameCacheManager.getInstance().init(RuntimeEnvironment.getApplication());
        File file = GameCacheManager.getInstance().getVersionFile("com.example.game", "game.js", 3);
        assertFalse(file.exists());
        assertTrue(file.getParentFile().isDirectory());
    }
}
