package com.baidu.swan.apps.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class URIUtilTest {

  @Test
  public void fileAndPlainUrisGiveTheirPathAndAnUnknownContentUriNone() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals("/sdcard/a.png", URIUtil.getFilePathByUri(context, Uri.parse("file:///sdcard/a.png")));
    assertEquals("/data/b.png", URIUtil.getFilePathByUri(context, Uri.parse("/data/b.png")));
    assertNull(URIUtil.getFilePathByUri(context, Uri.parse("content://nowhere/1")));
    assertNull(URIUtil.getFilePathByUri(context, null));
    assertFalse(URIUtil.isForcePathToHomePage());
  }
}
