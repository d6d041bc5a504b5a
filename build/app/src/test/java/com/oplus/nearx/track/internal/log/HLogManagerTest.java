package com.oplus.nearx.track.internal.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The track SDK's log writes into files/hlog/obus once it is set up and switched on. */
@RunWith(RobolectricTestRunner.class)
public class HLogManagerTest {

    @Test
    public void logWrittenOnlyOnceEnabled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HLogManager manager = HLogManager.getInstance();
        manager.init(context);
        File dir = new File(context.getFilesDir(), "hlog/obus");

        manager.logi("Track", "off");
        assertFalse(dir.exists() && dir.list().length > 0);

        manager.setEnableLog(true);
        manager.logi("Track", "on");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).endsWith(" I Track: on"));
    }
}
