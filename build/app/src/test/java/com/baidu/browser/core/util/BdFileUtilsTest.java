package com.baidu.browser.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BdFileUtilsTest {

  private static byte[] zip(String name, byte[] content) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
      if (name != null) {
        out.putNextEntry(new ZipEntry(name));
        out.write(content);
        out.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  @Test
  public void unZipOfAnArchiveWithoutEntriesFails() throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty");

    assertFalse(BdFileUtils.unZip(zip(null, null), dir.getPath() + File.separator));
    assertFalse(dir.exists());
  }

  @Test
  public void unZipWritesAnEntryOfASubfolderOverAnOldFile() throws Exception {
    File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nested");
    File target = new File(dir, "sub/a.txt");
    target.getParentFile().mkdirs();
    Files.write(target.toPath(), "old content".getBytes(StandardCharsets.UTF_8));

    assertTrue(BdFileUtils.unZip(zip("sub/a.txt", "new".getBytes(StandardCharsets.UTF_8)), dir.getPath() + File.separator));
    assertEquals("new", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
  }
}
