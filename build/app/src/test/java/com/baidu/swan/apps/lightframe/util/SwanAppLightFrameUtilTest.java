package com.baidu.swan.apps.lightframe.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanAppLightFrameUtilTest {

  @Rule public TemporaryFolder dir = new TemporaryFolder();

  private void write(String name, String text) throws IOException {
    try (FileWriter w = new FileWriter(new File(dir.getRoot(), name))) {
      w.write(text);
    }
  }

  @Test
  public void aPageIsForcedLiteOnlyWithItsHtmlAndALiteViewMode() throws IOException {
    String root = dir.getRoot().getPath();
    write("a.json", "{\"viewMode\":\"lite\"}");
    assertEquals("", SwanAppLightFrameUtil.getForceLitePage(root, "a"));
    write("a.html", "<html/>");
    assertEquals(new File(root, "a.html").getPath(), SwanAppLightFrameUtil.getForceLitePage(root + "/", "a"));
    write("a.json", "{\"viewMode\":\"full\"}");
    assertEquals("", SwanAppLightFrameUtil.getForceLitePage(root, "a"));
  }

  @Test
  public void closeTypesOtherThanGestureAndCloseButtonAreTheBackButton() {
    assertEquals("gesture", SwanAppLightFrameUtil.getCloseType(3));
    assertEquals("NACloseButton", SwanAppLightFrameUtil.getCloseType(4));
    assertEquals("systemBackButton", SwanAppLightFrameUtil.getCloseType(0));
  }
}
