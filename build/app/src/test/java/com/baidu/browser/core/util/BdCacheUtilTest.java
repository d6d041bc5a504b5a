package com.baidu.browser.core.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdCacheUtilTest {

  @Test
  public void aMissingBitmapIsLoadedFromTheDefaultResourceAndKeptUnderItsKey() {
    BdCacheUtil cache = BdCacheUtil.getInstance();
    assertNull(cache.get("icon"));
    Bitmap loaded = cache.getBitmap("icon", android.R.drawable.ic_dialog_alert);
    assertNotNull(loaded);
    assertSame(loaded, cache.get("icon"));

    cache.remove("icon");
    assertNull(cache.get("icon"));
    Bitmap put = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    cache.put("other", put);
    assertSame(put, cache.getBitmap("other", android.R.drawable.ic_dialog_alert));
    cache.clear();
    assertNull(cache.get("other"));
  }
}
