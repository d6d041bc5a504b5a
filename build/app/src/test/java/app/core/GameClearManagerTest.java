package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nearme.common.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Clearing a game: its cache always goes; its package and data only with force. */
@RunWith(RobolectricTestRunner.class)
public class GameClearManagerTest {
    @Test
    public void forceAlsoClearsPackageAndData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(context);
        File cache = new File(context.getCacheDir(), "0_com.example.game");
        File pkg = new File(new File(context.getFilesDir(), "app"), "com.example.game");
        File data = new File(new File(context.getFilesDir(), "user"), "0_com.example.game");
        for (File dir : new File[]{cache, pkg, data}) {
            assertTrue(dir.mkdirs() && new File(dir, "f").createNewFile());
        }

        assertEquals("200", GameClearManager.Companion.clear("0", "com.example.game", false).getCode());
        assertFalse(cache.exists());
        assertTrue(pkg.exists() && data.exists());

        assertEquals("200", GameClearManager.Companion.clear("0", "com.example.game", true).getCode());
        assertFalse(pkg.exists() || data.exists());
    }
}
