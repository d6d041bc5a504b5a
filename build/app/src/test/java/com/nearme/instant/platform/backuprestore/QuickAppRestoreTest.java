package com.nearme.instant.platform.backuprestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.nearme.common.util.AppUtil;
import com.oplus.backup.sdk.common.host.BREngineConfig;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.brivirel.common.shortcut.ShortcutService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QuickAppRestoreTest {
  private static final String LINE = "{\"pkg\":\"com.example.restored\",\"name\":\"Restored\",\"icon\":\"%s\"}";
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    AppUtil.setApplicationContext(app);
    // the process-wide helper keeps its flag and its receiver (registered on an earlier test's application)
    QuickAppBackUpUtils.getInstance().setRestoreShortcut(false);
    Field receiver = QuickAppBackUpUtils.class.getDeclaredField("restoreEndReceiver");
    receiver.setAccessible(true);
    receiver.set(QuickAppBackUpUtils.getInstance(), null);
  }

  @Test
  public void restoredShortcutsGoToShortcutServiceWhenTheHostBindsTheEndService() throws Exception {
    File root = new File(app.getCacheDir(), "restore");
    File json = new File(root, "quickapp/shortcut.json");
    json.getParentFile().mkdirs();
    Files.write(json.toPath(), ("a\nb").getBytes(StandardCharsets.UTF_8));
    QuickAppRestorePlugin plugin = new QuickAppRestorePlugin();
    plugin.onCreate(app, progress -> { }, new BREngineConfig("test", null, root.getPath()));
    plugin.onPrepare(new Bundle());

    assertNotNull(Robolectric.buildService(QuickAppRestoreEndService.class).create().get().onBind(new Intent()));

    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(ShortcutService.class.getName(), started.getComponent().getClassName());
    assertArrayEquals(new String[] {"a", "b"}, started.getStringArrayExtra("multiple_source"));
  }

  @Test
  public void aBackupWithoutPinnedShortcutsCompletesNoMoreThanItsItems() {
    File root = new File(app.getCacheDir(), "backup");
    List<Bundle> progress = new ArrayList<>();
    QuickAppBackupPlugin plugin = new QuickAppBackupPlugin();
    plugin.onCreate(app, progress::add, new BREngineConfig("test", root.getPath(), null));

    plugin.onBackup(new Bundle());

    Bundle last = progress.get(progress.size() - 1);
    assertEquals(last.getInt("max_count"), last.getInt("completed_count"));
  }

  @Test
  public void theRestoreEndBroadcastStartsTheRestoreOnlyOnce() {
    QuickAppBackUpUtils.getInstance().registerRestoreEnd(new String[] {"a"});

    app.sendBroadcast(new Intent("oplus.intent.action.change.over.restore.end"));
    ShadowLooper.idleMainLooper();
    app.sendBroadcast(new Intent("coloros.intent.action.change.over.restore.end"));
    ShadowLooper.idleMainLooper();

    assertNotNull(shadowOf(app).getNextStartedService());
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void shortcutServicePinsTheRestoredAppsShortcut() throws Exception {
    File icon = new File(app.getCacheDir(), "icon.png");
    try (FileOutputStream out = new FileOutputStream(icon)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
    shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
    Intent intent = new Intent(app, ShortcutService.class)
        .putExtra("multiple_source", new String[] {String.format(LINE, icon.getPath())});

    Robolectric.buildService(ShortcutService.class, intent).create().startCommand(0, 1);

    long deadline = System.currentTimeMillis() + 30000;
    while (shortcuts.getPinnedShortcuts().isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertEquals("com.example.restored", shortcuts.getPinnedShortcuts().get(0).getId());
    assertEquals("Restored", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
  }
}
