package com.nearme.instant.game.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checkFileListAcceptsAListedFileWithoutSuffix() throws Exception {
        File core = folder.newFolder("core");
        assertTrue(new File(core, "game.js").createNewFile());
        assertTrue(new File(core, "LICENSE").createNewFile());

        JSONArray paths = new JSONArray().put("game.js").put("LICENSE");

        assertNull(CoreFileUtils.checkFileList(paths, core.getPath()));
        assertTrue(new File(core, "LICENSE").exists());
    }
}
