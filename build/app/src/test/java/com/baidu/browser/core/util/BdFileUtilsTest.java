package com.baidu.browser.core.util;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
}
