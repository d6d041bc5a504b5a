package com.baidu.browser.core.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdTextUtilsTest {

  @Test
  public void chineseTextCutToZeroWidthIsEmpty() {
    Paint paint = new Paint() {
      @Override
      public float measureText(String text) {
        return text.length() * 10f;
      }
    };

    assertEquals("", BdTextUtils.getCutString("中文", 0, paint));
  }
}
