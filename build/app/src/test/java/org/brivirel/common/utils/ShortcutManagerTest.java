package org.brivirel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutManagerTest {

  @Test
  public void pinnedShortcutOpensTheAppsPageThroughTheDispatcher() {
    Context context = RuntimeEnvironment.getApplication();
    Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);

    boolean requested = ShortcutManager.installInBackground(context, "com.example.demo",
        "news", "from=home&&id=7", "Demo", icon, null);

    assertTrue(requested);
    List<ShortcutInfo> pinned =
        context.getSystemService(android.content.pm.ShortcutManager.class).getPinnedShortcuts();
    assertEquals(1, pinned.size());
    assertEquals("com.example.demo", pinned.get(0).getId());
    Intent intent = pinned.get(0).getIntent();
    assertEquals("hap://app/com.example.demo/news?from=home&id=7", intent.getDataString());
    assertEquals(ShortcutManager.DISPATCHER_ACTIVITY, intent.getComponent().getClassName());
    assertTrue(ShortcutManager.hasShortcutInstalled(context, "com.example.demo"));
    assertTrue(context.getSharedPreferences("shortcuts", Context.MODE_PRIVATE)
        .getBoolean("com.example.demo", false));
  }

  @Test
  public void shortcutWithoutANameOrIconIsNotRequested() {
    Context context = RuntimeEnvironment.getApplication();

    assertFalse(ShortcutManager.installInBackground(context, "com.example.demo", "/", null,
        null, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888), null));
    assertFalse(ShortcutManager.installInBackground(context, "com.example.demo", "/", null,
        "Demo", null, null));
    assertFalse(ShortcutManager.hasShortcutInstalled(context, "com.example.demo"));
  }
}
