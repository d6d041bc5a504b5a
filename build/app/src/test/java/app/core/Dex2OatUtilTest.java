package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Dex2OatUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyFileCopiesIntoTheOdexDirAndFailsForAMissingSource() throws Exception {
        File opt = tmp.newFile("a.dex");
        Files.write(opt.toPath(), new byte[] {1, 2, 3});
        File odexDir = tmp.newFolder("oat");

        assertTrue(Dex2OatUtil.copyFile(opt.getPath(), odexDir.getPath(), "a.odex"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(odexDir, "a.odex").toPath()));
        assertFalse(Dex2OatUtil.copyFile(new File(tmp.getRoot(), "none.dex").getPath(), odexDir.getPath(), "b.odex"));
    }
}
